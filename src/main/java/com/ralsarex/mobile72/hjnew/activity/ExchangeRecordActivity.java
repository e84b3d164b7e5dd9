/*
 * Shows the user's exchange records with pull-to-refresh paging. initView requests the first page,
 * passing page_size 20 and cursor 0, and results come back through onUpdate. Code 231 replaces the
 * list and builds a new adapter, and code 232 appends to it. The id of the last record received is
 * kept in msg_id as the cursor for the next pull-up. The list mode decides whether pull-up is
 * offered, and the fetch task is stopped in onDestroy.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolListActivity;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.ExchangeRecordTask;
import com.ralsarex.mobile72.hjnew.data.ListExchangeRecordTaskResult;
import com.ralsarex.mobile72.hjnew.data.adapter.TimeLineAdapter;
import com.ralsarex.mobile72.hjnew.task.network.GetExchangeRecordTaskListTask;
import com.ralsarex.mobile72.hjnew.utils.UIUtilities;
import com.ralsarex.mobile72.hjnew.widget.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class ExchangeRecordActivity extends SchoolListActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	private TimeLineAdapter mAdapter;
	/**
	 * Paging cursor: the id of the last record from the latest page that had 16 or more items, or
	 * from the latest non-empty load-more result.
	 */
	private long msg_id;
	
	/**
	 * Page size sent with both the first-page and the load-more requests.
	 */
	private int page_size = 20;
	
	private TextView mEmpty;
   	private FrameLayout mEmptyLayout;
	private Context mContext;
	private View mFL;
	
	private List<ExchangeRecordTask> lists = new ArrayList<ExchangeRecordTask>();
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_record);
		mContext = this;
		initView();
	}
	private void initView() {
		mFL = findViewById(R.id.list_exchange_record);
		setTitle(getResources().getString(R.string.my_exchange_record));
		mList.setLoadingDrawable(getResources().getDrawable(R.drawable.icon_refresh));
		getExchangeRecordTask();
		mEmpty = (TextView) findViewById(android.R.id.empty);
	   	mEmptyLayout = (FrameLayout) findViewById(R.id.empty_ll);
		showProgressBar(true);
			
	}
	
	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		super.onUpdate(what, data, successed);
		if(what == 231){
			mList.onRefreshComplete();
			if (data instanceof ListExchangeRecordTaskResult) {//服务返回时候的回调
				lists.clear();
				ListExchangeRecordTaskResult mERResult = (ListExchangeRecordTaskResult) data;
				// The result's own list becomes lists, and the new adapter wraps that instance,
				// which is why later addAll calls on lists show up after notifyDataSetChanged.
				lists = mERResult.getExchangeRecordTask();
				if(lists.size()!=0){
					mFL.setVisibility(View.VISIBLE);
					showEmpty(false);
					// With fewer than 16 records, for example 12, only pull-down is enabled and
					// msg_id is left unchanged. With 16 or more, both directions are enabled and
					// the last record's id becomes the cursor.
					if(lists.size()<16){
						mList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						mList.setOnRefreshListener(this);
					}else{
						mList.setMode(PullToRefreshBase.Mode.BOTH);
						mList.setOnRefreshListener(this);
						msg_id = lists.get(lists.size()-1).getId();
					}
					
					mAdapter = new TimeLineAdapter(lists,ExchangeRecordActivity.this);
					mList.setAdapter(mAdapter);
				}else if(lists.size()==0){//没有兑换记录时显示空提示
					mFL.setVisibility(View.GONE);
					mList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					mList.setOnRefreshListener(this);
					setEmpty(R.string.no_record_data);
					showEmpty(true);
				}
			}
		}
			// The load-more branch applies data only when successed is true. An empty or null page
			// shows a no-more-data toast and turns off pull-up.
			if(what == 232){
				UIUtilities.showToast(mContext, "加载更多数据");
				mList.onRefreshComplete();
				if (successed && data instanceof ListExchangeRecordTaskResult) {
				ListExchangeRecordTaskResult result = (ListExchangeRecordTaskResult) data;
				List<ExchangeRecordTask> moremLists = result.getExchangeRecordTask();
				if(moremLists != null && moremLists.size()!=0){
					msg_id = moremLists.get(moremLists.size()-1).getId();
					lists.addAll(moremLists);
					mAdapter.notifyDataSetChanged();
				}else{
					UIUtilities.showToast(mContext, "无更多数据");
					mList.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
				}
				}
			}
		// Runs after every update code, so the progress bar shown in initView is hidden on the
		// first reply of any kind.
		showProgressBar(false);
	}
	@Override
	public void showEmpty(boolean show) {
		// Hides or shows both the wrapping layout and the text view together.
		mEmptyLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		mEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
	}
	
	//刷新兑换记录列表请求
	private void getExchangeRecordTask(){
		getTaskManager().getExchangeRecordTask(page_size,0);
	}
	//上拉加载更多兑换记录请求
	private void getMoreExchangeRecordTask(){
		getTaskManager().getMoreExchangeRecordTask(page_size,msg_id);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getExchangeRecordTask();
		
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getMoreExchangeRecordTask();
		
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the list fetch task when the screen is destroyed.
        getTaskManager().stopTask(GetExchangeRecordTaskListTask.class);
    }
	
}
