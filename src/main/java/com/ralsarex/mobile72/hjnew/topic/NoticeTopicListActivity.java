/*
 * Shows the notices of one topic in a pull-to-refresh list, fetched page by page from the school
 * API and cached on disk. onCreate reads the Topic from the launching intent and starts an initial
 * load through dogetlist, which decides whether a getlistTask may run. Each task fetches or reads
 * the cache off the UI thread, then merges its result into the adapter in onPostExecute. The page
 * field is shared state: dogetlist resets it, the background fetch reads it, and onPostExecute
 * advances it. The list mode switches between pull-down only and both directions, depending on
 * whether the last page looked full.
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
import com.ralsarex.mobile72.hjnew.task.network.GetNoticeTask;
import com.ralsarex.mobile72.hjnew.utils.CacheUtil;
import com.ralsarex.mobile72.hjnew.utils.Chmobileutil;
import com.ralsarex.mobile72.hjnew.widget.PullToRefreshBase;
import com.ralsarex.mobile72.hjnew.widget.PullToRefreshListView;
import com.ralsarex.mobile72.hjnew.widget.TopicNoticItem;
import com.xintong.android.school.ext.exception.SchoolException;
import com.xintong.android.school.ext.model.Topic;

import java.util.ArrayList;
import java.util.List;

public class NoticeTopicListActivity extends SchoolListActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = "ArticleListActivity";
    /**
     * Actions are passed to dogetlist and kept by each getlistTask to choose how its result is
     * merged: INIT and REFRESH replace the rows, and MORE appends to them.
     */
    public static final int LISTVIEW_ACTION_INIT = 1;
    public static final int LISTVIEW_ACTION_REFRESH = 2;
    public static final int LISTVIEW_ACTION_MORE = 3;
    /**
     * Page length used as the end-of-data test: a non-empty result shorter than this is treated as
     * the last page.
     */
    public static final int DEFAULT_PAGE_SIZE = 25;

    protected PullToRefreshListView mList;
    protected TextView mEmpty;
    protected View mProgressBar;
    private NoticeTopicListviewAdapter mAdapter;
    /**
     * One-based number of the next page to request; INIT and REFRESH reset it to 1, and it is
     * incremented after each load that does not look like the last page.
     */
    private int page = 1;
    private Context mContext;
    /**
     * Separate handles let a load-more be gated and cancelled independently of an initial load or
     * a refresh.
     */
    private getlistTask refreshttask, getmoretask;
    private Topic topic;
    private TextView topic_title;
    private List<NoticeTopic> noticeTopics = new ArrayList<NoticeTopic>();

    /**
     * Uses the same "topic" extra key that onCreate reads back with getSerializableExtra.
     */
    public static void start(Context context, Topic topic) {
        Intent starter = new Intent(context, NoticeTopicListActivity.class);
        starter.putExtra("topic", topic);
        context.startActivity(starter);
    }

    /**
     * Builds the same intent as start, but returns it for callers that launch it themselves.
     */
    public static Intent getStartIntent(Context context, Topic topic) {
        Intent starter = new Intent(context, NoticeTopicListActivity.class);
        starter.putExtra("topic", topic);
        return starter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_topic);
        mContext = this;
        // The extra must be present, because topic is dereferenced here for the title and in every
        // getlistTask for the cache key.
        topic = (Topic) getIntent().getSerializableExtra("topic");
        setTitle(topic.getTitle() + "");
        mAdapter = new NoticeTopicListviewAdapter(mContext, noticeTopics);
        mEmpty = (TextView) findViewById(android.R.id.empty);
        mList = (PullToRefreshListView) findViewById(R.id.base_pull_list);
        mList.setLoadingDrawable(getResources().getDrawable(R.drawable.icon_refresh));
        // Only pull-down is enabled until a result shows there may be more pages; onPostExecute
        // then switches the mode to BOTH.
        mList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mList.setAdapter(mAdapter);
        mList.setOnRefreshListener(mOnRefreshListener);
        // The indicator is shown before the first task starts; each task hides it in onPostExecute
        // or onCancelled.
        showProgressBar(true);
        dogetlist(LISTVIEW_ACTION_INIT);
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

    /**
     * INIT cancels both tasks and resets paging. REFRESH is ignored while a refresh is still
     * running, and it cancels any load-more. MORE is ignored while a previous load-more is
     * running. The adapter over noticeTopics is built once and kept.
     */
    public void dogetlist(int listaction) {
        // Guard so dogetlist never dereferences a null adapter; in the normal flow onCreate has
        // already built it.
        if (mAdapter == null) {
            mAdapter = new NoticeTopicListviewAdapter(mContext, noticeTopics);
        }
        if (listaction == LISTVIEW_ACTION_INIT) {
            page = 1;
            // Clears the rows before the load starts, so the list stays empty until the result
            // arrives.
            mAdapter.clear();
            CleanUtil.cancelTask(refreshttask);
            CleanUtil.cancelTask(getmoretask);
            refreshttask = new getlistTask(listaction);
            refreshttask.execute();
        } else if (listaction == LISTVIEW_ACTION_REFRESH) {
            if (CleanUtil.isAsynctaskFinished(refreshttask)) {
                page = 1;
                CleanUtil.cancelTask(getmoretask);
                refreshttask = new getlistTask(listaction);
                refreshttask.execute();
            }
        } else if (listaction == LISTVIEW_ACTION_MORE) {
            // MORE checks only its own task, so a load-more can start while a refresh is still
            // running.
            if (CleanUtil.isAsynctaskFinished(getmoretask)) {
                getmoretask = new getlistTask(listaction);
                getmoretask.execute();
            }
        }
    }

    public class getlistTask extends AsyncTask<Void, Void, List<NoticeTopic>> {
        /**
         * The constructor overwrites this default; the value selects both the fetch rule in
         * doInBackground and the merge in onPostExecute.
         */
        private int action = LISTVIEW_ACTION_INIT;
        /**
         * Set only when the fetch throws; onPostExecute reads it on the UI thread to report the
         * failure.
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
        protected List<NoticeTopic> doInBackground(Void... voids) {
            boolean refresh = false;
            // Cache entries are per topic id, and only page 1 is ever written, so each entry holds
            // the first page of its topic.
            String key = "cache_" + topic.getId();
            if (action == LISTVIEW_ACTION_REFRESH || action == LISTVIEW_ACTION_MORE)
                refresh = true;
            // This local shadows the activity's noticeTopics field, so the background work does
            // not touch the field.
            List<NoticeTopic> noticeTopics = new ArrayList<>();
            // Because && binds tighter than ||, every REFRESH or MORE goes to the network, but
            // INIT does so only when the device is online and no cache exists. Example: an INIT
            // while online with a cache present, or any INIT while offline, reads the cache
            // instead.
            if (Chmobileutil.checkNet(NoticeTopicListActivity.this) && !CacheUtil.isExistDataCache(NoticeTopicListActivity.this, key) || refresh) {
                try {
                    // page is read here on the worker thread; dogetlist sets it before execute,
                    // and onPostExecute increments it after the task ends.
                    noticeTopics = SchoolApp.mXxtApisExt.getNoticeList(new GetNoticeTask(page));
                    if (page == 1 && noticeTopics != null) {
                        CacheUtil.saveObject(NoticeTopicListActivity.this, noticeTopics, key);
                    }
                } catch (SchoolException e) {
                    // A null result makes every branch of onPostExecute skip the list update, so
                    // the current rows stay in place.
                    noticeTopics = null;
                    errorData = new RemoteErrorData(new com.ralsarex.mobile72.hjnew.exceptions.SchoolException(e.getMessage()));
                }
            } else {
                // Unchecked cast; the write above stores a List<NoticeTopic> under this key.
                noticeTopics = (List<NoticeTopic>) CacheUtil.readObject(NoticeTopicListActivity.this, key);
            }
            return noticeTopics;
        }

        @Override
        protected void onPostExecute(List<NoticeTopic> result) {
            super.onPostExecute(result);
            boolean nomore = false;
            // The failure is reported, but the method goes on, so paging and list mode are still
            // updated below.
            if (errorData != null) {
                onRequestFail(errorData);
            }
            switch (action) {
                case LISTVIEW_ACTION_INIT:
                    if (result != null) {
                        mAdapter.clear();
                        mAdapter.addAll(result);
                        mList.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        // Example: 10 rows set nomore, while 25 rows, 0 rows or a null result
                        // leave it false.
                        if (result.size() > 0 && result.size() < DEFAULT_PAGE_SIZE)
                            nomore = true;
                    }
                    break;
                case LISTVIEW_ACTION_REFRESH:
                    if (result != null) {
                        mAdapter.clear();
                        mAdapter.addAll(result);
                        mList.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        if (result.size() > 0 && result.size() < DEFAULT_PAGE_SIZE)
                            nomore = true;
                    }
                    break;
                case LISTVIEW_ACTION_MORE:
                    if (result != null) {
                        mAdapter.addAll(result);
                        mAdapter.notifyDataSetChanged();
                        if (result.size() > 0 && result.size() < DEFAULT_PAGE_SIZE)
                            nomore = true;
                    }
                    break;
            }
            // Example: a first page of 25 rows moves page from 1 to 2 and enables pull-up; a later
            // page of 7 rows keeps page at 2 and disables pull-up. A null or empty result also
            // advances page.
            if (!nomore)
                page++;
            // Ends the pull animation before the mode is changed below.
            mList.onRefreshComplete();

            if (nomore)
                mList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            else
                mList.setMode(PullToRefreshBase.Mode.BOTH);
            showProgressBar(false);
        }

        @Override
        protected void onCancelled() {
            showProgressBar(false);
            super.onCancelled();
        }
    }

    /**
     * Row adapter over the list given by the activity; each row is a TopicNoticItem that shows the
     * notice title.
     */
    public class NoticeTopicListviewAdapter extends ArrayAdapter<NoticeTopic> {
        private List<NoticeTopic> notices;

        public NoticeTopicListviewAdapter(Context ctx, List<NoticeTopic> objects) {
            super(ctx, objects);
            this.notices = objects;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are; the cast requires the root of
            // article_list_item to be a TopicNoticItem.
            TopicNoticItem item = (TopicNoticItem) convertView;

            if (item == null) {
                item = (TopicNoticItem) View.inflate(NoticeTopicListActivity.this, R.layout.article_list_item, null);
            }
            item.setTitle(notices.get(position).getTitle());
            // A fresh listener is set on every bind, because a recycled row would otherwise keep
            // the position of an earlier row.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the activity's field rather than notices; both refer to the list
                    // passed to the constructor.
                    NoticeTopic noticeTopic = noticeTopics.get(position);
                    McWebViewActivity.launchActivity(mContext, noticeTopic.getTitle(), noticeTopic.getUrl());
                }
            });
            return item;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The refreshable ListView may carry header views that count in position, so they are
        // subtracted before indexing noticeTopics. Example: with one header, a tap at position 3
        // opens row 2.
        int headercount = mList.getRefreshableView().getHeaderViewsCount();
        NoticeTopic noticeTopic = noticeTopics.get(position - headercount);
        McWebViewActivity.launchActivity(mContext, noticeTopic.getTitle(), noticeTopic.getUrl());
    }

    @Override
    public void setEmpty(int messageId) {
        // These overrides apply the base list activity's hooks to this layout's empty text and
        // pull list.
        mEmpty.setText(messageId);
    }

    @Override
    public void showList(boolean show) {
        mList.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showEmpty(boolean show) {
        mEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
