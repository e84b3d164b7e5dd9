/*
 * Shows one task's detail: a web page loaded from the describe extra and, once the task manager
 * replies, one centered line per action with its completion state and count. onCreate reads the
 * extras set by the list screen, builds the views, requests the action list for the task id and
 * shows progress. onUpdate with code 234 fills in the action lines and hides progress. The button
 * moves on to the gifts screen and closes this one.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolListActivity;
import com.ralsarex.mobile72.hjnew.data.ActionTask;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.ListActionTaskResult;
import com.ralsarex.mobile72.hjnew.widget.CustomDialog;
import com.ralsarex.mobile72.hjnew.widget.dialog.Effectstype;

import java.util.List;

public class MyEventDetailActivity extends SchoolListActivity implements View.OnClickListener {
	private Intent intent;
	private CustomDialog dia;
	private String finish;
	private String taskName;
	private String describe;
	private String taskid;
	private Button mButton;
	private WebView mWebView;
	private Effectstype effect;
	private Context mContext = this;
	private LinearLayout mActionLL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myevent_detail);
		intent = getIntent();
		describe = intent.getStringExtra(MyEventListActivity.TASK_DESCRIBE_EXTRA);
		finish = intent.getStringExtra(MyEventListActivity.TASK_FINISH_EXTRA);
		taskName = intent.getStringExtra(MyEventListActivity.TASK_TASKNAME_EXTRA);
		taskid = intent.getStringExtra(MyEventListActivity.TASK_TASKID_EXTRA);
		initView();
		// taskid arrives as a string and must parse as an int, or Integer.valueOf throws.
		getTaskManager().getActionListTask(Integer.valueOf(taskid));
		showProgressBar(true);
	}

	private void initView() {
		setTitle(taskName);
		mWebView = (WebView) findViewById(R.id.myevent_webView);
		mButton = (Button) findViewById(R.id.myevent_button);
		mActionLL = (LinearLayout) findViewById(R.id.event_action_ll);
		mButton.setOnClickListener(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// The describe extra is loaded as a URL, with JavaScript enabled for the page.
		mWebView.loadUrl(describe);
	}

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		switch (what) {
		// 234 is the action-list reply. Progress is hidden whether or not data turns out to be a
		// ListActionTaskResult.
		case 234:
			if (data instanceof ListActionTaskResult) {
				ListActionTaskResult result = (ListActionTaskResult) data;
				List<ActionTask> lists = result.getActionTask();
				if (lists.size() != 0) {
					for (int i = 0; i < lists.size(); i++) {
						String actionNameString = lists.get(i).getActionName();
						String times = lists.get(i).getTimes();
						String finishTimes = lists.get(i).getFinishTimes();
						int finish = lists.get(i).getFinish();
						String isFinishString = "";
						// finish 0 gives 未完成 and finish 1 gives 已完成; any other value leaves the
						// status blank. For example, action A, finish 1, 2 of 3 done reads "A
						// 已完成[2/3]".
						if (finish == 0) {
							isFinishString = "未完成";
						}
						if (finish == 1) {
							isFinishString = "已完成";
						}
						TextView actionTv = new TextView(mContext);
						actionTv.setGravity(Gravity.CENTER);
						actionTv.setTextSize(14.0f);
						actionTv.setTextColor(getResources().getColor(R.color.gray_dark3));
						actionTv.setText(actionNameString + "    " + isFinishString + "[" + finishTimes + "/" + times + "]");
						mActionLL.addView(actionTv);
					}
				}
			}
			showProgressBar(false);
			break;
		default:
			break;
		}
		super.onUpdate(what, data, successed);
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myevent_button:
			// The gifts screen is opened and this detail screen is finished, so going back from
			// gifts skips it.
			Intent intent = new Intent(mContext, MyGiftsActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
}
