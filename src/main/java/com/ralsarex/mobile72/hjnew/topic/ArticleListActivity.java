/*
 * Lists the articles of one Topic in a pull-to-refresh list, paged DEFAULT_PAGE_SIZE rows at a
 * time. dogetlist starts a GetlistTask for one of three actions: an initial load, a pull-down
 * refresh of page 1, or a pull-up load of the next page. The page counter is shared between
 * dogetlist and the tasks; init and refresh reset it, and onPostExecute advances it. The first
 * page from the network is cached under "cache" plus the topic id, and an initial load can be
 * served from that cache. Tapping a row opens ArticleActivity for that article.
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
import com.ralsarex.mobile72.hjnew.activity.base.SchoolListActivity;
import com.ralsarex.mobile72.hjnew.activity.utils.CleanUtil;
import com.ralsarex.mobile72.hjnew.data.RemoteErrorData;
import com.ralsarex.mobile72.hjnew.utils.CacheUtil;
import com.ralsarex.mobile72.hjnew.utils.Chmobileutil;
import com.ralsarex.mobile72.hjnew.widget.PullToRefreshBase;
import com.ralsarex.mobile72.hjnew.widget.PullToRefreshListView;
import com.xintong.android.school.ext.exception.SchoolException;
import com.xintong.android.school.ext.model.Article;
import com.xintong.android.school.ext.model.Topic;
import com.xintong.android.school.ext.request.GettopicinfolistRequest;

import java.util.ArrayList;
import java.util.List;

public class ArticleListActivity extends SchoolListActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * The page size is sent with each request and also marks the last page: a non-empty result
	 * with fewer rows ends paging.
	 */
	public static final int DEFAULT_PAGE_SIZE = 25;
	public static final int LISTVIEW_ACTION_INIT = 1;
	public static final int LISTVIEW_ACTION_REFRESH = 2;
	public static final int LISTVIEW_ACTION_MORE = 3;
	private Topic topic;
	private ArticleListviewAdapter adapter;
	private GetlistTask refreshttask;
	private GetlistTask getmoretask;
	protected View mProgressBar;
	protected TextView mEmpty;
	protected PullToRefreshListView mList;
	/**
	 * This is the 1-based page number for the next request.
	 */
	private int page = 1;

	public static void start(Context c, Topic topic) {
		Intent i = new Intent(c, ArticleListActivity.class);
		i.putExtra("topic", topic);
		c.startActivity(i);
	}

	public static Intent getStartIntent(Context c, Topic topic) {
		Intent i = new Intent(c, ArticleListActivity.class);
		i.putExtra("topic", topic);
		return i;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.articlelistactivity);
		topic = (Topic) getIntent().getSerializableExtra("topic");
		setTitle(topic.getTitle());
		// The adapter starts with no list; the tasks fill it.
		adapter = new ArticleListviewAdapter(this, null);
		mEmpty = (TextView) findViewById(android.R.id.empty);
		mList = (PullToRefreshListView) findViewById(R.id.base_pull_list);
		mList.setLoadingDrawable(getResources().getDrawable(
				R.drawable.icon_refresh));
		mList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mProgressBar = findViewById(R.id.progress_container);
		mList.setAdapter(adapter);
		mList.setOnRefreshListener(mOnRefreshListener);
		mList.setOnItemClickListener(this);
		dogetlist(LISTVIEW_ACTION_INIT);
	}

	public void dogetlist(int action) {
		// INIT always restarts: it clears the rows and cancels both tasks before loading page 1.
		if (action == LISTVIEW_ACTION_INIT) {
			page = 1;
			adapter.clear();
			CleanUtil.cancelTask(refreshttask);
			CleanUtil.cancelTask(getmoretask);
			refreshttask = new GetlistTask(action);
			refreshttask.execute();
		} else if (action == LISTVIEW_ACTION_REFRESH) {
			// REFRESH is ignored while a refresh is still running. It cancels any load-more, since
			// the page reset would clash with it.
			if (CleanUtil.isAsynctaskFinished(refreshttask)) {
				page = 1;
				CleanUtil.cancelTask(getmoretask);
				refreshttask = new GetlistTask(action);
				refreshttask.execute();
			}
		} else if (action == LISTVIEW_ACTION_MORE) {
			// MORE is ignored while an earlier load-more is running, and it asks for the current
			// value of page.
			if (CleanUtil.isAsynctaskFinished(getmoretask)) {
				getmoretask = new GetlistTask(action);
				getmoretask.execute();
			}
		}
	}

	public class ArticleListviewAdapter extends ArrayAdapter<Article> {

		public ArticleListviewAdapter(Context ctx, List<Article> l) {
			super(ctx, l);
		}

		private class ViewHolder {
			public TextView sub_title;
			public TextView sub_time;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are recycled, and the ViewHolder kept as the view tag holds the two TextViews,
			// so findViewById runs only when a row is first inflated.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.articlelist_item, parent, false);
				viewHolder.sub_title = (TextView) convertView
						.findViewById(R.id.sub_title);
				viewHolder.sub_time = (TextView) convertView
						.findViewById(R.id.sub_time);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			Article a = getItem(position);
			viewHolder.sub_title.setText(a.getTitle());
			viewHolder.sub_time.setText(a.getTime());
			return convertView;
		}
	}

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

	public class GetlistTask extends AsyncTask<Void, Void, List<Article>> {
		/**
		 * The constructor overwrites this default.
		 */
		private int action = LISTVIEW_ACTION_INIT;

		public GetlistTask(int action) {
			super();
			this.action = action;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressBar(true);
		}

		RemoteErrorData errorData = null;

		@Override
		protected List<Article> doInBackground(Void... arg0) {
			List<Article> l = null;
			String key = "cache" + topic.getId();
			boolean refresh = false;
			// Refresh and load-more always go to the network.
			if (action == LISTVIEW_ACTION_REFRESH
					|| action == LISTVIEW_ACTION_MORE) {
				refresh = true;
			}
			l = new ArrayList<Article>();
			// && binds tighter than ||, so the network is used when (online and no cache exists)
			// or refresh is true. Example: an INIT while online with a cache present reads the
			// cache instead.
			if (Chmobileutil.checkNet(ArticleListActivity.this)
					&& !CacheUtil.isExistDataCache(ArticleListActivity.this, key)
					|| refresh) {
				try {
					l = SchoolApp.mXxtApisExt
							.gettopicinfolist(new GettopicinfolistRequest((int)topic.getId(),
									page, DEFAULT_PAGE_SIZE, "1000960"));
					// Only page 1 is saved, so each network load of page 1 overwrites the cached
					// first page.
					if (page == 1 && l != null) {
						CacheUtil.saveObject(ArticleListActivity.this, l, key);
					}
				} catch (SchoolException e) {
					// A failure returns null, so onPostExecute leaves the rows as they were and
					// does not advance page.
					l = null;
					errorData = new RemoteErrorData(new com.ralsarex.mobile72.hjnew.exceptions.SchoolException(e
							.getMessage()));
				}
			} else {
				l = (List<Article>) CacheUtil.readObject(
						ArticleListActivity.this, key);
			}
			return l;
		}

		@Override
		protected void onPostExecute(List<Article> result) {
			super.onPostExecute(result);
			boolean nomore = false;
			// Any error is reported before the rows are updated.
			if (errorData != null) {
				onRequestFail(errorData);
			}
			switch (action) {
			case LISTVIEW_ACTION_INIT:
				if (result != null) {
					adapter.clear();
					adapter.addAll(result);
					adapter.notifyDataSetChanged();
					// Example: 25 rows keep nomore false; 10 rows set it true; 0 rows leave it
					// false, so pull-up stays enabled.
					if (result.size() > 0 && result.size() < DEFAULT_PAGE_SIZE) {
						nomore = true;
					}
				}
				break;
			case LISTVIEW_ACTION_REFRESH:
				if (result != null) {
					adapter.clear();
					adapter.addAll(result);
					adapter.notifyDataSetChanged();
					if (result.size() > 0 && result.size() < DEFAULT_PAGE_SIZE) {
						nomore = true;
					}
				}
				break;
			case LISTVIEW_ACTION_MORE:
				if (result != null) {
					adapter.addAll(result);
					adapter.notifyDataSetChanged();
					if (result.size() > 0 && result.size() < DEFAULT_PAGE_SIZE) {
						nomore = true;
					}
				}
				break;
			default:
				break;
			}

			// Example: an INIT that returns 25 rows moves page from 1 to 2, so the next load-more
			// asks for page 2.
			if (!nomore && result != null) {
				page++;
			}
			mList.onRefreshComplete();
			// When no more pages remain, only pull-down is allowed; otherwise BOTH also enables
			// pull-up for load-more.
			if (nomore) {
				mList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				mList.setLoadingDrawable(getResources().getDrawable(
						R.drawable.icon_refresh));
			} else {
				mList.setMode(PullToRefreshBase.Mode.BOTH);
				mList.setLoadingDrawable(getResources().getDrawable(
						R.drawable.icon_refresh));
			}
			showProgressBar(false);
		}

		@Override
		protected void onCancelled() {
			showProgressBar(false);
			super.onCancelled();
		}
	}

	@Override
	public void setEmpty(int resId) {
		mEmpty.setText(resId);

	}

	@Override
	public void showProgressBar(boolean show) {
		// Each GetlistTask shows this container in onPreExecute and hides it on completion or
		// cancellation.
		mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);

	}

	@Override
	public void showList(boolean show) {
		mList.setVisibility(show ? View.VISIBLE : View.GONE);

	}

	@Override
	public void showEmpty(boolean show) {
		mEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The click position counts the inner ListView's header views, so subtracting their number
		// gives the adapter index. Example: with 1 header, position 3 selects item 2.
		int n = mList.getRefreshableView().getHeaderViewsCount();
		Article article = adapter.getItem(position - n);
		ArticleActivity.start(this, article);

	}
}
