/*
 * Base dialog fragment that passes showing and dismissing dialogs, and cursor management, to the
 * hosting BaseActivity, and gives subclasses the app singleton and its task manager. Every helper
 * casts getActivity() to BaseActivity, so the fragment must be attached to one.
 */
package com.ralsarex.mobile72.hjnew.fragment.dialog;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;

import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.activity.base.BaseActivity;
import com.ralsarex.mobile72.hjnew.task.TaskManager;

public class SchoolDialogFragment extends DialogFragment {
	/**
	 * Both fields are read when the fragment is constructed, before it is attached to any
	 * activity.
	 */
	protected SchoolApp mSchoolApp = SchoolApp.getInstance();
	protected TaskManager mTaskManager = mSchoolApp.getTaskManager();

	protected <T extends SchoolDialogFragment> void dismissDialog(Class<T> clss) {
		getBaseActivity().dismissDialog(clss);
	}

	protected LayoutInflater getInflater() {
		return LayoutInflater.from(getBaseActivity());
	}

	protected BaseActivity getBaseActivity() {
		return (BaseActivity) getActivity();
	}

	protected <T extends DialogFragment> void showDialog(Class<T> clss) {
		getBaseActivity().showDialog(clss);
	}

	protected <T extends DialogFragment> void showDialog(Class<T> clss,
			Bundle args) {
		getBaseActivity().showDialog(clss, args);
	}

	@SuppressWarnings("deprecation")
	protected void startManagingCursor(Cursor cursor) {
		getBaseActivity().startManagingCursor(cursor);
	}
}
