package com.ralsarex.mobile72.hjnew.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ralsarex.mobile72.hjnew.AccountManager;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;
import com.ralsarex.mobile72.hjnew.data.Account;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.datasource.DataSource;
import com.ralsarex.mobile72.hjnew.task.TaskManager;

/**
 * Fragment基类
 * <p>
 * Gives fragments what BaseActivity and SchoolActivity give activities: the app's services, the
 * account and its role, and task results through onUpdate. The activity helpers act on the
 * activity the fragment is attached to.
 */
public class SchoolFragment extends Fragment implements TaskManager.DataUpdateListener {

	/**
	 * Set in onResume and cleared when that fragment is destroyed, so it can point at a paused fragment.
	 */
	private static SchoolFragment topSchoolFragment;

	protected SchoolApp mSchoolApp = SchoolApp.getInstance();

	protected TaskManager mTaskManager = mSchoolApp.getTaskManager();

	protected DataSource mDataSource = mSchoolApp.getDataSource();

	public static SchoolFragment getTopSchoolFragment() {
		return topSchoolFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered from onCreate to onDestroy, as BaseActivity does, so results of requests
		// made here reach onUpdate.
		mTaskManager.registerDataListener(this);
	}

	@Override
	public void onResume() {
		topSchoolFragment = this;
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mTaskManager.unregisterDataListener(this);
		if (topSchoolFragment == this) {
			topSchoolFragment = null;
		}
	}

	/**
	 * Does nothing by default. Subclasses override it to react to task results.
	 */
	@Override
	public void onUpdate(int taskId, BaseData result, boolean successed) {
	}

	public SchoolActivity getSchoolActivity() {
		return (SchoolActivity) getActivity();
	}

	public TaskManager getTaskManager() {
		return mTaskManager;
	}

	public DataSource getDataSource() {
		return mDataSource;
	}

	public AccountManager getAccountManager() {
		return mSchoolApp.getAccountManager();
	}

	/**
	 * Throws instead of returning null, as SchoolActivity.getAccount does.
	 */
	public Account getAccount() {
		Account account = getAccountManager().getAccount();
		if (account == null) {
			throw new IllegalStateException("account is null");
		}
		return account;
	}

	public String getAccountName() {
		return getAccount().getAccountName();
	}

	public boolean isTeacher() {
		return getAccount().getUserType() == 1;
	}

	public boolean isParent() {
		return getAccount().getUserType() == 3;
	}

	public Context getApplicationContext() {
		return getActivity().getApplicationContext();
	}

	public Object getSystemService(String name) {
		return getActivity().getSystemService(name);
	}

	public PackageManager getPackageManager() {
		return getActivity().getPackageManager();
	}

	public ContentResolver getContentResolver() {
		return getActivity().getContentResolver();
	}

	public void finish() {
		getActivity().finish();
	}
}
