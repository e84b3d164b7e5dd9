/*
 * Lets a teacher or parent reset a password in two steps: request a verification code for a
 * username, then submit that code with a new password typed twice. Both requests go through the
 * task manager, which reports back through onUpdate. Each request shows a progress dialog that
 * onUpdate dismisses and whose cancel stops the pending work. Once a code is sent, the code button
 * is disabled and a Handler runnable counts down once per second, re-enabling it at zero;
 * onDestroy removes that runnable.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.activity.base.DecorTitleActivity;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.RemoteErrorData;
import com.ralsarex.mobile72.hjnew.fragment.dialog.ProgressDialogFragment;
import com.ralsarex.mobile72.hjnew.task.network.ResetPasswordTask;
import com.ralsarex.mobile72.hjnew.utils.UIUtilities;
import com.ralsarex.mobile72.hjnew.widget.CustomDialog;

public class ResetPasswordActivity extends DecorTitleActivity {

	private EditText mUsernameEdit;
	private Button mGetVCodeBtn;
	private EditText mVCodeEdit;
	private EditText mFirstPwdEdit;
	private EditText mSecondPwdEdit;
	private Button mButton;
	private RadioButton mTeacherRadio;
	
	/**
	 * Length of the countdown in seconds, with one tick every 1000 ms.
	 */
	private static final int DISABLE_TIME = 30;
	/**
	 * Seconds still shown on the code button. delayedEnableBtn resets it and the countdown
	 * runnable decrements it.
	 */
	private int mTime;
	private View.OnClickListener mOkClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			submit();
		}
	};
	
	private View.OnClickListener mGetVCodeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			doGetVCode();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.reset_password);
		setTitle(R.string.reset_password);
		mUsernameEdit = (EditText) findViewById(R.id.input_username);
		mGetVCodeBtn = (Button) findViewById(R.id.get_verification_code_btn);
		mGetVCodeBtn.setOnClickListener(mGetVCodeClickListener);
		mVCodeEdit = (EditText) findViewById(R.id.input_varification_code);
		mFirstPwdEdit = (EditText) findViewById(R.id.input_new_password);
		mSecondPwdEdit = (EditText) findViewById(R.id.input_conform_new_password);
		mButton = (Button) findViewById(R.id.reset_password_button1);
		mButton.setOnClickListener(mOkClickListener);
		mTeacherRadio = (RadioButton) findViewById(R.id.radio_teacher);
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Drops any pending countdown tick, so the runnable no longer touches the button after the
		// activity is gone.
		mHander.removeCallbacks(mDelayedBtnEnable);
	}
	
	/**
	 * The dialog is shown before the request so that onUpdate always has a loading dialog to
	 * dismiss.
	 */
	private void doGetVCode() {
		String username = mUsernameEdit.getEditableText().toString();
		if(TextUtils.isEmpty(username)) {
			UIUtilities.showToast(this, R.string.username_null);
		} else {
			showDialog(LoadingDialogFragment.class);
			// "1" = teacher, "3" = parent
			String type = mTeacherRadio.isChecked() ? "1" : "3";
			getTaskManager().getVCode(username, type);
		}
	}
	@Override
	public void onUpdate(int action, BaseData result, boolean successed) {
		// Action 12 closes the loading dialog and routes to the code handlers. Action 13 closes
		// the submitting dialog and routes to the reset handlers. Any other action is ignored.
		if(action == 12) {
			dismissDialog(LoadingDialogFragment.class);
			if(successed) {
				onGetVCodeSucced(result);
			} else {
				onGetVCodeFail(result);
			}
		} else if(action == 13) {
			dismissDialog(SubmitingDialogFragment.class);
			if(successed) {
				onResetPassowrdSucced(result);
			} else {
				onResetPasswordFail(result);
			}
		}
	}
	
	private void onGetVCodeSucced(BaseData result) {
		delayedEnableBtn();
		new CustomDialog(this).setTitle(R.string.notice).setMessage(R.string.get_vcode_succed_notice)
		.setPositiveButton(R.string.ok, null).show();
	}
	
	private void onGetVCodeFail(BaseData result) {
		onRequestFail(result);
	}
	
	/**
	 * post rather than postDelayed, so the first countdown label appears immediately.
	 */
	private void delayedEnableBtn() {
		mGetVCodeBtn.setEnabled(false);
		mTime = DISABLE_TIME;
		mHander.post(mDelayedBtnEnable);
	}
	
	private Handler mHander = new Handler();
	private Runnable mDelayedBtnEnable = new Runnable() {

		@Override
		public void run() {
			// From 30, the runs show 30, 29, …, 1 one second apart. The run after "1" sees 0,
			// restores the label and stops reposting, about 30 seconds in all.
			if(mTime == 0) {
				mGetVCodeBtn.setEnabled(true);
				mGetVCodeBtn.setText(R.string.get_varification_code);
			} else {
				mGetVCodeBtn.setText(getString(R.string.get_vocde_delayed_format, String.valueOf(mTime--)));
				mHander.postDelayed(this, 1000);
			}
		}
	};
	
	/**
	 * Checks the username, then the code, then that both passwords are non-empty, and only then
	 * that they match. The first failure shows its toast and sends nothing.
	 */
	private void submit() {
		String username = mUsernameEdit.getEditableText().toString();
		if(TextUtils.isEmpty(username)) {
			UIUtilities.showToast(this, R.string.username_null);
		} else {
			String vcode = mVCodeEdit.getEditableText().toString();
			if(TextUtils.isEmpty(vcode)) {
				UIUtilities.showToast(this, R.string.vcode_null);
			} else {
				String pwd;
				String conformPwd;
				pwd = mFirstPwdEdit.getEditableText().toString();
				conformPwd = mSecondPwdEdit.getEditableText().toString();
				if(TextUtils.isEmpty(pwd) || TextUtils.isEmpty(conformPwd)) {
					UIUtilities.showToast(this, R.string.password_null);
				} else if(!pwd.equals(conformPwd)) {
					UIUtilities.showToast(this, R.string.password_not_equal);
				} else {
					// 1 = teacher, 3 = parent
					int type = mTeacherRadio.isChecked() ? 1 : 3;
					showDialog(SubmitingDialogFragment.class);
					getTaskManager().resetPassword(username, type, vcode, pwd);
				}
			}
		}
	}
	
	private void onResetPassowrdSucced(BaseData result) {
		UIUtilities.showToast(this, R.string.reset_password_succed);
		finish();
	}
	
	private void onResetPasswordFail(BaseData result) {
		// Relies on every failed reset result being a RemoteErrorData, or the cast throws.
		RemoteErrorData r = (RemoteErrorData) result;
		Exception exception = r.getException();
		if(exception != null) {
			UIUtilities.showToast(this, exception.getMessage());
		} else {
			UIUtilities.showToast(this, R.string.reset_password_fail);
		}
	}

	/**
	 * Cancelling stops every running task, not only the code request.
	 */
	public static class LoadingDialogFragment extends ProgressDialogFragment {

		@Override
		protected String getMessage() {
			return getString(R.string.geting_vcode);
		}

		@Override
		protected void onCancel() {
			mTaskManager.stopAll();
		}
	}
	
	/**
	 * Cancelling stops only ResetPasswordTask and leaves other tasks running.
	 */
	public static class SubmitingDialogFragment extends ProgressDialogFragment {

		@Override
		protected String getMessage() {
			return getString(R.string.submiting);
		}

		@Override
		protected void onCancel() {
			mTaskManager.stopTask(ResetPasswordTask.class);
		}
	}
}
