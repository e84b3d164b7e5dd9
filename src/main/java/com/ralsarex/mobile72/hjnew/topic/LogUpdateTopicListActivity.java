/*
 * Shows a pull-to-refresh list of log-update notices for the Topic passed in the "topic" extra,
 * loaded page by page through SchoolApp.mXxtApisExt.getLogUpdateList. onCreate wires up the list
 * and adapter and starts an initial load. After that, the pull listeners call dogetlist, which
 * starts getlistTask instances that fetch on a worker thread and merge results into the adapter on
 * the UI thread. All tasks share the page field: dogetlist resets it to 1 for init and refresh,
 * and each load that reaches onPostExecute advances it unless the result marks the last page. Only
 * page 1 is written to the cache, keyed by the topic id.
 */
package com.ralsarex.mobile72.hjnew.topic;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.activity.McWebViewActivity;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolListActivity;
import com.ralsarex.mobile72.hjnew.activity.utils.CleanUtil;
import com.ralsarex.mobile72.hjnew.data.NoticeTopic;
import com.ralsarex.mobile72.hjnew.data.RemoteErrorData;
import com.ralsarex.mobile72.hjnew.task.network.GetLogUpdateTask;
import com.ralsarex.mobile72.hjnew.utils.CacheUtil;
import com.ralsarex.mobile72.hjnew.utils.Chmobileutil;
import com.ralsarex.mobile72.hjnew.widget.PullToRefreshBase;
import com.ralsarex.mobile72.hjnew.widget.PullToRefreshListView;
import com.ralsarex.mobile72.hjnew.widget.TopicNoticItem;
import com.xintong.android.school.ext.exception.SchoolException;
import com.xintong.android.school.ext.model.Topic;

import java.util.ArrayList;
import java.util.List;

public class LogUpdateTopicListActivity extends SchoolListActivity implements AdapterView.OnItemClickListener {
	private static final String TAG = "LogUpdateTopicListActivity";
	protected View mProgressBar;
	private NoticeTopicListviewAdapter mAdapter;
	protected PullToRefreshListView mList;
	protected TextView mEmpty;
	private Context mContext;
	/**
	 * 1-based page number sent by the next task; doInBackground reads it on the worker thread, so
	 * the value at run time is used, not the value when the task was created.
	 */
	private int page = 1;
	/**
	 * A non-empty result shorter than this is taken as the last page, which leaves only pull-down
	 * enabled.
	 */
	public static final int DEFAULT_PAGE_SIZE = 25;
	public static final int LISTVIEW_ACTION_INIT = 0x01;
	public static final int LISTVIEW_ACTION_REFRESH = 0x02;
	public static final int LISTVIEW_ACTION_MORE = 0x03;
	private Topic topic = null;
	private List<NoticeTopic> noticeTopics = new ArrayList<NoticeTopic>();
	/**
	 * Pull-down reloads from page 1 and pull-up appends the next page; onPostExecute sets the mode
	 * to BOTH only after a load that may have more.
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				dogetlist(LISTVIEW_ACTION_REFRESH);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				dogetlist(LISTVIEW_ACTION_MORE);
			}			
	}; 

	/**
	 * start and launchActivity build the same intent; the Topic travels as a Serializable extra
	 * under "topic", which onCreate reads back.
	 */
	public static void start(Context context, Topic topic) {
		Intent start = new Intent(context, LogUpdateTopicListActivity.class);
		start.putExtra("topic", topic);
		context.startActivity(start);
	}

