/*
 * Shows one sent SMS with its send time, recipient count and content, and below it the delivery
 * status of each recipient. onCreate reads the OutSmsTask from the "extras_outsms" extra, fills
 * the header in initView and then asks the task manager for status reports keyed by the message's
 * timestamp and msg id. onUpdate receives them under code 235 and binds them through
 * StatusAdapter.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolListActivity;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.ListSmsStatusReportTaskResult;
import com.ralsarex.mobile72.hjnew.data.OutSmsTask;
import com.ralsarex.mobile72.hjnew.data.SmsStatusReportTask;

import java.util.ArrayList;
import java.util.List;

public class OutSmsDetailActivity extends SchoolListActivity {
	private static final String TAG = "OutSmsDetailActivity";
	private Intent intent;
	private OutSmsTask outSms;

	private TextView mTimeTv;
	private TextView mCntTv;
	private TextView mContentTv;
	private ListView mListView;

	private StatusAdapter mAdapter;

	private Context mContext;

	private List<SmsStatusReportTask> lists = new ArrayList<SmsStatusReportTask>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_outsms_detail);
		mContext = this;
		setTitle(R.string.sms_detail);
		showProgressBar(true);

		intent = getIntent();
		// The extra must be present, since initView and the request below both dereference outSms.
		outSms = (OutSmsTask) intent.getSerializableExtra("extras_outsms");

		initView();

		getTaskManager().getSmsStatusReportListTask(outSms.getTimestamp(), outSms.getMsg_id());

	}

	private void initView() {
		mTimeTv = (TextView) findViewById(R.id.outsms_detail_time_tv);
		mCntTv = (TextView) findViewById(R.id.outsms_detail_cnt_tv);
		mContentTv = (TextView) findViewById(R.id.outsms_detail_content_tv);
		mListView = (ListView) findViewById(R.id.outsms_detail_time_listView1);

		mTimeTv.setText(outSms.getTimestamp());
		mCntTv.setText("发送给" + outSms.getCnt() + "人");
		mContentTv.setText(outSms.getContent());

		// These fields are set from this layout, so the overridden showProgressBar works on this
		// layout's progress container.
		mProgressBar = findViewById(R.id.progress_container);
		mEmpty = (TextView) findViewById(android.R.id.empty);

	}

	@Override
	public void showProgressBar(boolean flag) {
		mProgressBar.setVisibility(flag ? View.VISIBLE : View.GONE);
	};

	/**
	 * The base class sees every update first. Only code 235 with a ListSmsStatusReportTaskResult
	 * replaces the list, and the spinner is hidden after any update, whatever its code or outcome.
	 */
	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		super.onUpdate(what, data, successed);
		switch (what) {
		case 235:
			if (data instanceof ListSmsStatusReportTaskResult) {
				ListSmsStatusReportTaskResult ssr = (ListSmsStatusReportTaskResult) data;
				lists = ssr.getStatusReportTask();
				mAdapter = new StatusAdapter(lists);
				mListView.setAdapter(mAdapter);

				// An empty report list shows the empty_status_report text in place of rows.
				if (lists.size() == 0) {
					showEmpty(true);
					setEmpty(R.string.empty_status_report);
				} else {
					showEmpty(false);
				}
			}
			break;
		}
		showProgressBar(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Holds the report list by reference; item ids are plain positions.
	 */
	class StatusAdapter extends BaseAdapter {
		private List<SmsStatusReportTask> data;

		public StatusAdapter(List<SmsStatusReportTask> list) {
			data = list;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public SmsStatusReportTask getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// The holder caches both TextViews in the row's tag, so a recycled row skips
			// findViewById.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.outsms_status_list_item, null);
				holder = new ViewHolder();
				holder.receiverTv = (TextView) convertView.findViewById(R.id.os_receiver_tv);
				holder.statusTv = (TextView) convertView.findViewById(R.id.os_status_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.receiverTv.setText(data.get(position).getReceiver());

			// Only "DELIVRD" counts as delivered and is shown in gray; any other status is shown
			// in red as a failure with its raw code, so "UNDELIV" becomes "发送失败 (UNDELIV)".
			if (data.get(position).getStatus().equals("DELIVRD")) {
				holder.statusTv.setText("发送成功");
				holder.statusTv.setTextColor(getResources().getColor(R.color.gray_text));
			} else {
				holder.statusTv.setText("发送失败" + " (" + data.get(position).getStatus() + ")");
				holder.statusTv.setTextColor(getResources().getColor(R.color.red_r));
			}

			return convertView;
		}

		class ViewHolder {
			TextView receiverTv;
			TextView statusTv;
		}
	}

}
