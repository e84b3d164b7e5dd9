/*
 * Shows one user's posts as a pull-to-refresh list whose row 0 is a profile header, and lets the
 * viewer like a post, comment on it, open its images and play its voice note. onCreate reads the
 * user from the intent extras and calls loadData(true): LoadContacts reads the cached posts off
 * the main thread, shows them, then starts a network refresh whose results come back through
 * onUpdate by task id. The field mDynamics is the same ArrayList the adapter holds, so refreshes
 * refill it in place and like or comment results patch its rows before notifyDataSetChanged. Voice
 * taps hand a download to a FileHelper built with mhandler, whose message 3 starts SpeexPlayer
 * while a Timer steps the speaker icon frames.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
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
import com.ralsarex.mobile72.hjnew.utils.AvatarUrlUtils;
import com.ralsarex.mobile72.hjnew.utils.ImageUtils;
import com.ralsarex.mobile72.hjnew.utils.UIUtilities;
import com.ralsarex.mobile72.hjnew.widget.PullToRefreshBase;
import com.ralsarex.mobile72.hjnew.widget.PullToRefreshListView;
import com.ralsarex.mobile72.hjnew.widget.dialog.MMAlert;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 个人动态
 */
public class PersonalDynamicListActivity extends SchoolActivity {
	/**
	 * Extra key for the header background image URL read in onCreate; public, unlike the other
	 * three extra keys.
	 */
	public static final String USER_BG = "user_personalcenter_bg";
	/**
	 * Trimmed text of the comment being sent, kept until the 205 result so the new comment can be
	 * shown locally without reloading; static, so every open instance of this screen shares it.
	 */
	private static String sCommentContent;
	/**
	 * Index into mDynamics of the post being commented on, set by its reply button; this is the
	 * list position minus one for the header row.
	 */
	private static int sCommentPosition;
	/** Whether this screen sent the comment the next 205 answers; another open list ignores it. */
	private boolean mCommentSent;
	/**
	 * Index into mDynamics of the post last liked, set by the like button; the 212 branch checks
	 * it against mLikeDynamicId before using it.
	 */
	private static int sLikePosition;
	/** Whether this screen sent the like the next 212 answers, and for which dynamic. */
	private boolean mLikeSent;
	private long mLikeDynamicId;

	/**
	 * Builds the launch intent; all four values go into extras read back in onCreate, where a
	 * missing user id becomes 0.
	 */
	public static Intent getIntent(Context context, long userId, String userBg,
			String userName, String avatar) {
		Intent intent = new Intent(context, PersonalDynamicListActivity.class);
		intent.putExtra(USER_ID, userId);
		intent.putExtra(USER_BG, userBg);
		intent.putExtra(USER_NAME, userName);
		intent.putExtra(USER_AVATAR, avatar);
		return intent;
	}

	private static final String USER_ID = "user_id";
	private static final String USER_AVATAR = "user_avatar";
	private static final String USER_NAME = "user_name";
	private ArrayList<Dynamic> mDynamics = new ArrayList<Dynamic>();
	private DynamicAdapter mAdapter;
	protected TextView mEmpty;
	protected View mProgressBar;
	private PullToRefreshListView mListView;
	private String userBg;
	private String userName;
	private long userId;
	private ImageView userBackground;
	private String bgpath;
	private Account account;
	private View inputFrame;
	private Button sendBtn;
	private EditText inputMessage;
	private long currentDynamicId;
	private Context mContext;
	private String userAvatar;
	private String mPAccountName;
	private FrameLayout mEmptyLayout;
	private static String TAG = "PersonalDynamicListActivity";

