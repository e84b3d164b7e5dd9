/*
 * Adds a progress dialog and a cancellable AsyncTask slot to BaseActivity. The dialog is built in
 * onCreate, the task held in the task field is cancelled in onStop, and the dialog is dismissed in
 * onDestroy. submitTask subclasses show the dialog before the background work, then turn its
 * Result into a toast.
 */
package com.ralsarex.mobile72.hjnew.activity.base;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;

import com.ralsarex.mobile72.hjnew.activity.utils.AlertUtil;
import com.ralsarex.mobile72.hjnew.activity.utils.CleanUtil;
import com.ralsarex.mobile72.hjnew.data.Result;

/**
 * 带异步任务的activity基类
 */
public class BasetaskActivity extends BaseActivity {
	
	protected ProgressDialog mProgressDialog;
	/**
	 * Subclasses must store their running task here for onStop to cancel it.
	 */
	protected AsyncTask<?, ?, ?> task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initprogressdialog();
	}

	protected void initprogressdialog() {
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onStop() {
		CleanUtil.cancelTask(task);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		hideProgressDialog();
		super.onDestroy();
	}

	public void showProgressDialog() {
		mProgressDialog.setMessage("正在提交...");
		mProgressDialog.show();
	}

	public void hideProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * 异步提交任务
	 * 
	 */
	public abstract class submitTask extends AsyncTask<Void, Void, Result> {
		@Override
		protected Result doInBackground(Void... v) {// 后台耗时操作
			// Returning null makes onPostExecute only dismiss the dialog, so subclasses override
			// this with the real work.
			return null;
		}

		@Override
		protected void onPreExecute() {// 耗时前弹出ProgressDialog
			mProgressDialog.setMessage("正在提交...");
			mProgressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Result result) {
			mProgressDialog.dismiss();
			if (result != null) {
				// A result of 1 shows a success toast and closes the activity; any other value
				// shows the server's desc and keeps the screen open.
				if (result.result == 1) {
					AlertUtil.showText(BasetaskActivity.this, "发送成功!");
					finish();
				} else {
					AlertUtil.showText(BasetaskActivity.this, result.desc);
				}
			}
			super.onPostExecute(result);
		}
	}
}
