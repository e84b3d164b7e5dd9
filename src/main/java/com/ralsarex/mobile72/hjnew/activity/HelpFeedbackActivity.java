/*
 * Shows a paged list of help topics for the Topic passed in the launch intent, with pull-down to
 * reload and pull-up to load further pages. dogetlist starts a getlistTask for an init, refresh or
 * load-more action. Each task fetches one page from the network or reads the cached first page in
 * the background. Its onPostExecute then merges the rows into the adapter over noticeTopics. The
 * shared page counter advances only after a full page arrives, and that same case switches the
 * list into a mode that allows pull-up.
 */
package com.ralsarex.mobile72.hjnew.activity;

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
import com.ralsarex.mobile72.hjnew.data.NoticeTopic;
import com.ralsarex.mobile72.hjnew.data.RemoteErrorData;
import com.ralsarex.mobile72.hjnew.task.network.GetHelpTask;
import com.ralsarex.mobile72.hjnew.topic.ArrayAdapter;
import com.ralsarex.mobile72.hjnew.utils.CacheUtil;
import com.ralsarex.mobile72.hjnew.utils.Chmobileutil;
import com.ralsarex.mobile72.hjnew.widget.PullToRefreshBase;
import com.ralsarex.mobile72.hjnew.widget.PullToRefreshListView;
import com.ralsarex.mobile72.hjnew.widget.TopicNoticItem;
import com.xintong.android.school.ext.exception.SchoolException;
import com.xintong.android.school.ext.model.Topic;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助反馈
 **/
