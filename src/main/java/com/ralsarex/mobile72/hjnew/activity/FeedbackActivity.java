/*
 * Screen where the user types feedback and sends it with one button. submit sends the text through
 * the task manager, and the result comes back to onUpdate as code 236, which shows a toast.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolListActivity;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.utils.UIUtilities;

public class FeedbackActivity extends SchoolListActivity implements View.OnClickListener{
	private static final String TAG = "FeedbackActivity";
	
	private Context mContext;
	private EditText feedbackEditText;
	private Button mSendBtn;
	
	public static void launchActivity(Context context){
		Intent intent = new Intent(context, FeedbackActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);
		mContext = this;
		setTitle("意见反馈");
		initView();
	}
	
	private void initView(){
		feedbackEditText = (EditText)findViewById(R.id.feedback_edittext);
		mSendBtn = (Button)findViewById(R.id.feedback_send_btn);
		mSendBtn.setOnClickListener(this);
	}
	
	private void submit(){
		String feedbackContent = feedbackEditText.getEditableText().toString();
		// Trimming is used only for the empty check; text with surrounding spaces is sent
		// unchanged.
		if(TextUtils.isEmpty(feedbackContent.trim())){
			UIUtilities.showToast(this, R.string.conent_null);
		}else {
			getTaskManager().getFeedbackTask(feedbackContent);
		}
	}

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		// The base class handles the update first; only code 236 is handled here.
		super.onUpdate(what, data, successed);
		// feedback task
		if(what == 236){
			if(successed){
				// Clears the box only when the reply is a Result, so the typed text is kept if a
				// success comes back with other data.
				if(data instanceof Result){
					UIUtilities.showToast(this, R.string.submit_success);
					feedbackEditText.setText("");
				}
			} else {
				UIUtilities.showToast(this, R.string.submit_failed);
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_send_btn:
			submit();
			break;

		default:
			break;
		}
		
	}
}
