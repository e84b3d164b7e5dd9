/*
 * Shows the signed-in user's class or personal albums in a pull-to-refresh grid, and lets them
 * create albums and delete the ones they own. A network fetch goes through the task manager, and
 * its result comes back in onUpdate. onSyncSucced or onSyncMoreSucced then hands the albums to
 * SaveTask, which writes them to the data source; LoadTask reads the full stored list back and
 * installs a fresh adapter. Album_Type is state shared by fetch, paging and delete: it decides
 * whether the class id or the user id is sent. How the activity was started changes what a tap on
 * an album does: it returns a result to the caller or opens the album.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolGridActivity;
import com.ralsarex.mobile72.hjnew.activity.utils.ClassPopupWindow;
import com.ralsarex.mobile72.hjnew.data.Album;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.ListAlbumResult;
import com.ralsarex.mobile72.hjnew.fragment.dialog.ProgressDialogFragment;
import com.ralsarex.mobile72.hjnew.task.network.AddAlbumTask;
import com.ralsarex.mobile72.hjnew.task.network.GetAlbumsTask;
import com.ralsarex.mobile72.hjnew.utils.ImageUtils;
import com.ralsarex.mobile72.hjnew.utils.L;
import com.ralsarex.mobile72.hjnew.utils.UIUtilities;
import com.ralsarex.mobile72.hjnew.widget.CustomDialog;
import com.ralsarex.mobile72.hjnew.widget.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends SchoolGridActivity {

	private static final String TAG = "AlbumActivity";

	private CustomDialog mDialog;
	private EditText mAlbumNameEdit;
	private SaveTask mSaveTask;
	private LoadTask mLoadTask;
	private FirstLoadTask mFirstLoadTask;
	private AlbumListAdapter mAdapter;
	private Context mContext;
	/**
	 * Incremented on each successful page, and set back to 1 whenever a fresh first-page fetch
	 * starts.
	 */
	private int page = 1;
	/**
	 * Stays -1 unless the intent's album_type extra or a radio choice sets it. While it is -1,
	 * syncFromNetwork and syncMoreFromNetwork send no request.
	 */
	private int Album_Type = -1;
	private static final String ACTION_SELECT_MODE = "action_select_mode";
	private long userid;
	private RadioGroup.OnCheckedChangeListener mRadioCheckListener;
	private String m_username;
	private String m_accountname;
	private String m_nickname;

	/**
	 * A tap on an album in an activity started with this intent returns the album id and class id
	 * through setResult and finishes, instead of opening the album.
	 */
	public static Intent getSelectModeIntent(Context from) {
		Intent intent = new Intent(from, AlbumActivity.class);
		intent.setAction(ACTION_SELECT_MODE);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		mContext = this;
		setEmpty(getString(R.string.no_album));
		// Each radio switch hides the grid and shows the progress bar until onUpdate answers the
		// new fetch.
		mRadioCheckListener = new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.title_radio_0:
					Album_Type = 0;
					showGrid(false);
					showProgressBar(true);
					syncFromNetwork();
					break;
				case R.id.title_radio_1:
					Album_Type = 1;
					showGrid(false);
					showProgressBar(true);
					syncFromNetwork();
					break;
				}
			}
		};
		setRadioGroupButton("班级相册", "个人相册", mRadioCheckListener);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one right after onCreate. Returning from the
		// album view or create flow therefore always refreshes page one.
		syncFromNetwork();
	}

	private void init() {
		this.setTitle(R.string.album_name);
		setRightButton(R.string.create_album, mOnRightClck);
		mList.setOnRefreshListener(mRefreshListener);
		mList.setLoadingDrawable(getResources()
				.getDrawable(R.drawable.icon_refresh));
		mAdapter = new AlbumListAdapter(this);
		mList.setAdapter(mAdapter);
		setEmpty(R.string.no_album);
		// Only 0 or 1 also checks a radio button. Any other value from the extra is kept as-is,
		// and only 1 and 2 have fetch branches in the sync methods.
		Album_Type = this.getIntent().getIntExtra("album_type", -1);
		if (Album_Type == 0 || Album_Type == 1) {
			// The choice that shows is checked, without the listener's refetch: onResume fetches.
			radioGroup.setOnCheckedChangeListener(null);
			radioGroup.check(Album_Type == 0 ? R.id.title_radio_0 : R.id.title_radio_1);
			radioGroup.setOnCheckedChangeListener(mRadioCheckListener);
		}
		// The user id is cached here so getView can mark albums the user created as owned and
		// deletable.
		userid = getAccount().getUserId();
		m_username = getAccount().getUserName();
		m_accountname = getAccount().getAccountName();
		m_nickname = getAccount().getNickName();
		ClassPopupWindow.install(this, mListener);
	}

	private View.OnClickListener mOnRightClck = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			createAlbum();
		}
	};

	private ClassPopupWindow.OnClassChangedListener mListener = new ClassPopupWindow.OnClassChangedListener() {
		@Override
		public void onClassChanged() {
			AlbumActivity.this.onClassChanged();
		}
	};

	/**
	 * Empties the grid first, so the progress bar in FirstLoadTask is not shown over the previous
	 * class's albums.
	 */
	private void onClassChanged() {
		mAdapter.clear();
		firstLoad();
	}

	private PullToRefreshBase.OnRefreshListener2<GridView> mRefreshListener = new PullToRefreshBase.OnRefreshListener2<GridView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
			syncFromNetwork();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
			syncMoreFromNetwork();
		}

	};

	private void createAlbum() {
		// The dialog and its EditText are built once and reused. On later opens only the text is
		// cleared, so the previous name does not show again.
		if (mDialog == null) {
			mDialog = new CustomDialog(this);
			mDialog.setTitle(R.string.create_album);
			mDialog.setCustomView(R.layout.create_album_layout);
			mDialog.setPositiveButton(R.string.ok, mAddAlbumListener);
			mDialog.setNegativeButton(R.string.cancel, null);
			mAlbumNameEdit = (EditText) mDialog
					.findViewById(R.id.input_album_name);
		} else if (mAlbumNameEdit != null) {
			mAlbumNameEdit.setText("");
		}
		mDialog.show();
	}

	private DialogInterface.OnClickListener mAddAlbumListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			doCreateAlbum();
		}
	};

	private void doCreateAlbum() {
		// An empty name shows a toast and sends nothing; a non-empty name starts the create
		// request.
		String albumName = mAlbumNameEdit.getEditableText().toString();
		if (TextUtils.isEmpty(albumName)) {
			UIUtilities.showToast(this, R.string.album_name_null);
			return;
		}

		// Dismissed in onUpdate when the create result arrives. Cancelling it stops the running
		// AddAlbumTask.
		showDialog(SendingDialogFragment.class);
		getTaskManager().createAlbum(albumName,
				new StringBuilder().append(getAccount().getClassId())
						.toString(), getAccount().getUserName());
	}

	public static class SendingDialogFragment extends ProgressDialogFragment {

		@Override
		protected String getMessage() {
			return getString(R.string.sending);
		}

		@Override
		protected void onCancel() {
			mTaskManager.stopTask(AddAlbumTask.class);
		}
	}

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		// On failure each branch returns early, so the showGrid and showProgressBar calls at the
		// end are skipped. For the first-page branch, onSyncEnd has already shown the list and
		// hidden the progress bar.
		if (what == 34) {
			onSyncEnd();
			if (!successed) {
				L.e(this, "onRequestFail");
				onRequestFail(data);
				return;
			}
			onSyncSucced(data);
		} else if (what == 35) {
			// The pull-up spinner is stopped before the success check, so it also ends when
			// loading more fails.
			mList.onRefreshComplete();
			if (!successed) {
				L.e(this, "onRequestMoreFail");
				onRequestFail(data);
				return;
			}
			onSyncMoreSucced(data);
		} else if (what == 51) {
			dismissDialog(SendingDialogFragment.class);

			if (!successed) {
				L.e(this, "onCreateAlbumFail");
				onRequestFail(data);
				return;
			}
			onCreateAlbumSucced();
		} else if (what == 220) {
			if (!successed) {
				L.e(this, "onDeleteAlbumFail");
				onRequestFail(data);
			} else {
				UIUtilities.showToast(this, "删除个人相册成功");
				syncFromNetwork();
			}
		} else if (what == 243) {
			if (!successed) {
				L.e(this, "onDeleteAlbumFail");
				onRequestFail(data);
			} else {
				UIUtilities.showToast(this, "删除班级相册成功");
				syncFromNetwork();
			}
		}
		showGrid(true);
		showProgressBar(false);
	}

	/**
	 * 待第一次加载
	 */
	private void firstLoad() {
		L.d(this, "firstLoad");

		// Any unfinished earlier load is cancelled. Its onPostExecute then returns at the
		// isCancelled check and cannot overwrite the new one's list.
		if (mFirstLoadTask != null
				&& mFirstLoadTask.getStatus() != AsyncTask.Status.FINISHED) {
			mFirstLoadTask.cancel(true);
		}

		mFirstLoadTask = new FirstLoadTask();
		mFirstLoadTask.execute();
	}

	/**
	 * This check also starts the fetch itself, not only answers whether to fetch. Because
	 * shouldSync always returns true, the result is false only when no network is available.
	 */
	private boolean isShouldSync() {
		if (isNetworkAvailable() && shouldSync()) {
			syncFromNetwork();
			return true;
		}
		return false;
	}

	private boolean shouldSync() {
		return true;
	}

	private void syncFromNetwork() {
		L.d(this, "syncFromNetwork");
		// Only an empty grid is replaced by the progress bar. A refresh of a filled grid keeps the
		// old albums visible until the new list is loaded.
		showProgressIfNeed();
		page = 1;
		if (Album_Type == 0) {
			// 班级圈
			getTaskManager().getAlbumes(
					new StringBuilder().append(
							getAccount().getClassId()).toString(), Album_Type);
		}
		// Type 1 and type 2 send the user id and type 0 sends the class id. The chosen type is
		// also passed on in the request.
		if(Album_Type == 1){
			// 个人圈
			getTaskManager().getAlbumes(
					new StringBuilder().append(
							getAccount().getUserId()).toString(), Album_Type);
		}else if(Album_Type == 2){
			getTaskManager().getAlbumes(
					new StringBuilder().append(
							getAccount().getUserId()).toString(), Album_Type);
		}
	}

	private void syncMoreFromNetwork() {
		L.d(this, "syncMoreFromNetwork");
		// The paging cursor is the aid of the last album currently in the grid, or -1 when the
		// grid is empty.
		if (Album_Type == 0) {
			// 班级圈
			getTaskManager().getAlbumesMore(
					new StringBuilder().append(getAccount().getClassId())
							.toString(), Album_Type, mAdapter.getMinId());
		}
		if(Album_Type == 1){
			// 个人圈
			getTaskManager().getAlbumesMore(
					new StringBuilder().append(getAccount().getUserId())
							.toString(), Album_Type, mAdapter.getMinId());
		}else if(Album_Type == 2){
			getTaskManager().getAlbumesMore(
					new StringBuilder().append(getAccount().getUserId())
							.toString(), Album_Type, mAdapter.getMinId());
		}
	}

	private void showProgressIfNeed() {
		if (mAdapter.isEmpty()) {
			mProgressBar.setVisibility(View.VISIBLE);
			mEmpty.setVisibility(View.GONE);
			mList.setVisibility(View.GONE);
		}
	}

	private void onSyncEnd() {
		if (mList.getVisibility() != View.VISIBLE) {
			mList.setVisibility(View.VISIBLE);
		}
		mList.onRefreshComplete();
		if (mProgressBar.getVisibility() != View.GONE) {
			mProgressBar.setVisibility(View.GONE);
		}
		if (mList.getVisibility() != View.VISIBLE) {
			mList.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Gets the page-one reply from onUpdate and stores it with append false. The data source can
	 * then replace the stored list rather than add to it.
	 */
	private void onSyncSucced(BaseData data) {
		L.d(this, "onSyncSucced");

		page++;
		ListAlbumResult result = (ListAlbumResult) data;
		if (result.getAlbums() != null) {
			// Pull-up paging is turned on only when page one is exactly 20 albums. With fewer, the
			// mode set earlier stays as it is.
			if (result.getCount() == 20) {
				mList.setMode(PullToRefreshBase.Mode.BOTH);
				mList.setLoadingDrawable(getResources().getDrawable(
						R.drawable.icon_refresh));
			}
			saveToLocal(result.getAlbums(), false);
		}
	}

	private void onSyncMoreSucced(BaseData data) {
		L.d(this, "onSyncMoreSucced");
		page++;
		ListAlbumResult result = (ListAlbumResult) data;
		// Load-more results are stored with append true. LoadTask then reads back the whole stored
		// list, so the grid shows old and new albums together.
		if (result.getCount() > 0 && result.getAlbums() != null) {
			saveToLocal(result.getAlbums(), true);
		}
		// Any page under 20 turns off pull-up. For example, a reply of 7 albums saves those 7,
		// sets pull-from-start only and shows the no-more-data toast.
		if (result.getCount() < 20) {
			mList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			UIUtilities.showToast(mContext, "无更多数据咯");
		}
	}

	private void saveToLocal(List<Album> data, boolean append) {
		L.d(this, "saveToLocal");
		// A new save cancels one still running, so only the latest reply is stored and reloaded.
		if (mSaveTask != null && mSaveTask.getStatus() != AsyncTask.Status.FINISHED) {
			mSaveTask.cancel(true);
		}

		mSaveTask = new SaveTask(data, append);
		mSaveTask.execute();
	}

	private void loadFromLocal() {
		L.d(this, "loadFromLocal");
		if (mLoadTask != null && mLoadTask.getStatus() != AsyncTask.Status.FINISHED) {
			mLoadTask.cancel(true);
		}

		mLoadTask = new LoadTask();
		mLoadTask.execute();
	}

	/**
	 * Clears the name as well as closing the dialog, then refetches so the new album appears in
	 * the grid.
	 */
	private void onCreateAlbumSucced() {
		mDialog.dismiss();
		mAlbumNameEdit.setText("");

		UIUtilities.showToast(this, R.string.create_album_succed);

		syncFromNetwork();
	}

	private class FirstLoadTask extends AsyncTask<Void, Void, List<Album>> {

		@Override
		protected List<Album> doInBackground(Void... params) {
			// Reads albums already stored for this account and class, so the grid can show them
			// before the network reply arrives.
			return getDataSource().getAlbums(getAccountName(),
					getAccount().getClassId());
		}

		@Override
		protected void onPreExecute() {

			mProgressBar.setVisibility(View.VISIBLE);
			mList.setVisibility(View.GONE);
			mAdapter.clear();
		}

		@Override
		protected void onPostExecute(List<Album> result) {
			if (isCancelled()) {
				return;
			}

			mList.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);

			mAdapter.add(result);

			// An empty-state view is shown only when no fetch starts. Otherwise onUpdate and
			// LoadTask decide what is shown.
			if (!isShouldSync()) {
				showEmpty(mAdapter.isEmpty());
			}
		}
	}

	private class SaveTask extends AsyncTask<Void, Void, Boolean> {

		private boolean mAppend;
		private List<Album> mData;

		public SaveTask(List<Album> data, boolean append) {
			mData = data;
			mAppend = append;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return getDataSource().insertAlbums(getAccountName(),
					getAccount().getClassId(), mData, mAppend);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Reloads from local storage only after a successful insert. After a failed insert the
			// grid keeps its current contents.
			if (result) {
				loadFromLocal();
			}
		}
	}

	private class LoadTask extends AsyncTask<Void, Void, List<Album>> {

		@Override
		protected List<Album> doInBackground(Void... params) {
			return getDataSource().getAlbums(getAccountName(),
					getAccount().getClassId());
		}

		@Override
		protected void onPostExecute(List<Album> result) {
			if (isCancelled()) {
				return;
			}
			// A new adapter is built and replaces mAdapter. Code that later reads mAdapter, such
			// as getMinId for paging and item clicks, sees this list.
			mAdapter = new AlbumListAdapter(mContext);
			mAdapter.add(result);
			mList.setAdapter(mAdapter);
			showEmpty(mAdapter.isEmpty());
		}
	}

	public class AlbumListAdapter extends BaseAdapter {
		public static final int NO_DATA = -1;

		private LayoutInflater mLayoutInflater;
		private List<Album> mAlbums = new ArrayList<Album>();
		private Context context;

		public AlbumListAdapter(Context context) {
			mLayoutInflater = LayoutInflater.from(context);
			this.context = context;
		}

		public void clear() {
			mAlbums.clear();
			notifyDataSetChanged();
		}

		/**
		 * Replaces the contents rather than appending. Merging pages is left to the data source's
		 * append flag.
		 */
		public void add(List<Album> data) {
			mAlbums.clear();
			mAlbums.addAll(data);
			notifyDataSetChanged();
		}

		/**
		 * Uses the last position, so the next page request continues after whichever album the
		 * stored list places last.
		 */
		public long getMinId() {
			return mAlbums.size() > 0 ? getItem(getCount() - 1).getAid()
					: NO_DATA;
		}

		@Override
		public int getCount() {
			return mAlbums.size();
		}

		@Override
		public Album getItem(int position) {
			return mAlbums.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (null == convertView) {
				convertView = mLayoutInflater.inflate(
						R.layout.album_grid_cover_item, parent, false);
			}

			final Album album = getItem(position);
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.album_cover_image);
			TextView userName = (TextView) convertView
					.findViewById(R.id.user_name);
			TextView nameView = (TextView) convertView
					.findViewById(R.id.album_name);
			LinearLayout name_ll = (LinearLayout) convertView
					.findViewById(R.id.album_name_ll);

			ImageUtils.displayWebImage(album.getUrl(), imageView);
			// Gray is reset on every bind before the owner check. A recycled cell that showed an
			// owned album then does not stay green.
			name_ll.setBackgroundColor(getResources().getColor(
					R.color.gray_bg_40));
			// Shows the album name followed by its size in brackets.
			nameView.setText(new StringBuilder().append(album.getName())
					.append("(").append(album.getSize()).append(")")
					.toString());
			// 取userName
			final String name = album.getUserName();
			userName.setText("创建人：" + name);

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the album from the activity's current adapter at this position, not
					// from the album captured for this cell.
					Album album = mAdapter.getItem(position);
					String action = getIntent().getAction();
					// The default action opens AlbumViewActivity with the class id, album id,
					// name, current Album_Type and the album's owner id and name. The other two
					// actions return a result and finish.
					if (ACTION_SELECT_MODE.equals(action)) {
					// 选择相册
					long albumId = album.getAid();
					long classId = getAccount().getClassId();
					
					Intent data = new Intent();
					data.putExtra("album_id", albumId);
					data.putExtra("class_id", classId);
					
					setResult(RESULT_OK, data);
					finish();
					} else if
					("com.ralsarex.mobile72.hjnew.photo.selectalbum".equals(action))
					{
					// 选择相册
					Intent intent = new Intent();
					// The photo select-album action returns the whole Album object under "album",
					// while select mode returns only the two ids.
					intent.putExtra("album", album);
					setResult(RESULT_OK, intent);
					finish();
					} else {
					startActivity(AlbumViewActivity.getIntent(
					AlbumActivity.this, getAccount().getClassId(),
					album.getAid(), album.getName(), Album_Type , album.getUid() , album.getUserName()));
					}
				}
			});

			// Only albums whose uid matches the signed-in user get the green mark and long-press
			// delete.
			if (userid == album.getUid()) {
				name_ll.setBackgroundColor(getResources().getColor(
						R.color.green_bg_90));
				convertView
						.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								new CustomDialog(context)
										.setTitle("注意")
										.setMessage("确定要删除该相册吗？（相册内照片也将一同删除）")
										.setPositiveButton(
												R.string.ok,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														// The delete request chosen depends on the selected
														// tab. With any type other than 0 or 1 no request is
														// sent, but the dialog still closes. The result
														// comes back through onUpdate.
														if (Album_Type == 1) {
															// 删除个人相册
															getTaskManager()
																	.deleteAlbum(
																			album.getAid());
														} else if (Album_Type == 0) {
															getTaskManager()
																	.deleteAlbumOfClass(
																			album.getAid(),
																			getAccount()
																					.getClassId());
														}
														dialog.dismiss();
													}
												})
										.setNegativeButton(
												R.string.cancel,
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												}).show();
								return true;
							}
						});
			} else {
				// Clears a delete listener that a recycled cell may still hold from an owned
				// album.
				convertView.setOnLongClickListener(null);
			}
			return convertView;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (GetAlbumsTask.class != null) {
			// Stops any running album fetch when the activity is destroyed.
			getTaskManager().stopTask(GetAlbumsTask.class);
		}
	}
}
