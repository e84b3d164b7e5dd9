/*
 * Collects the old password and the new one twice, checks them locally, then sends both encrypted
 * through the task manager while a progress dialog shows. The reply comes back in onUpdate as task
 * 14. That closes the dialog and then either reports the failure or, on success, shows a toast,
 * finishes, and logs out about two seconds later on a new thread. Cancelling the dialog stops
 * UpdatePasswordTask.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.fragment.dialog.ProgressDialogFragment;
import com.ralsarex.mobile72.hjnew.task.network.UpdatePasswordTask;
import com.ralsarex.mobile72.hjnew.utils.UIUtilities;

public class ChangePasswordActivity extends SchoolActivity {

	private Button mButton;

	private EditText mOldPwdEdit;

	private EditText mFirstPwdEdit;

	private EditText mSecondPwdEdit;

	private View.OnClickListener mOkClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			submit();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.change_password);
		setTitle(R.string.change_password);

		mOldPwdEdit = (EditText) findViewById(R.id.input_old_pwd);
		mFirstPwdEdit = (EditText) findViewById(R.id.input_first_pwd);
		mSecondPwdEdit = (EditText) findViewById(R.id.input_second_pwd);

		mButton = (Button) findViewById(R.id.change_password_button1);
		mButton.setOnClickListener(mOkClickListener);

		// The Done key on the last field only hides the keyboard and does not submit. The button
		// is the only path to submit().
		mSecondPwdEdit
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handle = false;
						if (actionId == EditorInfo.IME_NULL
								|| actionId == EditorInfo.IME_ACTION_DONE) {
							hideKeyboard(mSecondPwdEdit.getWindowToken());
							handle = true;
						}
						return handle;
					}
				});
	}

	private void submit() {
		String oldPwd = mOldPwdEdit.getEditableText().toString();
		// Checks run in this order: old password empty, either new field empty, then the two new
		// fields differ. Each failure shows its own toast and stops before any request is sent.
		if (TextUtils.isEmpty(oldPwd)) {
			UIUtilities.showToast(this, R.string.old_password_null);
			return;
		}
		String firstPwd = mFirstPwdEdit.getEditableText().toString();
		String secondPwd = mSecondPwdEdit.getEditableText().toString();
		if (TextUtils.isEmpty(firstPwd) || TextUtils.isEmpty(secondPwd)) {
			UIUtilities.showToast(this, R.string.password_null);
			return;
		}

		if (!firstPwd.equals(secondPwd)) {
			UIUtilities.showToast(this, R.string.password_not_equal);
		} else {
			// The dialog is shown before the request so onUpdate can dismiss it. If encrypt or
			// updatePassword throws, the exception is only printed and the dialog stays up until
			// cancelled.
			showDialog(SubmitingDialgFragment.class);
			try {
				getTaskManager().updatePassword(
						SchoolApp.getInstance().encrypt(oldPwd),
						SchoolApp.getInstance().encrypt(firstPwd));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

	}

	/**
	 * Updates for other task ids are ignored here and not passed on to the base class.
	 */
	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		// 14: password update task
		if (what == 14) {
			dismissDialog(SubmitingDialgFragment.class);
			if (successed) {
				onSucced();
			} else {
				onRequestFail(data);
			}
		}
	}

	private void onSucced() {
		Toast.makeText(this, "亲，修改密码成功 请重新登录", Toast.LENGTH_SHORT).show();
		finish();
		// After a 2000 ms sleep on a worker thread, the logout and both finish calls run on that
		// same thread. MainActivity.getCurrentInstance() must still return an instance at that
		// point.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				SchoolApp.getInstance().logout(ChangePasswordActivity.this);
				ChangePasswordActivity.this.finish();
				MainActivity.getCurrentInstance().finish();
			}
		}).start();

	}

	/**
	 * Progress dialog shown while submitting. It is public static so the framework can recreate
	 * the fragment, and cancelling it stops UpdatePasswordTask through mTaskManager.
	 */
	public static class SubmitingDialgFragment extends ProgressDialogFragment {

		@Override
		protected String getMessage() {
			return getString(R.string.submiting);
		}

		@Override
		protected void onCancel() {
			mTaskManager.stopTask(UpdatePasswordTask.class);
		}
	}

}
