/*
 * Shows the comments on one dynamic entry whose id arrives in the intent extras, lets the user
 * post a new comment, and pages through further comments with pull-to-refresh. Comments are first
 * read from the local data source in a background AsyncTask, then, when asked, a network fetch is
 * started through the task manager. Replies come back in onUpdate, which writes them to the local
 * data source and reloads or replaces the list. The activity and its adapter share mComments,
 * which setDynamicComments replaces in place. Pull-down asks for the list from cursor 0; pull-up
 * asks for comments after the last loaded comment id.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;
import com.ralsarex.mobile72.hjnew.activity.utils.AlertUtil;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.DynamicComment;
import com.ralsarex.mobile72.hjnew.data.ListDynamicCommentResult;
import com.ralsarex.mobile72.hjnew.data.RemoteErrorData;
import com.ralsarex.mobile72.hjnew.utils.AvatarUrlUtils;
import com.ralsarex.mobile72.hjnew.utils.ImageUtils;
import com.ralsarex.mobile72.hjnew.widget.PullToRefreshBase;
import com.ralsarex.mobile72.hjnew.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class DynamicCommentListActivity extends SchoolActivity {

	/**
	 * Extra key written by getIntent and read in onCreate, where a missing value falls back to 0.
	 */
	public static final String BUNDLE_DYNAMIC_ID = "dynamic_id";
	
	private PullToRefreshListView mListView;
	protected TextView mEmpty;
    protected View mProgressBar;
    private DynamicCommentAdapter mAdapter;
    /**
     * The adapter reads this same instance for its count, items and ids, so contents are changed
     * in place (cleared and refilled) rather than the field being reassigned.
     */
    private ArrayList<DynamicComment> mComments=  new ArrayList<DynamicComment>();
    
    private EditText inputMessage;
    private Button sendBtn;
    
    private long dynamicId;
    
    
    
	/**
	 * Dispatches on the update code: 203 replaces the list from a full fetch, 205 handles the
	 * result of posting a comment, and 209 merges extra comments from a pull-up load; every branch
	 * that ends a pull calls onRefreshComplete so the refresh indicator stops.
	 */
	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		if (what == 203) {
			if (data instanceof RemoteErrorData) {
				Toast.makeText(this, "服务器通讯错误", Toast.LENGTH_SHORT).show();
				mListView.onRefreshComplete();
			}else{
				ListDynamicCommentResult res = (ListDynamicCommentResult)data;
				// A null or empty list only shows the empty text, leaving the adapter's previous
				// contents and the local store untouched.
				if(res.getDynamicComments()==null||res.getDynamicComments().size()==0){
					mEmpty.setVisibility(View.VISIBLE);
					mListView.onRefreshComplete();
				}else{
					mEmpty.setVisibility(View.GONE);
					mAdapter.setDynamicComments(res.getDynamicComments());
					mAdapter.notifyDataSetChanged();
					getDataSource().insertDynamicComments(res.getDynamicComments(), getAccount().getUserId());
					// Exactly 16 comments enables pull-up paging as well; any other count leaves
					// the current mode as it is.
					if(res.getDynamicComments().size() == 16){
						mListView.setMode(PullToRefreshBase.Mode.BOTH);
					}
					mListView.onRefreshComplete();
				}
			}
		}else if(what == 205){
			if (data instanceof RemoteErrorData) {
				Toast.makeText(this, "评论发表失败", Toast.LENGTH_SHORT).show();
				AlertUtil.hideeProcess();
				return;
			}
			com.ralsarex.mobile72.hjnew.data.Result res = (com.ralsarex.mobile72.hjnew.data.Result)data;
			// Only a result value of 1 counts as success; any other value shows the failure toast
			// and keeps the typed text.
			Toast.makeText(this, res.getResult() == 1 ? "评论发表成功" : "评论发表失败", Toast.LENGTH_SHORT).show();
			if(res.getResult()==1){
				inputMessage.setText("");
				// After a successful post, the list is emptied and loadData(true) reloads from the
				// local store and then starts a network fetch, so the new comment shows up.
				mComments.clear();
				
				InputMethodManager imm = (InputMethodManager) getSystemService(  
				        INPUT_METHOD_SERVICE);  
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
				
				loadData(true);
			}
			// Closes the progress dialog opened by the send button; the error path above closes it
			// before returning.
			AlertUtil.hideeProcess();
		}else if (what == 209) {
			if (data instanceof RemoteErrorData) {
				Toast.makeText(this, "服务器通讯错误", Toast.LENGTH_SHORT).show();
				mListView.onRefreshComplete();
				return;
			}
			ListDynamicCommentResult dynamics = (ListDynamicCommentResult) data;
			List<DynamicComment> list = dynamics.getDynamicComments();
			// New comments go into the local store first, and loadData(false) then rereads the
			// store without starting another network fetch. If fewer than 16 come back, for
			// example 5, the mode drops to pull-from-start only and further pull-up loads stop.
			getDataSource().insertDynamicComments(list, getAccount().getUserId(), true);
			loadData(false);
			mListView.onRefreshComplete();
			if (list.size() < 16) {
				mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}
	}

	/**
	 * Builds the launch intent with the dynamic id stored under BUNDLE_DYNAMIC_ID; the caller
	 * still has to start it.
	 */
	public static Intent getIntent(Context context, long dynamicId) {
        Intent intent = new Intent(context, DynamicCommentListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(BUNDLE_DYNAMIC_ID, dynamicId);
        intent.putExtras(bundle);
        return intent;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mc_dynamic_comment_list);
        setTitle(R.string.mc_dynamic_comment_list_title);
        dynamicId = getIntent().getLongExtra(BUNDLE_DYNAMIC_ID, 0);
        inputMessage = (EditText) findViewById(R.id.input_message);
        sendBtn = (Button) findViewById(R.id.send_btn);
        
        mListView = (PullToRefreshListView) findViewById(R.id.base_pull_list);
        mListView.setLoadingDrawable(getResources().getDrawable(R.drawable.icon_refresh));
        mProgressBar = findViewById(R.id.progress_container);
        mEmpty = (TextView) findViewById(android.R.id.empty);
        mEmpty.setText("暂无评论");
        // Text that is empty or only whitespace is rejected with a toast. Otherwise a blocking
        // progress dialog is shown and the untrimmed text is sent; the outcome arrives in
        // onUpdate.
        sendBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(inputMessage.getText()!=null && !inputMessage.getText().toString().trim().equals("")){
					 AlertUtil.processThread(DynamicCommentListActivity.this, "提示", "正在发送，请稍候...");
					 getTaskManager().sendDynamicComment(inputMessage.getText().toString(), dynamicId);
				}else{
					Toast.makeText(DynamicCommentListActivity.this, "评论不能为空",Toast.LENGTH_SHORT).show();
				}
			}
		});
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				syncFromNetwork();
				
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				syncMoreFromNetwork();
				
			}
		});
        
        mAdapter = new DynamicCommentAdapter();
        mListView.setAdapter(mAdapter);
        
        // Passing true makes the first local load go on to a network fetch with the refresh
        // indicator showing.
        loadData(true);
	}
	
	private void syncMoreFromNetwork() {
		// Expects at least one loaded comment; the last comment's id is sent as the paging cursor
		// together with the dynamic id.
		DynamicComment last = mComments.get(mComments.size()-1);
		if(last != null){
			long lastId = last.getCommentId();
			getTaskManager().getMoreDynamicComments(lastId, dynamicId);
		}
	}

	/**
	 * 从本地数据库加载评论
	 */
	private void loadData(boolean shouldSync) {
		new LoadContacts(shouldSync).execute();
	}

	private class LoadContacts extends AsyncTask<Integer, Void, List<DynamicComment>> {

		boolean shouldSync = true;
		
		public LoadContacts(boolean shouldSync) {
			this.shouldSync = shouldSync;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<DynamicComment> doInBackground(Integer... params) {
			// Runs off the UI thread, so only the data-source read happens here; the adapter is
			// updated in onPostExecute on the UI thread.
			return mDataSource.getDynamicCommentsByCommentId(dynamicId, getAccount().getUserId());
		}

		@Override
		protected void onPostExecute(List<DynamicComment> result) {
			mAdapter.setDynamicComments(result);
			if (shouldSync) {
				// The indicator stays in refreshing state until onUpdate calls onRefreshComplete.
				mListView.setRefreshing();
				syncFromNetwork();
			}else{
				onSyncEnd();
			}
		}

		/**
		 * Makes the list visible, hides the progress container, and shows the empty text only when
		 * mComments has no items.
		 */
		public void onSyncEnd() {
			showList(true);
			showProgressBar(false);
			showEmpty(mAdapter.isEmpty());
			mListView.onRefreshComplete();
		}

		public void showProgressBar(boolean show) {
			DynamicCommentListActivity.this.mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
		}

		public void showList(boolean show) {
			mListView.setVisibility(show ? View.VISIBLE : View.GONE);
		}

		public void showEmpty(boolean show) {
			mEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 从网络同步评论
	 */
	private void syncFromNetwork() {
		// Passes 0 as the cursor argument, where syncMoreFromNetwork passes the last comment id.
		getTaskManager().getDynamicComments(0, dynamicId);
	}

	/**
	 * 评论列表适配器 
	 */
	class DynamicCommentAdapter extends BaseAdapter {

		public DynamicCommentAdapter() {
			super();
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isEmpty() {
			return mComments.isEmpty();
		}

		public void setDynamicComments(List<DynamicComment> list) {
			// Empties and refills the shared list so the adapter keeps the same instance, then
			// notifies the ListView.
			mComments.clear();
			mComments.addAll(list);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mComments.size();
		}

		@Override
		public Object getItem(int position) {
			return mComments.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids come from each comment's local id; hasStableIds returns false, so the
			// ListView does not rely on them across changes.
			return mComments.get(position).get_id();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DynamicComment comment = (DynamicComment) getItem(position);
			
			MsgCenterListViewHolder holder;
			// A recycled view is reused only if its tag is a holder, which it is once it has been
			// inflated by the else branch.
			if (convertView != null && convertView.getTag() instanceof MsgCenterListViewHolder) {
				holder = (MsgCenterListViewHolder) convertView.getTag();
			} else {
				convertView = getLayoutInflater().inflate(R.layout.dynamic_comment_list_item, parent,false);
				holder = new MsgCenterListViewHolder();
				holder.senderName = (TextView) convertView.findViewById(R.id.sender_name);
				holder.avatar = (ImageView) convertView.findViewById(R.id.sender_avatar);
				holder.sendTime = (TextView) convertView.findViewById(R.id.send_time);
				holder.content = (TextView) convertView.findViewById(R.id.msg_content);
				convertView.setTag(holder);
			}
			String senderName = comment.getSenderNickname();
			// A null or blank nickname falls back to the sender name.
			if(senderName == null || senderName.trim().equals("")){
				senderName = comment.getSenderName();
			}
			holder.senderName.setText(senderName);
			holder.sendTime.setText(comment.getUpdateTime());
			holder.content.setText(comment.getCommentContent());
			ImageUtils.displayAvatar(AvatarUrlUtils.getLargeAvatarUrl(comment.getUserAvatar()), holder.avatar);
			return convertView;
		}

	}
	
	/**
	 * Caches a row's child views so that getView looks them up only once per inflated row.
	 */
	private class MsgCenterListViewHolder {
		public TextView senderName;
		public ImageView avatar;
		public TextView sendTime;
		public TextView content;
	}
}
