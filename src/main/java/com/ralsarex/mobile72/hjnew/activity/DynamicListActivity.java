/*
 * Shows the signed-in user's feed of posts ("dynamics") in a pull-to-refresh list with a header
 * row, and lets the user like posts, comment on them and play their voice attachments. On create,
 * the posts cached for the user are read on a background task and shown; when the intent asks for
 * it, a network sync then runs through the task manager. Every server answer comes back through
 * onUpdate, keyed by a numeric code: 202 for the first page, 208 for the next page, 212 for a like
 * and 205 for a comment. Like and comment answers are applied to the shown list in place, using
 * the data index of the clicked row saved in static fields. Voice playback downloads the file
 * through FileHelper, and the handler it is given starts a SpeexPlayer and a timer-driven frame
 * animation.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;
import com.ralsarex.mobile72.hjnew.activity.utils.AlertUtil;
import com.ralsarex.mobile72.hjnew.data.Account;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.Dynamic;
import com.ralsarex.mobile72.hjnew.data.DynamicComment;
import com.ralsarex.mobile72.hjnew.data.Image;
import com.ralsarex.mobile72.hjnew.data.ListDynamicResult;
import com.ralsarex.mobile72.hjnew.data.RemoteErrorData;
import com.ralsarex.mobile72.hjnew.fragment.main.DiscoveryFragment;
import com.ralsarex.mobile72.hjnew.im.FileHelper;
import com.ralsarex.mobile72.hjnew.tools.speex.recorder.SpeexPlayer;
import com.ralsarex.mobile72.hjnew.utils.ImageUtils;
import com.ralsarex.mobile72.hjnew.utils.UIUtilities;
import com.ralsarex.mobile72.hjnew.widget.PullToRefreshBase;
import com.ralsarex.mobile72.hjnew.widget.PullToRefreshListView;
import com.ralsarex.mobile72.hjnew.widget.RoundImageView;
import com.ralsarex.mobile72.hjnew.widget.SchoolTabPager;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DynamicListActivity extends SchoolActivity {
	private static String TAG = "DynamicListActivity";
	// intent parameter key
	private static final String HAVE_MORE = "have_more";
	// intent parameter key
	public static final String NEED_SYNC_ONCREATE = "need_sync_oncreate";
	
	/**
	 * Builds the launch intent. haveMore decides whether pull-up paging starts enabled (Mode.BOTH
	 * rather than PULL_FROM_START). needsync decides whether a network refresh follows the local
	 * cache load in onCreate.
	 */
	public static Intent getIntent(Context context, boolean haveMore,
			boolean needsync) {
		Intent intent = new Intent(context, DynamicListActivity.class);
		intent.putExtra(HAVE_MORE, haveMore);
		intent.putExtra(NEED_SYNC_ONCREATE, needsync);
		return intent;
	}

	private Context mContext;
	private PullToRefreshListView mListView;
	private DynamicAdapter mAdapter;
	/**
	 * The adapter is given this same list object, and its setDynamics clears and refills it, so
	 * the activity and the adapter always see the same rows. Indexes saved from clicks (row
	 * position minus one) point into this list.
	 */
	private ArrayList<Dynamic> mDynamics = new ArrayList<Dynamic>();
	protected View mProgressBar;
	protected TextView mEmpty;
	private EditText inputMessage;
	private View inputFrame;
	private Button sendBtn;
	/**
	 * Static, so it is shared by every instance. The send click writes it, and the 205 branch
	 * reads it back to add the same text to the local post.
	 */
	private static String sCommentContent;
	/**
	 * Set by a row's reply click and read by the send button, so the reply button must be tapped
	 * before sending.
	 */
	private long currentDynamicId;
	private int width;
	private boolean needsyncOncreate;
	private FrameLayout mEmptyLayout;
	private FileHelper fileHelper;
	private SpeexPlayer splayer;
	private String voideName;
	private ImageView ant_imageView;
	private AudioManager audioManager;
	/**
	 * Data index of the post whose like button was tapped last. The 212 branch uses it to find the
	 * post to update. Static, so it is shared across instances.
	 */
	private static int sLikePosition;
	/**
	 * Data index of the post being replied to. It is set by the reply click and read by the 205
	 * branch.
	 */
	private static int sCommentPosition;
	/** Whether this screen sent the comment the next 205 answers; another open feed ignores it. */
	private boolean mCommentSent;
	/** Whether this screen sent the like the next 212 answers; another open feed ignores it. */
	private boolean mLikeSent;

	/**
	 * Passed to playAudioAnimation; AudioAnimationHandler records whether the value equals
	 * MESSAGE_IN.
	 */
	public static final int MESSAGE_IN = 1;
	public static final int MESSAGE_OUT = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mc_group_list);
		mContext = this;
		Display mDisplay = getWindowManager().getDefaultDisplay();
		width = mDisplay.getWidth();
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mListView = (PullToRefreshListView) findViewById(R.id.base_pull_list);// 刷新控件
		mListView.setLoadingDrawable(getResources().getDrawable(R.drawable.icon_refresh));
		mProgressBar = findViewById(R.id.progress_container);
		mEmpty = (TextView) findViewById(android.R.id.empty);
		mEmptyLayout = (FrameLayout) findViewById(R.id.empty_ll);
		inputMessage = (EditText) findViewById(R.id.input_message);
		inputFrame = findViewById(R.id.chat_shuru);
		// setEmpty fills in the text and makes the empty views visible. showEmpty(false) then
		// hides them, so the text is ready but stays hidden until a sync reports no posts.
		setEmpty(R.string.empty_no_dynamic);
		showEmpty(false);
		sendBtn = (Button) findViewById(R.id.send_btn);
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Trimming makes whitespace-only input count as empty. The trimmed text is stored
				// so the 205 branch can show exactly what was sent.
				sCommentContent = inputMessage.getText().toString().trim();
				if (sCommentContent == null || sCommentContent.equals("")) {
					Toast.makeText(mContext, "评论不能为空", Toast.LENGTH_SHORT)
							.show();
				} else {
					// Opens a progress dialog. The 205 branch closes it with
					// AlertUtil.hideeProcess whether the comment succeeded or failed.
					AlertUtil.processThread(mContext, "提示", "正在发送，请稍候...");
					toogleInputAndSoftKeyboard(false);
					// Set before the request goes out, so that the 205 answer is not ignored when
					// it arrives.
					mCommentSent = true;
					getTaskManager().sendDynamicComment(sCommentContent,
							currentDynamicId);
				}
			}
		});

		setRightButton(R.string.mc_send_dynamic_title, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, SendDynamicActivity.class));
				// Opening the composer finishes this screen, so the feed has to be launched again
				// to be seen afterwards.
				finish();
			}
		}, R.drawable.write_selector);

		// Pulling down reloads the first page. Pulling up asks for the page after the last shown
		// post; it is only possible when the mode is BOTH.
		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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
		// The adapter wraps mDynamics itself and adds one header row in front of the posts.
		mAdapter = new DynamicAdapter(mDynamics);
		mListView.setAdapter(mAdapter);

		boolean haveMore = getIntent().getBooleanExtra(HAVE_MORE, false);
		needsyncOncreate = getIntent().getBooleanExtra(NEED_SYNC_ONCREATE,
				false);

		setTitle(R.string.mc_dynamic_list_title);
		// mhandler starts playback when it receives a message with what 3. voideName is set to the
		// downloaded file's local path before each download starts.
		fileHelper = new FileHelper(mhandler);
		// The local load runs asynchronously. The mode set just below is therefore already in
		// place when the load finishes and may start a sync.
		loadData(needsyncOncreate);
		mListView
				.setMode(haveMore ? PullToRefreshBase.Mode.BOTH
						: PullToRefreshBase.Mode.PULL_FROM_START);
		mListView.setLoadingDrawable(getResources().getDrawable(R.drawable.icon_refresh));
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the animation timer, then ends any voice that is still playing so that it does
		// not outlive the screen.
		stopTimer();
		if (splayer != null && splayer.isAlive()) {
			splayer.endPlay();
		}
	}

	
	protected void onPause(){
		super.onPause();
		 // Ends playback when the screen loses the foreground, so a voice clip does not keep
		 // playing in the background.
		 if (splayer!=null&&splayer.isAlive()) {
			splayer.endPlay();
		}
	}

	
	
	public void setEmpty(int resId) {
		mEmptyLayout.setVisibility(View.VISIBLE);
		mEmpty.setVisibility(View.VISIBLE);
		mEmpty.setText(resId);
	}

	public void showEmpty(boolean show) {
		mEmptyLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		mEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private void toogleInputAndSoftKeyboard(boolean show) {
		// INVISIBLE keeps the input frame's layout space even while it is hidden.
		inputFrame.setVisibility(show ? View.VISIBLE : View.INVISIBLE);// 是否显示输入框
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);// 设置软键盘
		if (show) {
			// Focus must be on the field before showSoftInput, otherwise the keyboard request has
			// no target.
			inputMessage.requestFocus();
			imm.showSoftInput(inputMessage, 0);
		} else {
			imm.hideSoftInputFromWindow(inputMessage.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void loadData(boolean firstload) {
		new LoadContacts(firstload).execute();
	}

	/**
	 * Reads the cached posts for the current user off the main thread and hands them to the
	 * adapter. When firstload is true it then shows the refresh spinner and starts a network sync.
	 * Otherwise it only ends the refresh. Its own showEmpty shadows the activity's and toggles
	 * only mEmpty.
	 */
	private class LoadContacts extends AsyncTask<Integer, Void, List<Dynamic>> {
		boolean firstload = true;

		public LoadContacts(boolean firstload) {
			this.firstload = firstload;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<Dynamic> doInBackground(Integer... params) {

			// mDataSource is the local store from the base activity, and it is queried by the
			// current account's user id.
			return mDataSource.getDynamicsByUserId(getAccount().getUserId());

		}

		@Override
		protected void onPostExecute(List<Dynamic> result) {
			mAdapter.setDynamics(result);
			if (firstload) {
				// setRefreshing shows the spinner while the sync runs. The 202 branch of onUpdate
				// calls onRefreshComplete to stop it.
				mListView.setRefreshing();
				syncFromNetwork();
			} else {
				onSyncEnd();
			}
		}

		public void onSyncEnd() {
			showList(true);
			showProgressBar(false);
			showEmpty(mAdapter.isEmpty());
			mListView.onRefreshComplete();
		}

		public void showProgressBar(boolean show) {
			mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
		}

		public void showList(boolean show) {
			mListView.setVisibility(show ? View.VISIBLE : View.GONE);
		}

		public void showEmpty(boolean show) {
			mEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
		}

	}

	/** 下拉刷新数据 */
	private void syncFromNetwork() {
		showEmpty(false);
		// Starts from id 0 and tags the request with this class name. The 202 and 208 branches
		// drop any result whose getMsg() differs from that name.
		getTaskManager().getDynamics(0, getClass().getName());
	}

	/** 上拉加载更多数据 */
	private void syncMoreFromNetwork() {
		// With no rows there is no last post to page from, so the spinner is simply stopped.
		if (mDynamics.isEmpty()) {
			mListView.onRefreshComplete();
			return;
		}
		// The id of the last row is sent as the boundary for the next page. It comes back under
		// code 208 with the same class-name tag.
		Dynamic dynamic = mDynamics.get(mDynamics.size() - 1);
		if (dynamic != null) {
			long mindynamicid = dynamic.getDynamicId();
			getTaskManager().getMoreDynamics(mindynamicid, getClass().getName());
		}
	}

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		// Code 1 reports an error, stops the spinner and logs the user out. The checks below use a
		// separate if, so they are still evaluated afterwards.
		if (what == 1) {
			onRequestFail(data);
			mListView.onRefreshComplete();
			SchoolApp.getInstance().logout(this);
		}
		if (what == 202) {
			if (successed) {
				ListDynamicResult listDynamicResult = (ListDynamicResult) data;
				List<Dynamic> requestDynamics = listDynamicResult.getDynamics();
				// Another screen's sync also answers with code 202, so answers tagged with a
				// different class name are ignored.
				if (!getClass().getName().equals(listDynamicResult.getMsg())) {
					return;
				}
				// An empty first page shows the empty text. The cached rows already in the adapter
				// are left in place.
				if (requestDynamics == null || requestDynamics.size() == 0) {
					showEmpty(true);
					mListView.onRefreshComplete();
					return;
				}
				showEmpty(false);
				// The page is cached for this user, then it replaces every row in the list.
				getDataSource().insertDynamics(requestDynamics,
						getAccount().getUserId());
				mAdapter.setDynamics(requestDynamics);
				
				// A full page of 16 is taken as a sign that more posts exist, so pull-up is
				// enabled. The 208 branch turns it off again when a page brings fewer than 16; for
				// example 16 followed by 9 gives BOTH and then PULL_FROM_START.
				if(requestDynamics.size() == 16){
					mListView.setMode(PullToRefreshBase.Mode.BOTH);
					mListView.setLoadingDrawable(getResources().getDrawable(R.drawable.icon_refresh));
				}
				mListView.onRefreshComplete();
				// Once the feed is loaded its unread counter is cleared in three places: the
				// static count in DiscoveryFragment, tab 3's badge, and the per-user
				// "IMBroadcastReceiver" preference. The badge and the preference are only cleared
				// when a DiscoveryFragment instance exists.
				DiscoveryFragment.setUnread(0);// 动态未读数
				if (DiscoveryFragment.getCurrentInstance() != null) {
					DiscoveryFragment.getCurrentInstance().refreshUnread();
					SchoolTabPager schoolTabPager = SchoolTabPager.getCurrentInstance();
					if (schoolTabPager != null) {
							schoolTabPager.setUnread(3,0);//3:动态
					}	
					SharedPreferences sp = SchoolApp.getInstance().
							getSharedPreferences("IMBroadcastReceiver"+getAccount().getUserId(), MODE_PRIVATE);
					SharedPreferences.Editor edit = sp.edit();
					// commit writes the preference synchronously before the method returns.
					edit.putInt("IMBroadcastReceiver_dynamic_alert", 0); 
					edit.commit();					
				}
				
			} else {
				// A remote error only stops the spinner. Other failed answers fall through to the
				// onRefreshComplete call below.
				if(data instanceof RemoteErrorData){
					mListView.onRefreshComplete();
					return;
				}
			}
			mListView.onRefreshComplete();
		} else if (what == 208) {
			// Failed or wrongly typed answers only stop the spinner.
			if (!successed || !(data instanceof ListDynamicResult)) {
				mListView.onRefreshComplete();
				return;
			}
			ListDynamicResult listDynamicResult = (ListDynamicResult) data;
			if (!getClass().getName().equals(listDynamicResult.getMsg())) {
				return;
			}
			List<Dynamic> requestDynamics = listDynamicResult.getDynamics();
			if (requestDynamics == null) {
				mListView.onRefreshComplete();
				return;
			}
			// The extra page is written into the cache. LoadContacts(false) then rereads the
			// user's whole cached list and shows it, rather than appending the page to the adapter
			// directly.
			getDataSource().insertDynamics(requestDynamics,
					getAccount().getUserId(), true);
			new LoadContacts(false).execute();
			mListView.onRefreshComplete();
			mListView.setLoadingDrawable(getResources().getDrawable(R.drawable.icon_refresh));
			// A short page means there is nothing left to fetch, so pull-up is disabled.
			if(requestDynamics.size() < 16){
				mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		} else if (what == 212 && mLikeSent) { // 赞
			// The flag is cleared first, so that a later 212 not sent by this screen falls
			// through. The index check covers a list that was replaced and shrank after the click.
			mLikeSent = false;
			if (!successed || sLikePosition >= mDynamics.size()) {
				return;
			}
			Dynamic dynamic = mDynamics.get(sLikePosition);
			List<DynamicComment> likes = dynamic.getLikes();
			Account account = SchoolApp.getInstance().getAccountManager()
					.getAccount();
			String userName = account.getNickName();
			DynamicComment dynamicComment = new DynamicComment();
			// The display name is the nickname when it is not blank, otherwise the user name. The
			// same name is stored on the new like entry and used below to find this user's entry
			// when un-liking.
			if (userName != null && !userName.trim().equals("")) {
				dynamicComment.setSenderNickname(userName);
				userName = account.getNickName();
			} else {
				dynamicComment.setSenderNickname(account.getUserName());
				userName = account.getUserName();
			}
			// The toggle follows the local likeFlag, not the server answer. A positive flag means
			// this user had already liked the post. For example, a post with 3 likes and flag 1
			// becomes 2 likes and flag 0, and the first like entry with this name is removed.
			if (dynamic.getLikeFlag() > 0) { // 取消赞
				for (int i = 0; i < likes.size(); i++) {
					if (userName.equals(likes.get(i).getSenderNickname())) {
						likes.remove(i);
						break;
					}
				}
				dynamic.setLikeFlag(0);
				dynamic.setLikeCount(dynamic.getLikeCount() - 1);
				UIUtilities.showToast(mContext, "取消赞成功");
			} else { // 点赞
				likes.add(dynamicComment);
				dynamic.setLikeFlag(1);
				dynamic.setLikeCount(dynamic.getLikeCount() + 1);
				UIUtilities.showToast(mContext, "点赞成功");
			}
			// The post object was changed in place. notifyDataSetChanged redraws the rows.
			mDynamics.set(sLikePosition, dynamic);
			mAdapter.notifyDataSetChanged();
		} else if (what == 205 && mCommentSent) { // 回复
			mCommentSent = false;
			// Only a Result with getResult() equal to 1 counts as success. Any other value shows
			// the failure toast and leaves the post unchanged.
			com.ralsarex.mobile72.hjnew.data.Result result = (com.ralsarex.mobile72.hjnew.data.Result) data;
			String msg = null;
			if (result.getResult() == 1) {
				msg = "评论发表成功";
			} else {
				msg = "评论发表失败";
			}
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			if (result.getResult() == 1) {
				inputMessage.setText("");
				InputMethodManager imm = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);// 设置软键盘
				imm.hideSoftInputFromWindow(inputMessage.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				// Finds the post by the index saved when the reply button was tapped.
				Dynamic dynamic = mDynamics.get(sCommentPosition);

				List<DynamicComment> replys = dynamic.getComments();
				Account account = SchoolApp.getInstance()
						.getAccountManager().getAccount();
				String userName = account.getNickName();
				DynamicComment dynamicComment = new DynamicComment();
				if (userName != null && !userName.trim().equals("")) {
					dynamicComment.setSenderNickname(userName);
					userName = account.getNickName();
				} else {
					dynamicComment.setSenderNickname(account.getUserName());
					userName = account.getUserName();
				}
				dynamicComment.setCommentContent(sCommentContent);
				// The reply count is raised so that getView builds the reply box. The new comment
				// goes to index 0, so it is drawn first.
				dynamic.setReplyCount(dynamic.getReplyCount() + 1);
				replys.add(0, dynamicComment);
				mDynamics.set(sCommentPosition, dynamic);
				mAdapter.notifyDataSetChanged();
			}
			// Closes the progress dialog opened by the send click on both success and failure.
			AlertUtil.hideeProcess();// 去掉加载提示

		}
	}

	/**
	 * Caches one post row's child views in the row's tag, so a recycled row does not repeat
	 * findViewById.
	 */
	private class DynamicHolder {
		public RoundImageView userAvatar;
		public TextView userName;
		public TextView userType;
		public TextView sendTime;
		public TextView dynamicContent;
		public TextView replyBtn;
		public View imageParent;
		public View voiceParent;
		public ImageView image1;
		public ImageView image2;
		public ImageView image3;
		public ImageView voiceImage;
		public TextView voiceLength;
		public TextView likeBtn;
		public LinearLayout interactBox;
		public LinearLayout replyBox;
		public View replySeparator;
		public View likeLayout;
		public TextView likeNames;
	}

	/**
	 * Row 0 is a header with the user's background, avatar and name. Row p maps to post p-1, so
	 * getCount is size + 1; for example 3 posts give 4 rows, and row 2 shows mDynamics.get(1).
	 */
	class DynamicAdapter extends BaseAdapter {
		private List<Dynamic> mDynamics;

		public boolean hasStableIds() {
			return false;
		}

		DynamicAdapter(List<Dynamic> groups) {
			// Keeps the caller's list rather than a copy, and setDynamics writes into it.
			mDynamics = groups;
		}

		public void setDynamics(List<Dynamic> groups) {
			mDynamics.clear();
			mDynamics.addAll(groups);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mDynamics.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			// Takes a data index, not a row position; getView calls it with position - 1.
			return mDynamics.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row 0 (the header) gets id 0. Other rows use the stored _id of post position - 1.
			return position == 0 ? 0 : mDynamics.get(position - 1).get_id();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position == 0) { // 头部视图
				// The header is inflated fresh on every call, so its view has no DynamicHolder
				// tag. The instanceof check below therefore never reuses it for a post row.
				convertView = getLayoutInflater().inflate(
						R.layout.dynamic_list_head_3, parent, false);
				ImageView imgView = (ImageView) convertView
						.findViewById(R.id.personal_bg);
				RoundImageView portrait = (RoundImageView) convertView
						.findViewById(R.id.useravatar);
				portrait.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						UIUtilities.showToast(mContext, "我的动态");
						Account account = getAccount();
						long uid = 0;
						// For parent accounts the account name is parsed as the user id.
						// Long.parseLong throws NumberFormatException when the trimmed name is not
						// a number.
						if (isParent()) {
							String bindIdentity = getAccount().getAccountName();
							uid = Long.parseLong(bindIdentity.trim());
						} else {
							uid = getAccount().getUserId();
						}
						startActivity(PersonalDynamicListActivity.getIntent(mContext,
								uid, account.getPersonalCenterBg(),
								account.getUserName(), account.getMidAvatarUrl()));
					}
				});
				TextView userName = (TextView) convertView
						.findViewById(R.id.username);
				Account account = getAccount();
				ImageUtils.displayWebImage(account.getPersonalCenterBg(), imgView);
				ImageUtils.displayAvatarParent(getAccountManager()
						.getAccount().getBigAvatarUrl(), portrait);
				userName.setText(account.getUserName());
			} else { // 普通列表项
				final Dynamic dynamic = (Dynamic) getItem(position - 1);

				final DynamicHolder holder;
				if (convertView != null
						&& (convertView.getTag() instanceof DynamicHolder)) {
					holder = (DynamicHolder) convertView.getTag();
				} else {
					convertView = getLayoutInflater().inflate(
							R.layout.dynamic_list_item_3, parent, false);
					holder = new DynamicHolder();
					holder.userAvatar = (RoundImageView) convertView
							.findViewById(R.id.item_3_user_avatar);
					holder.userName = (TextView) convertView
							.findViewById(R.id.item_3_user_name);
					holder.userType = (TextView) convertView
							.findViewById(R.id.item_3_user_type);
					holder.sendTime = (TextView) convertView
							.findViewById(R.id.item_3_send_time);
					holder.dynamicContent = (TextView) convertView
							.findViewById(R.id.item_3_dynamic_content);
					holder.replyBtn = (TextView) convertView
							.findViewById(R.id.item_3_reply_btn);
					holder.imageParent = convertView
							.findViewById(R.id.item_3_imagebox);
					holder.voiceParent = convertView
							.findViewById(R.id.item_3_play_audio_btn);
					holder.image1 = (ImageView) convertView
							.findViewById(R.id.item_3_image_attachment1);
					holder.image2 = (ImageView) convertView
							.findViewById(R.id.item_3_image_attachment2);
					holder.image3 = (ImageView) convertView
							.findViewById(R.id.item_3_image_attachment3);
					holder.voiceImage = (ImageView) convertView
							.findViewById(R.id.item_3_voice_imageview);
					holder.voiceLength = (TextView) convertView
							.findViewById(R.id.item_3_audio_length);
					holder.likeBtn = (TextView) convertView
							.findViewById(R.id.item_3_like_btn);
					holder.interactBox = (LinearLayout) convertView
							.findViewById(R.id.item_3_interactbox);
					holder.replyBox = (LinearLayout) convertView
							.findViewById(R.id.item_3_replybox);
					holder.replySeparator = convertView.findViewById(R.id.item_3_reply_separator);
					holder.likeLayout = convertView
							.findViewById(R.id.item_3_like_layout);
					holder.likeNames = (TextView) convertView
							.findViewById(R.id.item_3_like_names);
					convertView.setTag(holder);
				}
				// A null or empty avatar URL is passed on as null to displayAvatar.
				if ((dynamic.getUserAvatar() != null && !dynamic.getUserAvatar()
						.equals(""))) {
					ImageUtils.displayAvatar(dynamic.getUserAvatar(),
							holder.userAvatar);
				} else {
					ImageUtils.displayAvatar(null, holder.userAvatar);
				}
				String userName = dynamic.getSenderNickname();
				// The interaction box shows when there is at least one like or reply. The
				// separator shows only when both counts are positive; for example 2 likes and 0
				// replies shows the box but no separator. The reply branch below shows the
				// separator again whenever replies exist.
				if ((dynamic.getLikeCount() + dynamic.getReplyCount()) > 0) {
					holder.interactBox.setVisibility(View.VISIBLE);
				} else {
					holder.interactBox.setVisibility(View.GONE);
				}
				if (dynamic.getLikeCount() * dynamic.getReplyCount() > 0) {
					holder.replySeparator.setVisibility(View.VISIBLE);
				} else {
					holder.replySeparator.setVisibility(View.GONE);
				}
				if (userName == null || userName.trim().equals("")) {
					userName = dynamic.getSenderName();
				}
				// A recycled row may still hold the previous post's reply views, so the box is
				// emptied before it is filled.
				holder.replyBox.removeAllViews();
				if (dynamic.getReplyCount() > 0) { // 加载回复
					holder.replySeparator.setVisibility(View.VISIBLE);
					holder.replyBtn.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.comment_press));
					List<DynamicComment> replys = dynamic.getComments();
					Log.e(dynamic.getDynamicContent() + ":replys",
							replys.size() + "");
					// One reply view is inflated per comment on every bind; nothing is reused.
					for (int i = 0; i < replys.size(); i++) {
						DynamicComment reply = replys.get(i);

						View itemView = getLayoutInflater().inflate(
								R.layout.dynamic_reply_item, null, false);
						TextView userNameTv = (TextView) itemView
								.findViewById(R.id.reply_username);
						TextView replyContent = (TextView) itemView
								.findViewById(R.id.reply_content);
						userNameTv.setText(reply.getSenderNickname());
						replyContent.setText(reply.getCommentContent());

						holder.replyBox.addView(itemView);

					}
				} else {
					holder.replyBtn.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.comment));
				}
				if (dynamic.getLikeCount() > 0) { // 加载赞
					holder.likeLayout.setVisibility(View.VISIBLE);
					StringBuffer nameBuffer = new StringBuffer();
					List<DynamicComment> likes = dynamic.getLikes();
					Log.e(dynamic.getDynamicContent() + ":likes", likes.size()
							+ "");
					// Names are joined with "、", and a fixed suffix follows the last one; for
					// example [A, B] gives "A、B觉得很赞".
					for (int i = 0; i < likes.size(); i++) {
						nameBuffer.append(likes.get(i).getSenderNickname());
						if (i != likes.size() - 1) {
							nameBuffer.append("、");
						} else {
							nameBuffer.append("觉得很赞");
						}
					}
					holder.likeNames.setText(nameBuffer.toString());
				} else {
					holder.likeLayout.setVisibility(View.GONE);
				}
				// The avatar opens a profile only for other users. It is disabled for sender type
				// "0", for the current user's id, and for a matching user name plus nickname. A
				// null nickname matches only a null account nickname.
				if (dynamic.getSenderType().equals("0")) {
					holder.userAvatar.setClickable(false);
				} else {
					if (dynamic.getSenderId() == getAccount().getUserId()) {
						holder.userAvatar.setClickable(false);
					} else if (dynamic.getSenderName().equals(
							getAccount().getUserName())
							&& (dynamic.getSenderNickname() == null
									? getAccount().getNickName() == null
									: dynamic.getSenderNickname().equals(
											getAccount().getNickName()))) {
						holder.userAvatar.setClickable(false);
					} else {
						// setClickable(false) in the other branches keeps a listener left by a
						// recycled row from firing.
						holder.userAvatar.setClickable(true);
						holder.userAvatar
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										startActivity(IndividualCenterActivity
												.getIntent(
														mContext,
														String.valueOf(dynamic
																.getSenderId()),
														dynamic.getSenderName(),
														Integer.parseInt(dynamic
																.getSenderType())));
									}
								});
					}
				}
				holder.userName.setText(userName);
				holder.userType.setVisibility(View.GONE);
				holder.sendTime.setText(dynamic.getUpdateTime());
				String dynamicText = dynamic.getDynamicContent();
				if (dynamicText != null && !dynamicText.equals("")) {
					holder.dynamicContent.setVisibility(View.VISIBLE);
					holder.dynamicContent.setText(dynamicText);
				} else {
					holder.dynamicContent.setVisibility(View.GONE);
				}
				holder.replyBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The data index (position minus the header) and the post id are saved for
						// the send button and the 205 branch.
						sCommentPosition = position - 1;
						currentDynamicId = dynamic.getDynamicId();
						toogleInputAndSoftKeyboard(true);
					}
				});
				if (dynamic.getLikeFlag() > 0) {
					holder.likeBtn.setBackgroundDrawable(mContext
							.getResources().getDrawable(R.drawable.like_press));
				} else {
					holder.likeBtn.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.like));
				}
				holder.likeBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The flag is set before the request so that this screen handles the 212
						// answer. The index is saved right after sending.
						mLikeSent = true;
						getTaskManager().likeDynamic(dynamic.getDynamicId());
						sLikePosition = position - 1;
					}
				});
				String imagePaths = dynamic.getImageAttachmentUrl();
				String audioPaths = dynamic.getAudioAttachmentUrl();
				if (imagePaths == null || imagePaths.trim().equals("")) {
					holder.imageParent.setVisibility(View.GONE);
				} else {
					holder.imageParent.setVisibility(View.VISIBLE);
					// The attachment string is a comma-separated list of URLs. Each URL is used
					// for all three image sizes. Up to three thumbnails show, and the pager gets
					// every URL; for example "a,b,c,d" shows 3 thumbnails and opens a 4-image
					// pager.
					String[] ipArr = imagePaths.split(",");
					final ArrayList<Image> images = new ArrayList<Image>();
					for (int i = 0; i < ipArr.length; i++) {
						Image image = new Image();
						image.setUrl_head(ipArr[i]);
						image.setUrl_large(ipArr[i]);
						image.setUrl_tiny(ipArr[i]);
						images.add(image);
					}
					ImageView[] imgs = new ImageView[] { holder.image1,
							holder.image2, holder.image3 };
					for (int i = 0; i < imgs.length; i++) {
						if (i < ipArr.length) {
							imgs[i].setVisibility(View.VISIBLE);
							// fi holds the loop index for each listener, so each thumbnail opens
							// the pager at its own image.
							int fi = i;
							imgs[i].setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									startActivity(ImagePagerActivity.getIntent(mContext, images,
											"动态图片", fi, -0x4f17));

								}
							});
							ImageUtils.displayWebImage(ipArr[i], imgs[i]);
						} else {
							imgs[i].setVisibility(View.GONE);
						}
					}
				}
				if (audioPaths == null || audioPaths.trim().equals("")) {
					holder.voiceParent.setVisibility(View.GONE);
				} else {
					// Only the first audio URL is used, and a leading backslash is stripped from
					// it.
					String audiopath = audioPaths.split(",")[0];
					if (audiopath.startsWith("\\")) {
						audiopath = audiopath.substring(1);
					}
					holder.voiceParent.setVisibility(View.VISIBLE);
					// A tap downloads the clip and then plays it. A long press first asks for the
					// playback mode.
					holder.voiceParent.setOnClickListener(new PlayInAudioListener(
							new String[] { audiopath }, holder.voiceImage));// 语音点击
					holder.voiceParent
							.setOnLongClickListener(new AudioPlayModeLongClickListener(
									mContext, new String[] { audiopath },
									holder.voiceImage, true));
				}
				// Set even when the voice area is hidden, so a recycled row never shows an old
				// length.
				holder.voiceLength.setText(dynamic.getVoiceLength());
			}
			return convertView;
		}
	}

	private void playAudioAttachment(String voidePathName,
			ImageView voiceImageView) {

		// endPlay is called on the new player before startPlay, and the incoming-style animation
		// then follows the player.
		splayer = new SpeexPlayer(voidePathName);
		splayer.endPlay();
		splayer.startPlay();
		playAudioAnimation(voiceImageView, MESSAGE_IN);

	}

	/**
	 * Animation frame counter shared by every timer task; each tick cycles it through 0, 1 and 2.
	 */
	int index = 1;
	TimerTask mTimerTask = null;
	Timer mTimer = null;
	AudioAnimationHandler audioAnimationHandler = null;

	/**
	 * Cancels any running animation timer, and sends 3 to the previous handler so that its image
	 * shows the resting frame. It then polls the player every 500 ms. Until the player has been
	 * seen alive, a not-alive tick only resets the image, so a player that has not started yet
	 * does not end the animation.
	 */
	private void playAudioAnimation(ImageView imageView, int inOrOut) {
		stopTimer();
		final Timer timer = new Timer();
		mTimer = timer;
		if (audioAnimationHandler != null) {
			Message msg = new Message();
			msg.what = 3;
			audioAnimationHandler.sendMessage(msg);
		}
		audioAnimationHandler = new AudioAnimationHandler(imageView,
				inOrOut);
		mTimerTask = new TimerTask() {
			public boolean hasPlayed = false;

			@Override
			public void run() {
				if (splayer.isAlive()) {
					hasPlayed = true;
					// Starting from 1, the ticks give 2, 0, 1…, which show frames f3, f1, f2 in
					// turn, one every 500 ms.
					index = (index + 1) % 3;
					Message msg = new Message();
					msg.what = index;
					audioAnimationHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 3;
					audioAnimationHandler.sendMessage(msg);
					// The timer stops only after playback has been seen and has then ended.
					if (hasPlayed) {
						cancel();
						timer.cancel();
					}
				}
			}
		};
		mTimer.schedule(mTimerTask, 0, 500);
	}

	private void stopTimer() {
		// Both are cancelled and nulled, so that calling this again, or from onDestroy, does
		// nothing.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	/**
	 * 播放录音
	 * @param fileUrl
	 * @param imageView
	 */
	private void playInAudio(String fileUrl, ImageView imageView) {
		// The one-argument decode uses the platform default charset. The file name is the text
		// after the last '/'; for example "dir/b.spx" gives "b.spx".
		fileUrl = URLDecoder.decode(fileUrl);
		String name = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
		// The full local path is stored for mhandler, which plays it once it receives message 3.
		voideName = mApp.getWorkspaceVoice().getAbsolutePath() + "/" + name;
		fileHelper.down_file(fileUrl, mApp.getWorkspaceVoice()
				.getAbsolutePath(), name);
		this.ant_imageView = imageView;
	}
	
	private void playOutAudio(String path ,ImageView iv) {
		// Plays a local path with no download step and uses the outgoing animation style.
		splayer = new SpeexPlayer(path);
		splayer.endPlay();
		splayer.startPlay();
		playAudioAnimation(iv, MESSAGE_OUT);
	}

	/**
	 * On message 3 it builds a player for voideName and starts it with the incoming animation. Any
	 * exception while playing is only printed.
	 */
	public Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				try {
					 splayer = new SpeexPlayer(voideName);
					 splayer.endPlay();
					 splayer.startPlay();
					 playAudioAnimation(ant_imageView,MESSAGE_IN);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			super.handleMessage(msg);
		}

	};
	/**
	 * Messages 0 to 2 show the three playing frames. Any other value, such as the 3 sent when
	 * playback stops, shows the last frame as the resting image.
	 */
	class AudioAnimationHandler extends Handler {
		ImageView imageView;
		private boolean isLeft = true;

		public AudioAnimationHandler(ImageView imageView, int inOrOut) {
			this.imageView = imageView;
			// The flag is true only for MESSAGE_IN.
			isLeft = inOrOut == MESSAGE_IN;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				this.imageView
						.setImageResource(R.drawable.chatfrom_group_voice_playing_f1);
				break;
			case 1:
				this.imageView
						.setImageResource(R.drawable.chatfrom_group_voice_playing_f2);
				break;
			case 2:
				this.imageView
						.setImageResource(R.drawable.chatfrom_group_voice_playing_f3);
				break;
			default:
				this.imageView
						.setImageResource(R.drawable.chatfrom_group_voice_playing_f3);
				break;
			}
		}
	}

	/**
	 * A tap starts a new thread that runs the same download steps as playInAudio. A two-element
	 * array uses its second entry, any other size its first.
	 */
	class PlayInAudioListener implements View.OnClickListener, Runnable {
		String[] m_msg;
		ImageView imageView;

		public PlayInAudioListener(String[] msg, ImageView imageView) {
			this.m_msg = msg;
			this.imageView = imageView;
		}

		@Override
		public void run() {
			String fileUrl = m_msg.length == 2 ? m_msg[1] : m_msg[0];
			fileUrl = URLDecoder.decode(fileUrl);
			String name = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);

			voideName = mApp.getWorkspaceVoice().getAbsolutePath() + "/"
					+ name;
			fileHelper.down_file(fileUrl, mApp.getWorkspaceVoice()
					.getAbsolutePath(), name);
			ant_imageView = imageView;
		}

		@Override
		public void onClick(View v) {
			// Each tap starts its own thread, so the download does not run on the main thread.
			new Thread(this).start();
		}
	}

	/**
	 * A long press opens a dialog that sets the AudioManager mode (normal or in-call) and then
	 * plays the clip. The cancel entry returns before anything is played.
	 */
	class AudioPlayModeLongClickListener implements View.OnLongClickListener, Runnable {
		private Context mContext;
		String[] m_msg;
		ImageView imageView;
		boolean in;
		
		
		public AudioPlayModeLongClickListener(Context context, 
				String[] msg, ImageView imageView,boolean in) {
			this.mContext = context;
			this.m_msg = msg;
			this.imageView = imageView;
			this.in = in;
		}
		
		public void showChooseChatFileDialog() {
			new AlertDialog.Builder(mContext).setTitle(R.string.chat_hislist)
					.setItems(R.array.audio_playmode,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									switch (which) {
									case 0: // normal
										Log.d("playmode", "normal");
										audioManager.setMode(AudioManager.MODE_NORMAL);
										break;
									case 1: // in_call
										Log.d("playmode", "in_call");
										audioManager.setMode(AudioManager.MODE_IN_CALL);
										break;
									case 2://cancel
										return;
									}
									String fileUrl = m_msg.length == 2 ? m_msg[1] : m_msg[0];
									// Incoming clips are downloaded on a new thread through run
									// and playInAudio. Outgoing ones are played directly from
									// their path.
									if (AudioPlayModeLongClickListener.this.in) {//audio in
										new Thread(AudioPlayModeLongClickListener.this).start();
									} else {//audio out
										playOutAudio(fileUrl,imageView);
									}
									dialog.dismiss();
								}
							}).show();
		}

		@Override
		public void run() {
			String fileUrl = m_msg.length == 2 ? m_msg[1] : m_msg[0];
			playInAudio(fileUrl, imageView);
		}

		@Override
		public boolean onLongClick(View v) {
			Log.e("audiolongclick", "in:" + in);
			showChooseChatFileDialog();
			// Returning true consumes the long press, so the tap listener does not fire as well.
			return true;
		}
		
	}

}
