/*
 * Adds account access and token-expiry handling to the title-bar activity. Every startActivity
 * becomes startActivityForResult with REQUEST_FIRST_USER, so a child that finishes with
 * RESULT_TOKEN_EXPIRES makes its parent finish the same way. The signal passes down the stack
 * until the task root shows a relogin dialog. The static topSchoolActivity holds whichever
 * instance resumed most recently.
 */
package com.ralsarex.mobile72.hjnew.activity.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.ISchoolComponent;
import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.data.Account;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.RemoteErrorData;
import com.ralsarex.mobile72.hjnew.exceptions.TokenExpiresException;
import com.ralsarex.mobile72.hjnew.skin.SkinListener;
import com.ralsarex.mobile72.hjnew.widget.CustomDialog;

public class SchoolActivity extends DecorTitleActivity implements SkinListener,
	ISchoolComponent {

    public static final int REQUEST_FIRST_USER = Activity.RESULT_FIRST_USER;

    public static final int RESULT_TOKEN_EXPIRES = Activity.RESULT_FIRST_USER + 1;

    private static SchoolActivity topSchoolActivity;

    public static SchoolActivity getTopSchoolActivity() {
	return topSchoolActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	SchoolApp.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
	topSchoolActivity = this;
	super.onResume();
    }

    @Override
    public void startActivity(Intent intent) {
	// Forcing a request code here is what lets onActivityResult see token expiry from every child
	// started through startActivity.
	super.startActivityForResult(intent, REQUEST_FIRST_USER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	Ld("onActivityResult:" + requestCode + " result:" + resultCode
		+ " data:" + data);
	if (requestCode == REQUEST_FIRST_USER
		&& resultCode == RESULT_TOKEN_EXPIRES) {
	    // Only the task root has no caller left to hand the result to, so it shows the dialog
	    // while every other activity passes the result on and finishes.
	    if (this.isTaskRoot()) {
		onTokenExpires();
	    } else {
		// The isFinishing check stops a second setResult and finish on an activity already
		// closing.
		if (!isFinishing()) {
		    setResult(RESULT_TOKEN_EXPIRES);
		    finish();
		}
	    }

	}

    }

    @Override
    public void onTokenExpires() {
	Lw("TokenExpiresException");
	if (!isTaskRoot()) {
	    setResult(RESULT_TOKEN_EXPIRES);
	    finish();
	} else {
	    CustomDialog dialog = new CustomDialog(this);
	    // Not cancelable, even by touching outside, so the only way out is the relogin button,
	    // which calls mApp.logout.
	    dialog.setTitle(R.string.user_token_expires)
		    .setMessage(R.string.user_token_expires_please_relogin)
		    .setCancelable(false).setCanceledOnTouchOutside(false)
		    .setPositiveButton(R.string.relogin,
			    new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
					int which) {
				    mApp.logout(SchoolActivity.this);
				}
			    }).show();
	}
    }

    @Override
    protected void onRequestFail(BaseData result) {
	// super runs first, so its handling of network, server and school errors happens before the
	// token-expiry check.
	super.onRequestFail(result);

	RemoteErrorData error = (RemoteErrorData) result;
	Exception exception = error.getException();
	if (exception instanceof TokenExpiresException) {
	    onTokenExpires();
	}
    }

    @Override
    public Account getAccount() {
	Account account = getAccountManager().getAccount();
	if (account == null) {
	    // Throws rather than returning null, so isTeacher, isParent and getAccountName also throw
	    // when no account is set.
	    throw new IllegalStateException("account is null");
	}
	return account;
    }

    @Override
    public boolean isTeacher() {
	return getAccount().getUserType() == 1;
    }

    @Override
    public boolean isParent() {
	return getAccount().getUserType() == 3;
    }

    @Override
    public String getAccountName() {
	return getAccount().getAccountName();
    }
}
