/*
 * Loads the account user's diary in pages through TaskManager. The results come back in onUpdate
 * under 175 (first page, replacing the list) or 176 (next page, appended). Each result resets the
 * pull mode, so pull-up, which asks for entries after the last one shown, is only on while the
 * last page was full.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolListActivity;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.ListLogResult;
import com.ralsarex.mobile72.hjnew.data.Log;
import com.ralsarex.mobile72.hjnew.topic.ArrayAdapter;
import com.ralsarex.mobile72.hjnew.widget.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 心情日志: the user's diary entries, newest first. Pull down reloads them, pull up loads the
 * entries older than the last one shown, while full pages keep arriving.
 */
public class LogListActivity extends SchoolListActivity {

	/** The page size getLog and getLogMore ask for. */
	private static final int PAGE_SIZE = 25;

	/**
	 * mLogs is the list handed to the adapter; pull-up reads its last entry.
	 */
	private List<Log> mLogs = new ArrayList<Log>();
	private LogAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log_list);
		setTitle(R.string.dynamic_feeling);
		mAdapter = new LogAdapter(this, mLogs);
		mList.setAdapter(mAdapter);
		mList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getTaskManager().getLog(logUserId());
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up is enabled only after a full page of 25 arrived, so the list is not
				// empty here and its last id is the paging cursor.
				getTaskManager().getLogMore(logUserId(), mLogs.get(mLogs.size() - 1).getId());
			}
		});
		showProgressBar(true);
		getTaskManager().getLog(logUserId());
	}

	private String logUserId() {
		return String.valueOf(getAccount().getUserId());
	}

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		// Results of other requests are ignored by this screen.
		if (what != 175 && what != 176) {
			return;
		}
		showProgressBar(false);
		mList.onRefreshComplete();
		// On failure the list stays as it was; only the progress bar and refresh indicator stop.
		if (!successed) {
			onRequestFail(data);
			return;
		}
		List<Log> logs = ((ListLogResult) data).getmLogList();
		// 175 is a first load or a reload, 176 a page older than the entries shown.
		if (what == 175) {
			mAdapter.clear();
		}
		mAdapter.addAll(logs);
		if (mAdapter.isEmpty()) {
			setEmpty("暂无日志");
		} else {
			showEmpty(false);
		}
		// A full page means more may follow: 25 entries turn pull-up on, while 10 leave only
		// pull-down.
		mList.setMode(logs.size() == PAGE_SIZE ? PullToRefreshBase.Mode.BOTH
				: PullToRefreshBase.Mode.PULL_FROM_START);
	}

	private class LogAdapter extends ArrayAdapter<Log> {

		LogAdapter(Context context, List<Log> logs) {
			super(context, logs);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.log_list_item, parent, false);
			}
			Log log = getItem(position);
			((TextView) convertView.findViewById(R.id.log_title)).setText(log.getTitle());
			((TextView) convertView.findViewById(R.id.log_update_time)).setText(log.getUpdate_time());
			return convertView;
		}
	}
}