public class HelpFeedbackActivity extends SchoolListActivity implements
        AdapterView.OnItemClickListener {
    private static final String TAG = "FeedbackActivity";
    /**
     * A result with fewer than 25 entries is taken as the last page; 25 or more advances page and
     * keeps pull-up enabled.
     */
    public static final int DEFAULT_PAGE_SIZE = 25;
    public static final int LISTVIEW_ACTION_INIT = 0x01;
    public static final int LISTVIEW_ACTION_REFRESH = 0x02;
    public static final int LISTVIEW_ACTION_MORE = 0x03;
    /**
     * One-based page number sent with GetHelpTask; init and refresh reset it to 1, and
     * onPostExecute increments it after a full page.
     */
    private int page = 1;
    private Context mContext;

    /**
     * Handed to the adapter and read by index in the click handlers, so positions there are taken
     * as indexes into this list.
     */
    private List<NoticeTopic> noticeTopics = new ArrayList<NoticeTopic>();
    private NoticeTopicListviewAdapter mAdapter;
    private Intent intent;
    private Topic topic;

    // 显示数据列表
    protected PullToRefreshListView mList;
    protected View mProgressBar;
    protected TextView mEmpty;

    /**
     * Serves both the init and refresh actions; getmoretask serves load-more only.
     */
    private getlistTask refreshttask;
    private getlistTask getmoretask;

    /**
     * The caller must supply a non-null topic, because doInBackground builds its cache key from
     * the topic id.
     */
    public static void launchActivity(Context context, Topic topic) {
        Intent intent = new Intent(context, HelpFeedbackActivity.class);
        intent.putExtra("topic", topic);
        context.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpfeedback_layout);
        mContext = this;
        intent = getIntent();
        topic = (Topic) getIntent().getSerializableExtra("topic");
        setTitle("帮助反馈");
        setRightButton(R.string.feedback_text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackActivity.launchActivity(mContext);
            }
        });
        initView();
    }

    private void initView() {
        mAdapter = new NoticeTopicListviewAdapter(mContext, noticeTopics);
        mEmpty = (TextView) findViewById(android.R.id.empty);
        mList = (PullToRefreshListView) findViewById(R.id.base_pull_list);
        mList.setLoadingDrawable(this.getResources().getDrawable(
                R.drawable.icon_refresh));
        // Starts with pull-down only; onPostExecute enables pull-up once a full page has arrived.
        mList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mList.setAdapter(mAdapter);
        mList.setEmptyView(findViewById(android.R.id.empty));
        setEmpty(R.string.empty_no_problem);
        mList.setOnRefreshListener(mOnRefreshListener);
        showProgressBar(true);
        dogetlist(LISTVIEW_ACTION_INIT);
    }

    /**
     * For init it resets the page, clears rows and cancels both tasks before starting a fresh one.
     * Refresh and load-more are skipped while the previous task of their kind is unfinished, so a
     * second pull-up during a running load-more does nothing.
     */
    public void dogetlist(int action) {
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
                // A pending load-more is cancelled because page is back at 1, and its later page
                // would otherwise be appended onto the reloaded list.
                CleanUtil.cancelTask(getmoretask);
                refreshttask = new getlistTask(action);
                refreshttask.execute();
            }
        } else if (action == LISTVIEW_ACTION_MORE) {
            if (CleanUtil.isAsynctaskFinished(getmoretask)) {
                getmoretask = new getlistTask(action);
                getmoretask.execute();
            }
        }
    }

    /**
     * Runs one fetch for its action; errorData is filled on the background thread and reported on
     * the UI thread in onPostExecute.
     */
    public class getlistTask extends AsyncTask<Void, Void, List<NoticeTopic>> {
        private int action = LISTVIEW_ACTION_INIT;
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
            // One cache entry per topic, e.g. id 7 gives the key "cache_7".
            String key = "cache_" + topic.getId();
            boolean isRefresh = false;
            if (action == LISTVIEW_ACTION_REFRESH
                    || action == LISTVIEW_ACTION_MORE)
                isRefresh = true;
            List<NoticeTopic> result = new ArrayList<NoticeTopic>();
            // && binds tighter than ||, so refresh and load-more always go to the network. Init
            // goes to the network only when the connectivity check passes and no cache exists for
            // the key. Otherwise init reads the cached list.
            if (Chmobileutil.checkNet(mContext)
                    && CacheUtil.isExistDataCache(mContext, key) == false
                    || isRefresh) {
                try {
                    result = SchoolApp.mXxtApisExt
                            .getHelpList(new GetHelpTask(page));
                    // Only page 1 is cached, so the cache always holds the first page that init
                    // can show offline.
                    if (page == 1 && result != null) {
                        CacheUtil.saveObject(mContext, result, key);
                    }
                } catch (SchoolException e) {
                    // A failed request yields null, which onPostExecute handles the same way as an
                    // empty page.
                    result = null;
                    errorData = new RemoteErrorData(
                            new com.ralsarex.mobile72.hjnew.exceptions.SchoolException(
                                    e.getMessage()));
                }
            } else {
                result = (List<NoticeTopic>) CacheUtil.readObject(mContext,
                        key);
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<NoticeTopic> result) {
            super.onPostExecute(result);
            // True means no further page is expected; false means a full page arrived. For
            // example, 25 rows gives false, page 2 and BOTH mode, while 10 rows gives true and
            // pull-down only.
            boolean isSuccess = false;
            // The error is reported, but processing continues so the refresh indicator and
            // progress bar are still reset.
            if (errorData != null) {
                onRequestFail(errorData);
            }
            switch (action) {
                case LISTVIEW_ACTION_INIT:
                    isSuccess = true;
                    // An empty or null init result leaves isSuccess true and the list empty, so
                    // the empty view shows.
                    if (result != null && result.size() != 0) {

                        mAdapter.clear();
                        mAdapter.addAll(result);
                        mList.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        if (result.size() > 0
                                && result.size() < DEFAULT_PAGE_SIZE)
                            isSuccess = true;
                        else
                            isSuccess = false;
                    }
                    break;
                case LISTVIEW_ACTION_REFRESH:
                    // A refresh that returns nothing keeps the rows already shown.
                    if (result == null || result.size() == 0) {
                        isSuccess = true;
                    } else {
                        mAdapter.clear();
                        mAdapter.addAll(result);
                        mList.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        if (result.size() > 0
                                && result.size() < DEFAULT_PAGE_SIZE)
                            isSuccess = true;
                        else
                            isSuccess = false;
                    }
                    break;
                case LISTVIEW_ACTION_MORE:
                    if (result == null || result.size() == 0) {
                        isSuccess = true;
                    } else {
                        // Load-more appends to the existing rows instead of clearing them.
                        mAdapter.addAll(result);
                        mAdapter.notifyDataSetChanged();
                        if (result.size() > 0
                                && result.size() < DEFAULT_PAGE_SIZE)
                            isSuccess = true;
                        else
                            isSuccess = false;
                    }
                    break;
                default:
                    break;
            }

            if (!isSuccess) {
                page++;
            }
            // Stops the pull indicator whatever the outcome, before the mode is changed.
            mList.onRefreshComplete();
            if (isSuccess) {
                mList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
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

    /**
     * Pull-down maps to refresh and pull-up to load-more; pull-up is only reachable while the list
     * is in BOTH mode.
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

    @Override
    public void setEmpty(int resid) {
        mEmpty.setText(resid);
    }

    public void showList(boolean show) {
        mList.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showEmpty(boolean show) {
        mEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        // ListView positions count header views such as the pull header. With one header, position
        // 1 maps to noticeTopics index 0.
        final int headerCount = mList.getRefreshableView()
                .getHeaderViewsCount();
        final NoticeTopic item = noticeTopics.get(position - headerCount);
        final String title = item.getTitle(), url = item.getUrl();
        McWebViewActivity.launchActivity(mContext, title, url);
        startActivity(intent);
    }

    @SuppressWarnings("rawtypes")
    public class NoticeTopicListviewAdapter extends ArrayAdapter<NoticeTopic> {

        private List<NoticeTopic> notices;

        public NoticeTopicListviewAdapter(Context ctx, List<NoticeTopic> objects) {
            super(ctx, objects);
            notices = objects;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when the list passes one in; otherwise a new item is
            // inflated from the layout.
            TopicNoticItem item = (TopicNoticItem) convertView;
            if (item == null) {
                item = (TopicNoticItem) View.inflate(mContext,
                        R.layout.article_list_item, null);
            }
            item.setTitle(notices.get(position).getTitle());
            // Each bind installs a fresh listener capturing this position, so a reused row opens
            // the topic it currently shows.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NoticeTopic topic = noticeTopics.get(position);
                    McWebViewActivity.launchActivity(mContext,
                            topic.getTitle(), topic.getUrl());
                }
            });
            return item;
        }
    }
}