	public static void launchActivity(Context context, Topic topic) {
		Intent intent = new Intent(context, LogUpdateTopicListActivity.class);
		intent.putExtra("topic", topic);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log_update);
		mContext = this;
		// The "topic" extra is required: getTitle here and getId in doInBackground are called on
		// it without a null check.
		topic = (Topic) getIntent().getSerializableExtra("topic");
		setTitle(topic.getTitle());
		mAdapter = new NoticeTopicListviewAdapter(mContext, noticeTopics);
		mEmpty = (TextView) findViewById(android.R.id.empty);
		mList = (PullToRefreshListView) findViewById(R.id.base_pull_list);
		mList.setLoadingDrawable(getResources().getDrawable(R.drawable.icon_refresh));
		mList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mList.setAdapter(mAdapter);
		mList.setEmptyView(findViewById(android.R.id.empty));
		setEmpty(R.string.empty_no_log_update);
		mList.setOnRefreshListener(mOnRefreshListener);
		// getlistTask.onPreExecute shows the progress bar again, and onPostExecute or onCancelled
		// hides it.
		showProgressBar(true);
		dogetlist(LISTVIEW_ACTION_INIT);
	}

	/**
	 * One init-or-refresh task and one load-more task are tracked, so dogetlist can test and
	 * cancel them.
	 */
	private getlistTask getmoretask;
	private getlistTask refreshttask;

	/**
	 * action picks both the data source in doInBackground and how onPostExecute merges the result:
	 * INIT and REFRESH replace the adapter contents, and MORE appends to them.
	 */
	public class getlistTask extends AsyncTask<Void, Void, List<NoticeTopic>> {
		private int action = LISTVIEW_ACTION_INIT;
		/**
		 * Set on the worker thread when the API call throws, then reported through onRequestFail
		 * on the UI thread.
		 */
		RemoteErrorData errorData = null;

		public getlistTask(int action) {
			this.action = action;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressBar(true);
		}

		@Override
		protected List<NoticeTopic> doInBackground(Void... params) {
			String key = "cache_" + topic.getId();
			// Only INIT can be served from the cache. Because the cache test is ANDed with the
			// network check, an offline INIT always takes the cache branch.
			boolean refresh = (action == LISTVIEW_ACTION_REFRESH || action == LISTVIEW_ACTION_MORE);
			List<NoticeTopic> l = new ArrayList<NoticeTopic>();
			// Load from the network when refreshing or when no cached copy exists; otherwise use the cache
			if ((Chmobileutil.checkNet(LogUpdateTopicListActivity.this) && !CacheUtil
					.isExistDataCache(LogUpdateTopicListActivity.this, key))
					|| refresh) {
				GetLogUpdateTask task = new GetLogUpdateTask(page);
				try {
					l = SchoolApp.mXxtApisExt.getLogUpdateList(task);
					// Only the first page is stored, so a later INIT can show it without a
					// request; later pages are never cached.
					if (page == 1 && l != null) {
						CacheUtil.saveObject(LogUpdateTopicListActivity.this, l, key);
					}
				} catch (SchoolException e) {
					// The library exception is wrapped in the app's own SchoolException, keeping
					// only its message; l becomes null so onPostExecute sees a failed load.
					errorData = new RemoteErrorData(new com.ralsarex.mobile72.hjnew.exceptions.SchoolException(e.getMessage()));
					l = null;
				}
			} else {
				l = (List<NoticeTopic>) CacheUtil.readObject(LogUpdateTopicListActivity.this, key);
			}
			return l;
		}

		@Override
		protected void onPostExecute(List<NoticeTopic> result) {
			super.onPostExecute(result);
			boolean nomore = false;
			// The error is reported before the switch, and the switch below still runs with the
			// null result.
			if (errorData != null) {
				LogUpdateTopicListActivity.this.onRequestFail(errorData);
			}
			switch (action) {
			// For INIT a null result leaves the list as it is and nomore false, so page still
			// advances and pull-up is enabled.
			case LISTVIEW_ACTION_INIT:
				if (result != null) {
					mAdapter.clear();
					mAdapter.addAll(result);
					mList.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					// Example: 25 rows keep nomore false, so page goes from 1 to 2 and pull-up
					// turns on; 10 rows set nomore, so page stays at 1. An empty list leaves
					// nomore false.
					if (result.size() > 0 && result.size() < DEFAULT_PAGE_SIZE) {
						nomore = true;
					}
				}
				break;
			case LISTVIEW_ACTION_REFRESH:
				if (result != null) {
					mAdapter.clear();
					mAdapter.addAll(result);
					mList.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					if (result.size() > 0 && result.size() < DEFAULT_PAGE_SIZE) {
						nomore = true;
					}
				} else {
					// A failed refresh also ends paging, so pull-down is the only gesture left.
					nomore = true;
				}
				break;
			case LISTVIEW_ACTION_MORE:
				if (result != null) {
					// MORE appends without clearing, so each successful pull-up grows the adapter
					// by one page.
					mAdapter.addAll(result);
					mAdapter.notifyDataSetChanged();
					if (result.size() > 0 && result.size() < DEFAULT_PAGE_SIZE) {
						nomore = true;
					}
				} else {
					nomore = true;
				}
				break;
			}
			// page advances only after a load that may have more, so the next MORE asks for the
			// following page; for example, a full INIT on page 1 leaves page 2.
			if (!nomore) {
				page++;
			}
			// Ends the pull gesture for every action; the mode for the next gesture is then chosen
			// from nomore.
			mList.onRefreshComplete();
			if (nomore) {
				mList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				mList.setMode(PullToRefreshBase.Mode.BOTH);
				mList.setLoadingDrawable(getResources().getDrawable(R.drawable.icon_refresh));
			}
			showProgressBar(false);
		}

		/**
		 * A cancelled task skips onPostExecute, so the progress bar is hidden here and page is not
		 * advanced.
		 */
		@Override
		protected void onCancelled() {
			showProgressBar(false);
			super.onCancelled();
		}
	}

	/**
	 * INIT cancels both tracked tasks and restarts at page 1. REFRESH is ignored while a refresh
	 * is still running, and it cancels any load-more so that task cannot append after the reset.
	 * MORE is ignored while an earlier load-more is still running.
	 */
	public void dogetlist(int action) {
		// onCreate normally assigns the adapter before its own call, so this branch only covers an
		// earlier call.
		if (mAdapter == null) {
			mAdapter = new NoticeTopicListviewAdapter(mContext, noticeTopics);
		}
		if (action == LISTVIEW_ACTION_INIT) {
			page = 1;
			mAdapter.clear();
			CleanUtil.cancelTask(refreshttask);
			CleanUtil.cancelTask(getmoretask);
			refreshttask = new getlistTask(action);
			refreshttask.execute();
		} else if (action == LISTVIEW_ACTION_REFRESH) {
			if (CleanUtil.isAsynctaskFinished(refreshttask)) {
				page = 1;
				CleanUtil.cancelTask(getmoretask);
				refreshttask = new getlistTask(action);
				refreshttask.execute();
			}
		} else if (action == LISTVIEW_ACTION_MORE) {
			// MORE does not cancel a running refresh, so both tasks can run at once and read the
			// shared page.
			if (CleanUtil.isAsynctaskFinished(getmoretask)) {
				getmoretask = new getlistTask(action);
				getmoretask.execute();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position counts the inner ListView's header rows, so they are subtracted to index
		// noticeTopics; with one header, position 1 is item 0.
		final ListView lv = mList.getRefreshableView();
		final int n = lv.getHeaderViewsCount();
		// This local NoticeTopic shadows the activity's Topic field inside this method.
		NoticeTopic topic = noticeTopics.get(position - n);
		TopicDetailWebViewActivity.start(LogUpdateTopicListActivity.this, topic);
	}

	@Override
	public void setEmpty(int resId) {
		mEmpty.setText(resId);
	}

	@Override
	public void showList(boolean show) {
		mList.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void showEmpty(boolean show) {	
		mEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Holds the same noticeTopics list the activity indexes; getView reads titles from it by
	 * position.
	 */
	public class NoticeTopicListviewAdapter extends ArrayAdapter<NoticeTopic> {
		private List<NoticeTopic> notices;

		public NoticeTopicListviewAdapter(Context ctx, List<NoticeTopic> objects) {
			super(ctx, objects);
			notices = objects;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as a TopicNoticItem; article_list_item is inflated only
			// when no row is given.
			TopicNoticItem item = (TopicNoticItem) convertView;
			if (item == null) {
				item = (TopicNoticItem) View.inflate(LogUpdateTopicListActivity.this, R.layout.article_list_item, null);
			}
			item.setTitle(notices.get(position).getTitle());
			// A fresh listener is set on each bind so it captures this call's position; a recycled
			// row then opens the item it now shows, in McWebViewActivity with that item's title
			// and URL.
			item.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {					
					NoticeTopic t = noticeTopics.get(position);
					McWebViewActivity.launchActivity(mContext, t.getTitle(), t.getUrl());
				}
			});

			return item;
		}
	}
}
