/*
 * Shows the user's saved favorites in a list, lets them filter it with a search box and delete an
 * entry after a confirmation dialog. onCreate reads the "currentid" extra, wires the views in init
 * and then calls syncFromNetwork, which asks the task manager for the list. Results come back
 * through onUpdate, keyed by an integer code, and are copied into FavoriteListAdapter. A delete is
 * also sent through the task manager, and its success triggers a fresh sync. The progress bar and
 * the empty-result view are shown and hidden around each request.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolListActivity;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.Favorite;
import com.ralsarex.mobile72.hjnew.data.FavoriteResult;
import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.fragment.dialog.ProgressDialogFragment;
import com.ralsarex.mobile72.hjnew.task.clazzwork.FavoriteDelTask;
import com.ralsarex.mobile72.hjnew.task.clazzwork.FavoriteGetTask;
import com.ralsarex.mobile72.hjnew.utils.FaceUtils;
import com.ralsarex.mobile72.hjnew.utils.L;
import com.ralsarex.mobile72.hjnew.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class FavoriteListActivity extends SchoolListActivity{

	private static final String TAG = "FavoriteListActivity";
	/**
	 * Id passed in by the launching screen and sent with every list request; null if the extra was
	 * missing.
	 */
	private String currentid;
	private View mSearchLayout;
	private View mProgressBar;
	private View mPullView;
	private EditText mSearchEdit;
	private ImageView mSearch_icon;
	private View mSearchEmpty;
	private ListView mSearchList;
	/**
	 * Current search text; null means no search term is sent with the list request.
	 */
	private String mQueryKey;
	private static FavoriteDelTask favoriteDelTask;
	private static FavoriteGetTask favoriteGetTask;
	private FavoriteListAdapter mQueryAdapter;
	/**
	 * Starts as the adapter's own list; after the first load it points to the list returned by the
	 * request instead.
	 */
	private List<Favorite> mFavorites = new ArrayList<Favorite>();
	
	
	 /**
	  * Caches a row's three text views in the row's tag so recycled rows skip findViewById.
	  */
	 static class ViewHolder {
		public TextView nameView;
		public TextView dateView;
		public TextView contentView;
	 }
	 
	/**
	 * Builds the launch intent; onCreate reads "currentid" back and finishes the screen if the
	 * intent has no extras.
	 */
	public static Intent getIntent(Context from,String currentid){
			Intent intent = new Intent(from, FavoriteListActivity.class);
	        intent.putExtra("currentid", currentid);
	        return intent;
	}
		 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite_list);
		Bundle extras = getIntent().getExtras();
		// Without extras, init never runs and no request is made, so the view fields stay null.
		if (extras == null) {
            L.e(this, "extras is null");
            finish();
        } else {
        	currentid = extras.getString("currentid");
        	// init must come first: syncFromNetwork reads mQueryAdapter to decide whether to show
        	// the progress bar.
        	init();
    		syncFromNetwork();
        }
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
	            // Back with an empty search box while the pull view is showing closes the screen
	            // through the default handling below.
	            if (mSearchEdit.getText().toString().equals("") && mPullView.isShown()) {
	                finish();
	            } else if (mSearchLayout.isShown()
	                    || (!mPullView.isShown() && !mSearchEdit.getText().toString().equals(""))) {
	                // Otherwise, leaving search mode resets the query to null and reloads, and the
	                // key press is consumed so the screen stays open.
	                switchToNormalMode();
	                syncFromNetwork();
	                return true;
	            }
	      }
	        return super.onKeyDown(keyCode, event);
	}
		
	private void switchToSearchMode() {
		mSearchLayout.setVisibility(View.VISIBLE);
		mSearchEdit.setVisibility(View.VISIBLE);
		mSearchList.setVisibility(View.VISIBLE);
		mSearchEmpty.setVisibility(View.GONE);
		mPullView.setVisibility(View.GONE);
		mSearch_icon.setVisibility(View.VISIBLE);
    }

    /**
     * Clearing both the text and mQueryKey makes the next request unfiltered.
     */
    private void switchToNormalMode() {
    	mSearchLayout.setVisibility(View.GONE);
        mPullView.setVisibility(View.GONE);
    	mSearchEdit.setText("");
        mQueryKey = null;
        mPullView.setVisibility(View.GONE);
        syncFromNetwork();
    }
    
    private String getQueryString() {
        return mQueryKey;
    }
    
    
    private void syncFromNetwork() {
        L.d(this, "queryFromNetwork");
        // The reply arrives later in onUpdate with code 214, or as a failure.
        getTaskManager().getFavouriteMsgs(getQueryString(),currentid);
        showProgressIfNeed();
    }
    
    private void showProgressIfNeed() {
        // The spinner appears only when there are no rows yet, so a refresh over existing rows
        // leaves them visible.
        if (mQueryAdapter.isEmpty()) {
        	mProgressBar.setVisibility(View.VISIBLE);
            mSearchEmpty.setVisibility(View.GONE);
        }
    }
    
    private void onSyncEnd() {
        if (mProgressBar.getVisibility() != View.GONE) {
            mProgressBar.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onUpdate(int what, BaseData data, boolean successed) {
    	// Codes 213 and 214 are handled here; any failure, whatever its code, closes the delete
    	// dialog and stops the spinner.
    	if(successed){
    		// favorite deleted
    		if (what == 213){
    	        Result result = (Result) data;
    	        dismissDialog(FavoriteDelDialog.class);
    	        L.d(this, "favoriteDelTask onSucceed");
    	        Toast.makeText(this,
	                            result.getDesc(), Toast.LENGTH_SHORT).show();
    	        // Reloads so the deleted row disappears.
    	        syncFromNetwork();
    	    }
    		// favorite list loaded
    		if (what == 214) {
    			// This also empties the adapter's list while it is still shared; setFavorites then
    			// refills the adapter from the new result.
    			mFavorites.clear();
            	mFavorites = ((FavoriteResult) data).getmFavoriteList();
            	mQueryAdapter.setFavorites(mFavorites);
            	mQueryAdapter.notifyDataSetChanged();
            	mSearchList.setAdapter(mQueryAdapter);
            	    	
            	// Sets the empty view both ways, because setFavorites can only show it and never
            	// hides it.
            	if (mQueryAdapter.getCount() == 0){
                	mSearchEmpty.setVisibility(View.VISIBLE);
                }else{
                	mSearchEmpty.setVisibility(View.GONE);
                }
                onSyncEnd();
    	    }
    	}else{
    	    dismissDialog(FavoriteDelDialog.class);
    	    L.d(this, "favoriteDelTask onFailed");
    	    onSyncEnd();
    	}		
    }
    
    /**
     * Serves rows from its own list object; the activity replaces that list's contents only
     * through setFavorites.
     */
    class FavoriteListAdapter extends BaseAdapter {
        private List<Favorite> mFavorites;
        FavoriteListAdapter(List<Favorite> Favorites) {
            mFavorites = Favorites;
        }

        @Override
        public int getCount() {
            return mFavorites.size();
        }

        @Override
        public Object getItem(int position) {
            return mFavorites.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the favorite's own id, so the row id given to list listeners matches the server
            // record.
            return mFavorites.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Inflates with the parent but without attaching it, so the list can lay out the
                // row itself.
                convertView = getLayoutInflater().inflate(R.layout.favorite_list_item, parent, false);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.favorite_name);
                holder.dateView = (TextView) convertView.findViewById(R.id.favorite_date);
                holder.contentView = (TextView) convertView.findViewById(R.id.favorite_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Favorite item = (Favorite) getItem(position);
            holder.dateView.setText(item.getTime());
            // The content text is passed through FaceUtils.replaceFace before it is shown.
            holder.contentView.setText(FaceUtils.replaceFace(FavoriteListActivity.this, item.getContent()));
            holder.nameView.setText(item.getContentUserName());
            return convertView;
        }
        
        public void setFavorites(List<Favorite> favorite) {
            // Clears and copies instead of keeping the caller's list, so later changes to that
            // list do not reach the adapter.
            mFavorites.clear();
            mFavorites.addAll(favorite);
            notifyDataSetChanged();
            if (favorite.size() == 0) {
            	mSearchEmpty.setVisibility(View.VISIBLE);
            }
        }
        
    }
    
  
    private View.OnClickListener mOnClickSearch = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switchToSearchMode();
        }
    };
    
    private View.OnClickListener mOnClickSearchIcon = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switchToSearchMode();
            mQueryKey = mSearchEdit.getEditableText().toString();
            syncFromNetwork();
            hideKeyboard(mSearchEdit.getWindowToken());
            
        }
    };
    private void init(){
    	mProgressBar = findViewById(R.id.progress_container);
    	mSearch_icon = (ImageView) findViewById(R.id.favorite_search_icon);
    	mSearch_icon.setOnClickListener(mOnClickSearchIcon);
    	mSearchEdit = (EditText) findViewById(R.id.favorite_search_key);
    	hideKeyboard(mSearchEdit.getWindowToken());
    	mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty query is ignored, and false lets the keyboard handle the action in
                    // its default way.
                    mQueryKey = mSearchEdit.getEditableText().toString();
                    if (!TextUtils.isEmpty(mQueryKey)) {
                        syncFromNetwork();
                        hideKeyboard(mSearchEdit.getWindowToken());
                        return true;
                    }
                }
                return false;
            }
        });
    	mSearchLayout = findViewById(R.id.favorite_search_list_layout);
        mSearchEmpty = findViewById(R.id.favorite_search_empty);
        mSearchList = (ListView) findViewById(R.id.favorite_search_list);
        // The adapter starts with the activity's list object, so that list and the adapter's list
        // are the same object until the first load.
        mQueryAdapter = new FavoriteListAdapter(mFavorites);
    	mSearchList.setAdapter(mQueryAdapter);
    	mPullView = findViewById(R.id.base_pull_list);
    	setTitle(R.string.favorite_my);
    	mSearchList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long rowId) {
				 Favorite favorite = (Favorite) parent.getItemAtPosition(position);
				 if (favorite != null) {
					 // Copied into a final local so the dialog's button listener can use it after
					 // the row is recycled.
					 final long id = favorite.getId();
					 new CustomDialog(FavoriteListActivity.this)
						.setTitle("删除")
						.setMessage("确定删除该收藏记录?")
						.setCancelable(false)
						.setCanceledOnTouchOutside(false)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							// Sends the favorite id and the account's getimId value as strings;
							// the outcome returns to onUpdate as code 213 or as a failure.
							getTaskManager().delFavouriteMsg(String.valueOf(id), String.valueOf(getAccount().getimId()));
							dialog.dismiss();
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							}
						})
						.show();
				 }
						return true;
					}
				
			});
    }
    
    /**
     * Progress dialog for a running delete; cancelling it calls stop(true) on favoriteDelTask, but
     * only when that field is set.
     */
    public static class FavoriteDelDialog extends ProgressDialogFragment {
		@Override
		protected String getMessage() {
			
			return "删除中...";
		}
		@Override
		protected void onCancel() {
		   if (favoriteDelTask != null) {
			   favoriteDelTask.stop(true);
           }
	    }
    }
    
}