	/**
	 * Attaches the adapter before loadData because LoadContacts posts its results straight into
	 * it.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mc_group_list);
		mContext = this;
		Display mDisplay = getWindowManager().getDefaultDisplay();
		width = mDisplay.getWidth();
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mListView = (PullToRefreshListView) findViewById(R.id.base_pull_list);
		mListView.setLoadingDrawable(getResources().getDrawable(
				R.drawable.icon_refresh));
		mProgressBar = findViewById(R.id.progress_container);
		mEmpty = (TextView) findViewById(android.R.id.empty);
		mEmptyLayout = (FrameLayout) findViewById(R.id.empty_ll);
		inputMessage = (EditText) findViewById(R.id.input_message);
		inputFrame = findViewById(R.id.chat_shuru);
		setEmpty(R.string.empty_no_dynamic);
		showEmpty(false);
		sendBtn = (Button) findViewById(R.id.send_btn);
		sendBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// 获取评论内容
				sCommentContent = inputMessage.getText().toString().trim();

				if (inputMessage.getText() != null
						&& !inputMessage.getText().toString().trim()
								.equals("")) {
					// Opens a blocking progress dialog that the 205 branch closes with
					// hideeProcess; mCommentSent marks this instance as the sender so only it
					// handles that result.
					AlertUtil.processThread(PersonalDynamicListActivity.this,
							"提示", "正在发送，请稍候...");
					toogleInputAndSoftKeyboard(false);
					mCommentSent = true;
					getTaskManager().sendDynamicComment(
							inputMessage.getText().toString(),
							currentDynamicId);
				} else {
					Toast.makeText(PersonalDynamicListActivity.this, "评论不能为空",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down reloads the first page and replaces the list.
						syncFromNetwork();
					}

					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up asks for the page after the last loaded post.
						syncMoreFromNetwork();
					}
				});
		mAdapter = new DynamicAdapter(mDynamics);
		mListView.setAdapter(mAdapter);
		// userId is 0 when the extra is absent.
		userId = getIntent().getLongExtra(USER_ID, 0);
		userBg = getIntent().getStringExtra(USER_BG);
		userAvatar = getIntent().getStringExtra(USER_AVATAR);
		userName = getIntent().getStringExtra(USER_NAME);
		mPAccountName = getAccount().getAccountName();

		// Parents are matched by account name against the user id as text (user 1024 matches
		// account name "1024"), other accounts by numeric user id. Only on one's own posts does
		// the right button appear; it opens SendDynamicActivity and finishes this screen.
		if (isParent()) {
			if (mPAccountName.equals(userId + "")) {
				setTitle("我的动态");
				setRightButton(R.string.mc_send_dynamic_title,
						new OnClickListener() {

							public void onClick(View v) {
								startActivity(new Intent(
										PersonalDynamicListActivity.this,
										SendDynamicActivity.class));
								finish();
							}
						});
			} else {
				setTitle("个人动态");
			}
		} else {
			if (userId == getAccount().getUserId()) {
				setTitle("我的动态");
				setRightButton(R.string.mc_send_dynamic_title,
						new OnClickListener() {

							public void onClick(View v) {
								startActivity(new Intent(
										PersonalDynamicListActivity.this,
										SendDynamicActivity.class));
								finish();
							}
						});
			} else {
				setTitle("个人动态");
			}
		}

		// FileHelper is given mhandler, whose case 3 plays the file named by voideName.
		fileHelper = new FileHelper(mhandler);
		// Cached posts load first; because firstLoad is true, LoadContacts then starts the network
		// refresh.
		loadData(true);
		// Opening this list clears the discovery unread count and, if a DiscoveryFragment instance
		// is live, redraws its badge.
		DiscoveryFragment.setUnread(0);
		if (DiscoveryFragment.getCurrentInstance() != null) {
			DiscoveryFragment.getCurrentInstance().refreshUnread();
		}
		// Starts with pull-down only; onUpdate turns on pull-up only after a full page of 16
		// posts, so syncMoreFromNetwork never runs on an empty list.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView.setLoadingDrawable(
				getResources().getDrawable(R.drawable.icon_refresh),
				PullToRefreshBase.Mode.BOTH);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 2 is the background picker started by showChoseImageDialog; the new
		// background is re-read from the stored account and drawn into the header's ImageView. The
		// result code is not checked. bgpath is kept so later header rebinds prefer it over the
		// intent's userBg.
		if (requestCode == 2) {
			account = SchoolApp.getInstance().getAccountManager().getAccount();
			bgpath = account.getPersonalCenterBg();
			if (bgpath != null && !"".equals(bgpath.trim())) {
				ImageUtils.displayWebImage(bgpath, userBackground);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Stops a playing voice note when the screen leaves the foreground; onDestroy does the
		// same and also stops the animation timer.
		if (splayer != null && splayer.isAlive()) {
			splayer.endPlay();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopTimer();
		if (splayer != null && splayer.isAlive()) {
			splayer.endPlay();
		}
	}

	/**
	 * Sets the empty text and shows it with its frame; onCreate then calls showEmpty(false) to
	 * hide both until a load comes back empty.
	 */
	public void setEmpty(int resId) {
		mEmptyLayout.setVisibility(View.VISIBLE);
		mEmpty.setVisibility(View.VISIBLE);
		mEmpty.setText(resId);
	}

