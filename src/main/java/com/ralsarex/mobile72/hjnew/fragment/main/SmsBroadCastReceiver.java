/*
 * Every broadcast it receives, whatever the intent contains, triggers the application's shared
 * TaskManager to run getAVATAR_chage. Its DataUpdateListener callback is empty, and this class
 * does not register itself as a listener.
 */
package com.ralsarex.mobile72.hjnew.fragment.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralsarex.mobile72.hjnew.Consts;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.task.TaskManager;

public class SmsBroadCastReceiver extends BroadcastReceiver implements
		TaskManager.DataUpdateListener, Consts.DATA_TYPE {

	@Override
	public void onReceive(Context context, Intent intent) {
		SchoolApp mApp = SchoolApp.getInstance();
		TaskManager mTaskManager = mApp.getTaskManager();
		mTaskManager.getAVATAR_chage();
	}

	@Override
	public void onUpdate(int what, BaseData date, boolean successed) {
	}

}
