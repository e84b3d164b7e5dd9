/*
 * A started (not bound) service that asks TaskManager for the current account's SMS count for this
 * month on every start. It is registered as a data listener from onCreate until onDestroy, and
 * reacts only by logging.
 */
package com.ralsarex.mobile72.hjnew.task;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ralsarex.mobile72.hjnew.Consts;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.data.Account;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.utils.DateUtils;
import com.ralsarex.mobile72.hjnew.utils.L;
import com.ralsarex.mobile72.hjnew.utils.SmsCountUtils;

import java.util.Calendar;

public class PullService extends Service implements TaskManager.DataUpdateListener,
		Consts.DATA_TYPE {

	SchoolApp mApp;
	protected TaskManager mTaskManager;

	@Override
	public void onCreate() {
		super.onCreate();
		L.d(this, "onCreate");
		mApp = SchoolApp.getInstance();
		mTaskManager = mApp.getTaskManager();
		mTaskManager.registerDataListener(this);
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		getsmscount();
	}
	
	/**
	 * Any exception from reading the account or issuing the request is caught and dropped, so the
	 * start completes without a request.
	 */
	private void getsmscount() {
		try {
			Account account = mApp.getAccountManager().getAccount();
			mTaskManager.getsmsCount(account.getUserType(), 
					SmsCountUtils.getinstance(getApplication()), 
					account.getAccountName(), 
					DateUtils.getSmsMonthRequestFormat(Calendar.getInstance()));
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mTaskManager.unregisterDataListener(this);
	}

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		// Only update code 60 is logged. The data and the success flag are ignored.
		if (what == 60) {
			L.d(this, "GET_SMS_COUNT");
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