	public void showEmpty(boolean show) {
		mEmptyLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		mEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@SuppressLint("NewApi")
	private void toogleInputAndSoftKeyboard(boolean show) {
		// INVISIBLE rather than GONE keeps the input bar's space in the layout. Showing also
		// focuses the field so the soft keyboard opens on it.
		inputFrame.setVisibility(show ? View.VISIBLE : View.INVISIBLE);

		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (show) {
			inputMessage.requestFocus();
			imm.showSoftInput(inputMessage, 0);
		} else
			imm.hideSoftInputFromWindow(inputMessage.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void loadData(boolean firstLoad) {
		new LoadContacts(firstLoad).execute();
	}

	private void syncFromNetwork() {
		// Tags the request with this class name; the 202 branch of onUpdate ignores results that
		// carry another tag.
		getTaskManager().getDynamics(0, this.getClass().getName(), 1, userId);
	}

	private void syncMoreFromNetwork() {

		// Pages by the id of the last loaded post. The list must be non-empty here; pull-up is
		// enabled only after a 16-post page, so rows exist by then.
		Dynamic last = mDynamics.get(mDynamics.size() - 1);
		if (last != null) {
			long lastId = last.getDynamicId();
			getTaskManager().getMoreDynamics(lastId, 1, userId,
					this.getClass().getName());
		}
	}

	public void onUpdate(int taskId, BaseData result, boolean success) {
		// Task 202 replaces the list with a fresh page, 208 appends a page, 212 toggles a like and
		// 205 reports a sent comment. The like and comment branches run only in the instance whose
		// flag shows it sent the request.
		if (taskId == 202) {
			if (success) {
				if (result instanceof ListDynamicResult) {
					ListDynamicResult data = (ListDynamicResult) result;
					List<Dynamic> dynamics = data.getDynamics();
					// Pages tagged by another screen class are ignored.
					if (!this.getClass().getName().equals(data.getMsg()))
						return;
					if (dynamics == null || dynamics.size() == 0) {
						showEmpty(true);
						mListView.onRefreshComplete();
					} else {
						showEmpty(false);
						// Caches the page for this viewer and user, then shows it straight from
						// the response rather than rereading the cache.
						getDataSource().insertDynamics(dynamics,
								getAccount().getUserId(), false, userId);
						mAdapter.setDynamics(dynamics);
						// Exactly 16 posts means another page may follow, so pull-up is turned on;
						// any other size leaves pull-down only. For example 16 posts give BOTH, 9
						// posts give PULL_FROM_START.
						if (dynamics.size() == 16) {
							mListView
									.setMode(PullToRefreshBase.Mode.BOTH);
							mListView.setLoadingDrawable(
									getResources().getDrawable(
											R.drawable.icon_refresh),
									PullToRefreshBase.Mode.BOTH);
						} else {
							mListView
							.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
					}
				}
			} else {
				// A failed refresh shows the empty view even while cached posts are listed.
				showEmpty(true);
				if (result instanceof RemoteErrorData) {
					mListView.onRefreshComplete();
					return;
				}
			}
			mListView.onRefreshComplete();
		} else if (taskId == 208) {
			// A failed or mistyped page result only ends the spinner; the pull mode is left as it
			// was, so the user can pull up again.
			if (!success || !(result instanceof ListDynamicResult)) {
				mListView.onRefreshComplete();
				return;
			}
			ListDynamicResult data = (ListDynamicResult) result;
			if (!this.getClass().getName().equals(data.getMsg()))
				return;
			List<Dynamic> dynamics = data.getDynamics();
			// A null page counts as empty so the cache insert and the size check below still run.
			if (dynamics == null)
				dynamics = new ArrayList<Dynamic>();
			// Appends the page to the cache, then reloads the whole list from it through
			// LoadContacts(false), whose onSyncEnd also ends the refresh. A page under 16 posts
			// turns pull-up off.
			getDataSource().insertDynamics(dynamics, getAccount().getUserId(),
					true, userId);
			new LoadContacts(false).execute();
			mListView.onRefreshComplete();
			if (dynamics.size() < 16) {
				mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		} else if (taskId == 212 && mLikeSent) {
			// The flag is cleared first so one reply is handled once.
			mLikeSent = false;
			// Skips the update when the list changed since the tap, for instance when a refresh
			// put another post at sLikePosition or shortened the list.
			if (!success || sLikePosition < 0 || sLikePosition >= mDynamics.size()
					|| mDynamics.get(sLikePosition).getDynamicId() != mLikeDynamicId)
				return;
			Dynamic info = mDynamics.get(sLikePosition);
			List<DynamicComment> likes = info.getLikes();
			Account account = SchoolApp.getInstance().getAccountManager()
					.getAccount();
			// The display name is the nickname, or the user name when the nickname is blank; it is
			// both the name added to likes and the name searched for when unliking.
			String userNickName = account.getNickName();
			DynamicComment likesUser = new DynamicComment();
			if (userNickName == null || userNickName.trim().equals("")) {
				likesUser.setSenderNickname(account.getUserName());
				userNickName = account.getUserName();
			} else {
				likesUser.setSenderNickname(account.getNickName());
				userNickName = account.getNickName();
			}
			// Toggles from the current flag. A liked post loses the first like entry with this
			// display name and one from its count; an unliked post gains an entry at the end and
			// one on its count. For example likeCount 3 with flag 1 becomes 2 with flag 0.
			if (info.getLikeFlag() > 0) {
				for (int i = 0; i < likes.size(); i++) {
					if (userNickName.equals(likes.get(i).getSenderNickname())) {
						likes.remove(i);
						break;
					}
				}
				info.setLikeFlag(0);
				info.setLikeCount(info.getLikeCount() - 1);
				UIUtilities.showToast(mContext, "取消赞成功");
			} else {
				likes.add(likesUser);
				info.setLikeFlag(1);
				info.setLikeCount(info.getLikeCount() + 1);
				UIUtilities.showToast(mContext, "点赞成功");
			}
			mDynamics.set(sLikePosition, info);
			mAdapter.notifyDataSetChanged();

		} else if (taskId == 205 && mCommentSent) {
			// Cleared first so a later 205 answer to another screen's request is not handled here.
			mCommentSent = false;
			String desc;
			com.ralsarex.mobile72.hjnew.data.Result res = (com.ralsarex.mobile72.hjnew.data.Result) result;
			// Result 1 means the comment was stored; any other value only shows the failure toast.
			if (res.getResult() == 1) {
				desc = "评论发表成功";
			} else {
				desc = "评论发表失败";
			}
			Toast.makeText(mContext, desc, Toast.LENGTH_SHORT).show();
			if (res.getResult() == 1) {
				inputMessage.setText("");
				InputMethodManager imm = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(inputMessage.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				// The post is found by the static sCommentPosition set when its reply button was
				// tapped. The new comment goes in at index 0 of its comments and the reply count
				// rises by one, so the comment shows without a reload.
				Dynamic info = mDynamics.get(sCommentPosition);
				List<DynamicComment> replyList = info.getComments();

				Account account = SchoolApp.getInstance().getAccountManager()
						.getAccount();
				String userNickName = account.getNickName();
				DynamicComment replyUser = new DynamicComment();
				if (userNickName == null || userNickName.trim().equals("")) {
					replyUser.setSenderNickname(account.getUserName());
					userNickName = account.getUserName();
				} else {
					replyUser.setSenderNickname(account.getNickName());
					userNickName = account.getNickName();
				}
				replyUser.setCommentContent(sCommentContent);
				info.setReplyCount(info.getReplyCount() + 1);
				replyList.add(0, replyUser);
				mDynamics.set(sCommentPosition, info);
				mAdapter.notifyDataSetChanged();
			}
			// Closes the progress dialog from the send button on success and failure alike.
			AlertUtil.hideeProcess();
		}
	}

	/**
	 * Holds the views of one post row so recycled rows skip findViewById; stored as the row view's
	 * tag.
	 */
	private class DynamicHolder {
		public ImageView userAvatar;
		public TextView userName;
		public TextView userType;
		public TextView sendTime;
		public TextView dynamicContent;
		public TextView replyBtn;
		public TextView likeBtn;
		public View imageParent;
		public View voiceParent;
		public ImageView image1;
		public ImageView image2;
		public ImageView image3;
		public ImageView voiceImage;
		public TextView voiceLength;
		public LinearLayout interactBox;
		public LinearLayout replyBox;
		public TextView likeNames;
		public View replySeparator;
		public View likeLayout;

	}

	/**
	 * 异步加载本地动态
	 */
	private class LoadContacts extends
			AsyncTask<Integer, Void, List<Dynamic>> {
		/**
		 * True only for the load from onCreate. It decides whether the cached list is followed by
		 * a network refresh or ends the refresh already in progress.
		 */
		boolean firstload = true;

		public LoadContacts(boolean firstload) {
			this.firstload = firstload;
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected List<Dynamic> doInBackground(Integer... unused) {
			// Runs off the main thread and reads the cached posts of userId as seen by the
			// signed-in account.
			return mDataSource.getDynamicsByUserIdAndSenderId(getAccount()
					.getUserId(), userId);
		}

		protected void onPostExecute(List<Dynamic> result) {
			// Back on the main thread, the cached posts go into the adapter. The first load then
			// shows the refresh spinner and fetches page one; later loads, started by the 208
			// branch, finish the pull-up refresh.
			mAdapter.setDynamics(result);
			if (firstload) {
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

		/**
		 * Shadows the activity's showEmpty inside this class and toggles only the text, not
		 * mEmptyLayout.
		 */
		public void showEmpty(boolean show) {
			mEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Adapter over the activity's mDynamics, the same instance passed to the constructor, with one
	 * header row at position 0; positions 1..n show posts 0..n-1.
	 */
	class DynamicAdapter extends BaseAdapter {
		private List<Dynamic> mDynamics;

		DynamicAdapter(List<Dynamic> groups) {
			mDynamics = groups;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		public void setDynamics(List<Dynamic> dynamics) {
			// Refills the shared list rather than swapping the reference, so the activity's
			// mDynamics, used by the like and comment branches, holds the same rows.
			mDynamics.clear();
			mDynamics.addAll(dynamics);
			notifyDataSetChanged();
		}

		public int getCount() {
			// One more than the post count for the header, so there is always at least one row.
			return mDynamics.size() + 1;
		}

		public Object getItem(int position) {
			// Takes an index into mDynamics, not a list position; getView passes position - 1.
			return mDynamics.get(position);
		}

		public long getItemId(int position) {
			// The header's id is 0; post rows use the post's _id, found one index back because of
			// the header.
			return position == 0 ? 0 : mDynamics.get(position - 1).get_id();
		}

		public View getView(final int position, View view, ViewGroup parent) {

			// The header is inflated anew on every call and never reused, and each call repoints
			// userBackground, which onActivityResult draws into.
			if (position == 0) {
				view = getLayoutInflater().inflate(R.layout.dynamic_list_head_3,
						parent, false);
				userBackground = (ImageView) view.findViewById(R.id.personal_bg);
				ImageView portrait = (ImageView) view
						.findViewById(R.id.useravatar);
				TextView userName = (TextView) view.findViewById(R.id.username);
				// A background chosen on this screen (bgpath) wins over the one passed in the
				// launch intent.
				if (bgpath != null && !"".equals(bgpath.trim())) {
					ImageUtils.displayWebImage(bgpath, userBackground);
				} else {
					ImageUtils.displayWebImage(userBg, userBackground);
				}
				
				ImageUtils.displayAvatarParent(
						AvatarUrlUtils.getLargeAvatarUrl(userId), portrait);
				userName.setText(PersonalDynamicListActivity.this.userName);
				// Uses the same parent and non-parent identity check as onCreate. Only on one's
				// own posts do the background and avatar open the image picker and the profile
				// screen.
				if (isParent()) {
					if (mPAccountName.equals(userId + "")) {
						userBackground.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								UIUtilities.showToast(mContext, "更换背景图片");
								showChoseImageDialog("com.ralsarex.mobile72.hjnew.photo.personalcenterbg");
							}
						});

						portrait.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								UIUtilities.showToast(mContext, "个人信息");
								PersonalInfoActivity.launchActivity(mContext);
							}
						});
					}

				} else {
					if (userId == getAccount().getUserId()) {
						userBackground.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								UIUtilities.showToast(mContext, "修改背景图片");
								showChoseImageDialog("com.ralsarex.mobile72.hjnew.photo.personalcenterbg");
							}
						});

						portrait.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								UIUtilities.showToast(mContext, "个人信息");
								PersonalInfoActivity.launchActivity(mContext);
							}
						});
					}
				}

			} else {
				final Dynamic dynamic = (Dynamic) getItem(position - 1);
				final DynamicHolder holder;

				// Reuses a recycled row only if it carries a DynamicHolder tag; a recycled header
				// has none, so a new row is inflated.
				if (view != null && view.getTag() instanceof DynamicHolder) {
					holder = (DynamicHolder) view.getTag();
				} else {
					view = getLayoutInflater().inflate(
							R.layout.dynamic_list_item_3, parent, false);
					holder = new DynamicHolder();

					holder.userAvatar = (ImageView) view
							.findViewById(R.id.item_3_user_avatar);
					holder.userName = (TextView) view
							.findViewById(R.id.item_3_user_name);
					holder.userType = (TextView) view
							.findViewById(R.id.item_3_user_type);
					holder.sendTime = (TextView) view
							.findViewById(R.id.item_3_send_time);
					holder.dynamicContent = (TextView) view
							.findViewById(R.id.item_3_dynamic_content);
					holder.replyBtn = (TextView) view
							.findViewById(R.id.item_3_reply_btn);
					holder.imageParent = view
							.findViewById(R.id.item_3_imagebox);
					holder.voiceParent = view
							.findViewById(R.id.item_3_play_audio_btn);
					holder.image1 = (ImageView) view
							.findViewById(R.id.item_3_image_attachment1);
					holder.image2 = (ImageView) view
							.findViewById(R.id.item_3_image_attachment2);
					holder.image3 = (ImageView) view
							.findViewById(R.id.item_3_image_attachment3);
					holder.voiceImage = (ImageView) view
							.findViewById(R.id.item_3_voice_imageview);
					holder.voiceLength = (TextView) view
							.findViewById(R.id.item_3_audio_length);
					holder.likeBtn = (TextView) view
							.findViewById(R.id.item_3_like_btn);
					holder.interactBox = (LinearLayout) view
							.findViewById(R.id.item_3_interactbox);
					holder.replyBox = (LinearLayout) view
							.findViewById(R.id.item_3_replybox);
					holder.replySeparator = view
							.findViewById(R.id.item_3_reply_separator);
					holder.likeLayout = view
							.findViewById(R.id.item_3_like_layout);
					holder.likeNames = (TextView) view
							.findViewById(R.id.item_3_like_names);
					view.setTag(holder);
				}

				ImageUtils.displayAvatar(dynamic.getUserAvatar(),
						holder.userAvatar);
				String senderName = dynamic.getSenderNickname();

				// The interaction box shows when there is any like or reply. The separator shows
				// when both counts are non-zero, since the product is positive only then; the
				// reply branch below also shows it whenever replies exist.
				if (dynamic.getLikeCount() + dynamic.getReplyCount() > 0) {
					holder.interactBox.setVisibility(View.VISIBLE);
				} else {
					holder.interactBox.setVisibility(View.GONE);
				}
				if (dynamic.getLikeCount() * dynamic.getReplyCount() > 0) {
					holder.replySeparator.setVisibility(View.VISIBLE);
				} else {
					holder.replySeparator.setVisibility(View.GONE);
				}
				if (senderName == null || senderName.trim().equals("")) {
					senderName = dynamic.getSenderName();
				}

				// A recycled row still holds the previous post's reply views, so the box is
				// emptied before it is refilled.
				holder.replyBox.removeAllViews();
				if (dynamic.getReplyCount() > 0) {
					holder.replySeparator.setVisibility(View.VISIBLE);
					holder.replyBtn.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.comment_press));
					List<DynamicComment> replys = dynamic.getComments();
					for (int i = 0; i < replys.size(); i++) {
						DynamicComment reply = replys.get(i);
						View replyItem = getLayoutInflater().inflate(
								R.layout.dynamic_reply_item, null, false);
						TextView replyUserName = (TextView) replyItem
								.findViewById(R.id.reply_username);
						TextView replyContent = (TextView) replyItem
								.findViewById(R.id.reply_content);
						replyUserName.setText(reply.getSenderNickname());
						replyContent.setText(reply.getCommentContent());
						holder.replyBox.addView(replyItem);
					}
				} else {
					holder.replyBtn.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.comment));
				}
				// Visibility follows likeCount, but the text is built from the likes list.
				if (dynamic.getLikeCount() > 0) {
					holder.likeLayout.setVisibility(View.VISIBLE);
					StringBuffer sb = new StringBuffer();
					List<DynamicComment> likes = dynamic.getLikes();
					// Names are joined with 、 and the last one gets 觉得很赞 appended: likes A and B
					// give "A、B觉得很赞".
					for (int i = 0; i < likes.size(); i++) {
						sb.append(likes.get(i).getSenderNickname());
						if (i != likes.size() - 1) {
							sb.append("、");
						} else {
							sb.append("觉得很赞");
						}
					}
					holder.likeNames.setText(sb.toString());
				} else {
					holder.likeLayout.setVisibility(View.GONE);
				}

				holder.userName.setText(senderName);
				holder.userType.setVisibility(View.GONE);
				holder.sendTime.setText(dynamic.getUpdateTime());
				String content = dynamic.getDynamicContent();
				if (content == null || content.equals("")) {
					holder.dynamicContent.setVisibility(View.GONE);
				} else {
					holder.dynamicContent.setVisibility(View.VISIBLE);
					holder.dynamicContent.setText(content);
				}

				holder.replyBtn.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						// Stores the post's index (list position minus the header) and its id for
						// the send button, then opens the input bar.
						sCommentPosition = position - 1;
						currentDynamicId = dynamic.getDynamicId();
						toogleInputAndSoftKeyboard(true);
					}

				});
				if (dynamic.getLikeFlag() > 0) {
					holder.likeBtn.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.like_press));

				} else {
					holder.likeBtn.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.like));
				}
				holder.likeBtn.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						// The sender flag and the post id are recorded so the 212 branch can check
						// that the row at sLikePosition is still this post.
						mLikeSent = true;
						mLikeDynamicId = dynamic.getDynamicId();
						getTaskManager().likeDynamic(dynamic.getDynamicId());
						sLikePosition = position - 1;
					}

				});
				String imagePaths = dynamic.getImageAttachmentUrl();
				String audioPaths = dynamic.getAudioAttachmentUrl();
				// Attachment URLs are comma-separated, and each becomes an Image with the same URL
				// for all three sizes.
				if (imagePaths != null && !imagePaths.trim().equals("")) {
					holder.imageParent.setVisibility(View.VISIBLE);
					String[] ipArr = imagePaths.split(",");
					final ArrayList<Image> images = new ArrayList<Image>();
					for (int i = 0; i < ipArr.length; i++) {
						Image img = new Image();
						img.setUrl_head(ipArr[i]);
						img.setUrl_large(ipArr[i]);
						img.setUrl_tiny(ipArr[i]);
						images.add(img);
					}

					ImageView[] ivs = new ImageView[3];
					ivs[0] = holder.image1;
					ivs[1] = holder.image2;
					ivs[2] = holder.image3;
					// Up to three thumbnails show. With "a,b", image1 and image2 show and image3
					// is hidden; tapping image2 opens ImagePagerActivity at index 1 with every
					// image, including any past the third.
					for (int i = 0; i < ivs.length; i++) {
						if (i < ipArr.length) {
							ivs[i].setVisibility(View.VISIBLE);
							final int fi = i;
							ivs[i].setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									startActivity(ImagePagerActivity
											.getIntent(PersonalDynamicListActivity.this,
													images, "动态图片", fi,
													-20247));
								}
							});
							ImageUtils.displayWebImage(ipArr[i], ivs[i]);
						} else {
							ivs[i].setVisibility(View.GONE);
						}
					}

				} else {
					holder.imageParent.setVisibility(View.GONE);
				}
				if (audioPaths != null && !audioPaths.trim().equals("")) {
					// Only the first comma-separated audio URL is used, with one leading backslash
					// removed. A tap downloads and plays it; a long press first asks for the play
					// mode.
					String url = audioPaths.split(",")[0];
					if (url.startsWith("\\")) {
						url = url.substring(1);
					}
					holder.voiceParent.setVisibility(View.VISIBLE);
					holder.voiceParent
							.setOnClickListener(new PlayInAudioListener(
									new String[] { url }, holder.voiceImage));
					holder.voiceParent
							.setOnLongClickListener(new AudioPlayModeLongClickListener(
									PersonalDynamicListActivity.this,
									new String[] { url }, holder.voiceImage,
									true));
				} else {
					holder.voiceParent.setVisibility(View.GONE);
				}
				holder.voiceLength.setText(dynamic.getVoiceLength());
			}
			return view;
		}
	}

	/**
	 * Tap handler for a voice note; it runs its download on a new thread.
	 */
	class PlayInAudioListener implements OnClickListener, Runnable {
		String[] m_msg;
		ImageView imageView;

		public PlayInAudioListener(String[] msg, ImageView img) {
			super();
			this.m_msg = msg;
			imageView = img;
		}

		public void run() {
			final String fileUrl;
			// A two-element array uses its second entry; getView always passes one.
			if (m_msg.length == 2) {
				fileUrl = m_msg[1];
			} else {
				fileUrl = m_msg[0];
			}
			// Decodes %-escapes and takes the last path segment as the local file name, so
			// "/v/a%20b" becomes "a b" in the voice workspace. voideName and ant_imageView are
			// what mhandler's case 3 plays and animates.
			String fileURL = URLDecoder.decode(fileUrl);
			String name = fileURL.substring(fileURL.lastIndexOf("/") + 1);
			voideName = mApp.getWorkspaceVoice().getAbsolutePath() + "/" + name;
			fileHelper.down_file(fileURL, mApp.getWorkspaceVoice()
					.getAbsolutePath(), name);
			ant_imageView = imageView;
		}

		public void onClick(View v) {
			new Thread(this).start();
		}
	}

	/**
	 * Long-press handler: a dialog picks the AudioManager mode, then the note plays.
	 */
	class AudioPlayModeLongClickListener implements OnLongClickListener,
			Runnable {
		private Context mContext;
		String[] m_msg;
		ImageView imageView;
		boolean in;

		public AudioPlayModeLongClickListener(Context context, String[] msg,
				ImageView img, boolean in) {
			this.mContext = context;
			this.m_msg = msg;
			imageView = img;
			this.in = in;
		}

		public void showChooseChatFileDialog() {
			new AlertDialog.Builder(mContext)
					.setTitle(R.string.chat_hislist)
					.setItems(R.array.audio_playmode,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Item 0 sets MODE_NORMAL and item 1 MODE_IN_CALL; item 2
									// returns before any playback. The chosen mode stays set on
									// the activity's AudioManager after playback.
									switch (which) {

									case 0:// 免提
										Log.d("playmode", "normal");
										audioManager.setMode(AudioManager.MODE_NORMAL);
										break;

									case 1:// 电话
										Log.d("playmode", "in_call");
										audioManager
												.setMode(AudioManager.MODE_IN_CALL);
										break;

									case 2:// 取消
										return;
									}
									final String fileUrl;
									if (m_msg.length == 2) {
										fileUrl = m_msg[1];
									} else {
										fileUrl = m_msg[0];
									}
									// With in true, as getView passes it, run() repeats the tap
									// path on a new thread; otherwise the URL is played directly
									// as a file path.
									if(in){
										new Thread(AudioPlayModeLongClickListener.this).start();
									}//会自动启动一个线程播放
									else{
										playOutAudio(fileUrl, imageView);
									}
									dialog.dismiss();
								}
							}).show();
		}

		public void run() {
			final String fileUrl;
			if (m_msg.length == 2) {
				fileUrl = m_msg[1];
			} else {
				fileUrl = m_msg[0];
			}
			playInAudio(fileUrl, imageView);
		}

		public boolean onLongClick(View v) {
			Log.e("audiolongclick", "in:" + in);
			showChooseChatFileDialog();
			// Returning true consumes the long press, so the tap listener does not also fire.
			return true;
		}
	}

	private FileHelper fileHelper;
	private SpeexPlayer splayer;
	/**
	 * Local path of the last requested voice file, written by the download paths on worker threads
	 * and read by mhandler's case 3.
	 */
	private String voideName;
	private ImageView ant_imageView;
	private int width;

	public static final int MESSAGE_IN = 1;
	public static final int MESSAGE_OUT = 2;
	private AudioManager audioManager;

	/**
	 * Created on the main thread. Message 3 builds a SpeexPlayer on voideName, stops it, then
	 * starts it, and animates ant_imageView; exceptions are printed and playback is skipped. Other
	 * codes do nothing.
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
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 播放外放录音
	 * 
	 * @param voidePathName
	 * @param voiceImageView
	 */
	private void playAudioAttachment(String voidePathName,
			ImageView voiceImageView) {
		splayer = new SpeexPlayer(voidePathName);
		splayer.endPlay();
		splayer.startPlay();
		playAudioAnimation(voiceImageView,MESSAGE_IN);
	}

	TimerTask mTimerTask = null;
	/**
	 * Current animation frame in 0..2, advanced on the timer thread and kept across plays; the
	 * first tick after launch shows frame 2.
	 */
	int index = 1;
	Timer mTimer = null;
	AudioAnimationHandler audioAnimationHandler = null;

	/**
	 * 播放录音动画
	 * 
	 * @param img
	 * @param inOrOut
	 */
	private void playAudioAnimation(final ImageView img,final int inOrOut) {
		// Stops the previous timer and sends message 3 to the previous icon's handler, which sets
		// its still frame.
		stopTimer();
		mTimer = new Timer();
		if (audioAnimationHandler != null) {
			Message msg = new Message();
			msg.what = 3;
			audioAnimationHandler.sendMessage(msg);
		}
		audioAnimationHandler = new AudioAnimationHandler(img,inOrOut);
		// Ticks every 500 ms from now. While the player thread is alive it cycles frames 0, 1, 2;
		// once it is not, it sends 3 and stops only if playback was seen, so ticks before playback
		// starts just show the still frame.
		mTimerTask = new TimerTask() {
			public boolean hasPlayed = false;

			@Override
			public void run() {
				if (splayer.isAlive()) {
					hasPlayed = true;
					index = (index + 1) % 3;
					Message msg = new Message();
					msg.what = index;
					audioAnimationHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 3;
					audioAnimationHandler.sendMessage(msg);
					if (hasPlayed) {
						stopTimer();
					}
				}
			}
		};

		mTimer.schedule(mTimerTask, 0, 500);
	}

	/**
	 * Cancels and clears both timer and task, and does nothing when already stopped; called from
	 * onDestroy, from playAudioAnimation and from the timer thread itself.
	 */
	private void stopTimer() {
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
	 * 播放内放录音
	 * 
	 * @param fileUrl
	 */
	private void playInAudio(String fileUrl, ImageView imageView) {
		// Same download steps as PlayInAudioListener.run, called here from the long-press worker
		// thread.
		String fileURL = URLDecoder.decode(fileUrl);
		String name = fileURL.substring(fileURL.lastIndexOf("/") + 1);
		voideName = mApp.getWorkspaceVoice().getAbsolutePath() + "/" + name;
		fileHelper.down_file(fileURL, mApp.getWorkspaceVoice()
				.getAbsolutePath(), name);
		ant_imageView = imageView;
	}

	/**
	 * 动画Handler
	 */
	class AudioAnimationHandler extends Handler {
		ImageView imageView;
		private boolean isLeft;

		public AudioAnimationHandler(ImageView img,int inOrOut) {
			imageView = img;
			// isLeft is true for MESSAGE_IN.
			isLeft = inOrOut==1;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages 0, 1 and 2 pick frames f1, f2 and f3; any other code, such as 3, shows f3
			// as the still frame.
			switch (msg.what) {
			case 0:
				imageView
						.setImageResource(isLeft?R.drawable.chatfrom_group_voice_playing_f1:R.drawable.chatfrom_group_voice_playing_f1);
				break;
			case 1:
				imageView
						.setImageResource(isLeft?R.drawable.chatfrom_group_voice_playing_f2:R.drawable.chatfrom_group_voice_playing_f2);
				break;
			case 2:
				imageView
						.setImageResource(isLeft?R.drawable.chatfrom_group_voice_playing_f3:R.drawable.chatfrom_group_voice_playing_f3);
				break;
			default:
				imageView
						.setImageResource(isLeft?R.drawable.chatfrom_group_voice_playing_f3:R.drawable.chatfrom_group_voice_playing_f3);
				break;
			}
		}

	}

	private void playOutAudio(String fileName, ImageView imageView) {
		// Plays fileName as a local path with no download; reached when the long-press listener is
		// built with in false.
		Log.e("", "=======TYPE_OUT_AUDIO======fileName==============：" + fileName);
		splayer = new SpeexPlayer(fileName);
		splayer.endPlay();
		splayer.startPlay();
		playAudioAnimation(imageView,MESSAGE_OUT);
	}
	
	private void showChoseImageDialog(final String action){
		MMAlert.showAlert(this, "", getResources().getStringArray(R.array.takePhoto_method), null, new MMAlert.OnAlertSelectId() {
			@Override
			public void onClick(int whichButton) {
				// The chosen item index goes into the "type" extra. Items 0 and 1 start the picker
				// with request code 2, which onActivityResult handles; any other item does
				// nothing.
				Intent intent = new Intent(action);
				intent.putExtra("type", whichButton);
				switch (whichButton) {
				case 0:
				case 1:
					startActivityForResult(intent, 2);
					break;
				default:
					break;
				}
			}
		});
	}
}
