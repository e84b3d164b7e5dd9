/*
 * Lets the signed-in user edit their nickname. The field starts with the account's current name.
 * Save sends the text through the task manager, and the server reply arrives in onUpdate as task
 * 210. On result 1 the new name is written to the local account row, the account manager syncs,
 * and the activity finishes with result code RESULTCODE (100) and the name under EXTAR_NICK_NAME.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;
import com.ralsarex.mobile72.hjnew.data.Account;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.utils.UIUtilities;

public class ChangeNickNameActivity extends SchoolActivity implements
		android.view.View.OnClickListener {
	private Button mSaveBtn;
	private EditText mEditText;
	private Account account;
	public static int RESULTCODE = 100;
	public static String EXTAR_NICK_NAME = "nickname";
	/**
	 * The account's nickname read at creation. It is used only to prefill the editor.
	 */
	private String a_nickname = "";
	/**
	 * Text captured when Save is tapped. onUpdate stores and returns this value, so it is set
	 * before modifyNickname is called.
	 */
	private String mChangeNickname = "";
	private BaseData date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_nickname);
		account = SchoolApp.getInstance().getAccountManager().getAccount();
		a_nickname = account.getNickName();
		setTitle(getResources().getString(R.string.change_nickname));
		initView();
	}

	private void initView() {
		mEditText = (EditText) findViewById(R.id.change_nickname_editText1);
		mSaveBtn = (Button) findViewById(R.id.change_save_btn);
		mSaveBtn.setOnClickListener(this);
		mEditText.setText(a_nickname);

	}

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		// 210: nickname update task
		if (what == 210) {
			Result re = (Result) data;
			// Results -100 and anything other than 1 only show the server's description, and the
			// last branch also passes the data to onRequestFail. Appending "" turns a null
			// description into the text "null".
			if (re.getResult() == -100) {
				UIUtilities.showToast(this, re.getDesc() + "");
			} else if (re.getResult() == 1) {
				UIUtilities.showToast(this, re.getDesc() + "");
				getDataSource().updateAccountAColumn(getAccountName(),
						"nickname", mChangeNickname);
				getAccountManager().sync(true);
				Intent data1 = new Intent();
				data1.putExtra(EXTAR_NICK_NAME, mChangeNickname);
				setResult(RESULTCODE, data1);
				finish();
			} else {
				UIUtilities.showToast(this, re.getDesc() + "");
				date=data;
				onRequestFail(date);
			}
		}
		// The base class still gets every update, including those for other task ids.
		super.onUpdate(what, data, successed);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_save_btn:
			mChangeNickname = mEditText.getText().toString();
			// Text that is only spaces counts as empty. The untrimmed text is what gets sent.
			if (mChangeNickname == null || mChangeNickname.trim().equals("")) {
				UIUtilities.showToast(this, R.string.nickname_null);
			} else {
				getTaskManager().modifyNickname(mChangeNickname);
			}

			break;

		default:
			break;
		}
	}

}
