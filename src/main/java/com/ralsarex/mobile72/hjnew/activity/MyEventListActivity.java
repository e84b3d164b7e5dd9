/*
 * Lists the user's tasks in pages of 30 with pull-to-refresh at both ends, using the id of the
 * last loaded task as the cursor for the next page. onCreate and pull-down request the first page
 * with cursor 0. That reply, code 225, builds a fresh adapter and replaces its contents. Pull-up
 * requests the page after taskId, and that reply, code 226, appends to the list. Each row opens
 * the detail screen, passing the task's fields as string extras.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolListActivity;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.ListUserTaskResult;
import com.ralsarex.mobile72.hjnew.data.UserTask;
import com.ralsarex.mobile72.hjnew.topic.ArrayAdapter;
import com.ralsarex.mobile72.hjnew.utils.UIUtilities;
import com.ralsarex.mobile72.hjnew.widget.MyEventItem;
import com.ralsarex.mobile72.hjnew.widget.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class MyEventListActivity extends SchoolListActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
	protected TextView mEmpty;
	private List<UserTask> lists;
	private Context mContext = this;
	private MyEventsAdapter mAdapter;
	/**
	 * Cursor for the next page: the task id of the last item in the most recent non-empty page.
	 */
	private long taskId;
	private int mPage = 1;
	private int page_size = 30;
	public static String TASK_FINISH_EXTRA = "finish";
	public static String TASK_DESCRIBE_EXTRA = "describe";
	public static String TASK_TASKNAME_EXTRA = "taskName";
	public static String TASK_TASKID_EXTRA = "taskid";
	private boolean isDataAppend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myevent);
		initView();
		showProgressBar(true);
		getUserTask();
	}

	private void initView() {
		lists = new ArrayList<UserTask>();
		setTitle(getResources().getString(R.string.my_event));
		mList.setMode(PullToRefreshBase.Mode.BOTH);
		mList.setOnRefreshListener(this);
		mList.setLoadingDrawable(getResources().getDrawable(R.drawable.icon_refresh));
	}

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		super.onUpdate(what, data, successed);
		switch (what) {
		// First-page reply: pull-up is enabled again, then turned off when fewer than page_size
		// items arrive, since no further page can exist. For example, 12 items is fewer than 30,
		// which leaves only pull-from-start.
		case 225:
			if (data instanceof ListUserTaskResult) {
				mList.setMode(PullToRefreshBase.Mode.BOTH);
				showProgressBar(false);
				mPage = 1;
				mList.onRefreshComplete();
				ListUserTaskResult result = (ListUserTaskResult) data;
				mAdapter = new MyEventsAdapter(mContext, lists);
				List<UserTask> templists = new ArrayList<UserTask>();
				templists = result.getUserTask();
				if (templists.size() < page_size) {
					mList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				if (templists.size() != 0) {
					taskId = templists.get(templists.size() - 1).getTaskid();
				}
				mAdapter.replaceAll(templists);
				mList.setAdapter(mAdapter);
				if (mAdapter.isEmpty()) {
					setEmpty(R.string.no_event_data);
					showEmpty(true);
				} else {
					showEmpty(false);
				}
			}
			break;
		// Every other code, 226 included, passes through here, and the empty view is set from the
		// current adapter's contents.
		default:
			if (mAdapter != null && !mAdapter.isEmpty()) {
				showEmpty(false);
			} else {
				setEmpty(R.string.no_event_data);
				showEmpty(true);
			}
			break;

		}
		switch (what) {
		// Load-more reply: new items are appended and the cursor moves to their last id. An empty
		// page shows a toast and leaves only pull-down. mAdapter must already exist, so this
		// depends on a 225 reply having arrived first.
		case 226:
			mList.onRefreshComplete();
			if (data instanceof ListUserTaskResult) {
				ListUserTaskResult result = (ListUserTaskResult) data;
				List<UserTask> templists = new ArrayList<UserTask>();
				templists = result.getUserTask();
				if (templists.size() != 0) {
					taskId = templists.get(templists.size() - 1).getTaskid();
					mAdapter.addAll(templists);
					mAdapter.notifyDataSetChanged();
				} else {
					UIUtilities.showToast(mContext, "无更多数据");
					mList.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
				}

			}
			break;

		default:
			break;
		}
	}

	private void getUserTask() {
		// Cursor 0 requests the first page.
		getTaskManager().getUserTask(String.valueOf(page_size), String.valueOf(0));
	}

	private void getMoreUserTask() {
		getTaskManager().getMoreUserTask(String.valueOf(page_size), String.valueOf(taskId));
	}

	public class MyEventsAdapter extends ArrayAdapter<UserTask> {

		public MyEventsAdapter(Context context, List<UserTask> events) {
			super(context, android.R.layout.simple_list_item_1, events);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			MyEventItem tv = null;
			if (convertView == null) {
				tv = (MyEventItem) View.inflate(MyEventListActivity.this, R.layout.widget_my_event_item, null);
			} else {
				tv = (MyEventItem) convertView;
			}
			// Rows are read by position from the activity's lists, the same list object given to
			// the adapter's constructor.
			tv.setData(lists.get(position));
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, MyEventDetailActivity.class);
					// All extras are sent as strings, and the detail screen parses the task id
					// back into an int.
					intent.putExtra(TASK_FINISH_EXTRA, String.valueOf(lists.get(position).getFinish()));
					intent.putExtra(TASK_DESCRIBE_EXTRA, lists.get(position).getDescribe());
					intent.putExtra(TASK_TASKNAME_EXTRA, lists.get(position).getTaskName());
					intent.putExtra(TASK_TASKID_EXTRA, String.valueOf(lists.get(position).getTaskid()));
					startActivity(intent);
				}
			});
			return tv;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getUserTask();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getMoreUserTask();
	}

}
