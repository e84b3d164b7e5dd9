/*
 * Lists the files in another user's network disk and downloads and opens them on tap. The user id
 * comes from the intent built by getIntent. onCreate requests the first page, a pull-down reloads
 * it and a pull-up asks for the page after the last shown row; isDataAppend tells onSucced whether
 * to append rows or replace the adapter. Pages arrive through onUpdate under code 5502. A tap
 * opens the file from the workspace download folder if it is there; otherwise a background thread
 * starts FileDownloaderManager, whose messages to mhandler drive a progress dialog and reopen the
 * file once the download ends.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolListActivity;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.NetDiskFile;
import com.ralsarex.mobile72.hjnew.data.NetDiskListResult;
import com.ralsarex.mobile72.hjnew.utils.FileDownloaderManager;
import com.ralsarex.mobile72.hjnew.utils.FileUtil;
import com.ralsarex.mobile72.hjnew.utils.HttpMultipartPost;
import com.ralsarex.mobile72.hjnew.utils.L;
import com.ralsarex.mobile72.hjnew.widget.PullToRefreshBase;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人网盘列表
 */
public class OthersNetdiskListActivity extends SchoolListActivity {
	/**
	 * Stays null until the first successful load; doGetMore and onSucced both check for that
	 * before using it.
	 */
	private DiskAdapter mAdapter;
	private static final int REQUEST_EX = 1;
	private static final String USER_ID_KEY = "user_id";
	/**
	 * Handed to every adapter as its id; nothing in this class changes it from 0.
	 */
	private int folder_id = 0;

	private long userId;
	private boolean isDataAppend;

	private HttpMultipartPost post;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss");
	/**
	 * A what value that mhandler reports as a network error, next to the download codes 0 to 4.
	 */
	private static final int MESSAGE_HTTPEXCEPTION = 100;
	/**
	 * onCreate reads the id back under USER_ID_KEY; an intent started without extras makes
	 * onCreate finish at once.
	 */
	public static Intent getIntent(Context context, long id) {
		Intent intent = new Intent(context, OthersNetdiskListActivity.class);
		intent.putExtra(USER_ID_KEY, id);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.network_disk_list);
		// The layout's radio group has no role in this list, so it is hidden.
		findViewById(R.id.radiogroup).setVisibility(View.GONE);
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			L.e(this, "extras is null");
			// Nothing is loaded and the other fields stay unset.
			finish();
		} else {

			// getLong gives 0 when the key is absent from the extras.
			userId = extras.getLong(USER_ID_KEY);
			// BOTH enables the two pull directions that mOnRefreshListener handles.
			mList.setMode(PullToRefreshBase.Mode.BOTH);
			mList.setLoadingDrawable(getResources().getDrawable(R.drawable.icon_refresh));
			setTitle("个人网盘");
			mList.setOnRefreshListener(mOnRefreshListener);
			mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent,
						View view, int position, long id) {
					openFile(position);

				}

			});
			showProgressBar(true);
			// The downloader reports to mhandler, and mhandler reads its size fields and mIsStop
			// flag, so it must exist before any tap reaches openFile.
			fileDownloader = new FileDownloaderManager(mhandler);
			doGet(userId);

		}
	}


	/**
	 * The position counts the list's header views, so it is shifted before indexing the adapter:
	 * with one header, a tap at position 1 reads adapter item 0. mhandler calls this again after a
	 * finished download with msg.arg1, the position that was given to down_file.
	 */
	private void openFile(final int position) {
		int headerCount = mList.getRefreshableView().getHeaderViewsCount();
		final NetDiskFile netDiskFile = (NetDiskFile) mAdapter
				.getItem(position - headerCount);

		// The local copy is named after the file's description, not after its URL.
		final String fileName = netDiskFile.getFile_desc();
		final File downloadDir = mApp.getWorkspaceDownload();
		final String filePath = downloadDir
				.getAbsolutePath()
				+ "/" + fileName;
		File file = new File(filePath);
		// Canonical paths are compared, so a description such as "../x" that resolves outside the
		// download folder stops here with a failure toast.
		if (!isInsideDir(downloadDir, file)) {
			Toast.makeText(OthersNetdiskListActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// Existence of the name alone decides whether to open or download.
		if (file.exists()) {
			FileUtil.openfile(OthersNetdiskListActivity.this, file);
		} else {
			// Remembered so the cancel button of the progress dialog can delete the partly written
			// file.
			deletefile = filePath;
			// The download runs off the main thread; progress, completion and failure come back as
			// messages to mhandler.
			new Thread() {
				@Override
				public void run() {
					// The stored URL is percent-encoded and is decoded before it is handed to the
					// downloader.
					String download_fileurl = URLDecoder
							.decode(netDiskFile
									.getFile_url());
					Log.i("***********download_fileurl**************",
							"" + download_fileurl);
					fileDownloader.down_file(
							download_fileurl,
									mApp.getWorkspaceDownload()
									.getAbsolutePath(),
									fileName, position);
				}
			}.start();

		}
	}

	/**
	 * Requiring base plus a separator as the prefix also rejects the folder itself and sibling
	 * folders that share its name as a prefix: with base /sd/dl, /sd/dl/a passes while /sd/dl2/a
	 * and /sd/x fail. If either path cannot be canonicalized, the result is false.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Clearing isDataAppend makes onSucced replace the adapter with this result.
	 */
	private void doGet(long userId) {
		isDataAppend = false;
		getTaskManager().getOtherNetDiskListXXT(userId, -6);
	}

	private void doGetMore() {
		// The files after the last one shown; with nothing loaded yet, the first page.
		getTaskManager().getOtherNetDiskListXXT(userId, mAdapter == null ? -6 : (int) mAdapter.getMinid());
	}

	/**
	 * A pull-down reloads the whole list; a pull-up appends the next page.
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			doGet(userId);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Set before the request so onSucced appends; only doGet clears it again.
			isDataAppend = true;
			doGetMore();
		}
	};

	/**
	 * Only code 5502 is handled. The spinner and the refresh animation stop on success and on
	 * failure; a failure sets the empty text but leaves the current adapter in place.
	 */
	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		switch (what) {
		// 个人网盘列表
		case 5502: {
			showProgressBar(false);
			mList.onRefreshComplete();
			if (!successed) {
				onRequestFail(data);
				setEmpty(R.string.no_disk_data);
				return;
			} else {
				onSucced(data);
			}
			break;
		}
		}
	}

	/**
	 * A next page is added to the bottom of the shown list. Any other load gets a new adapter that
	 * wraps the result list directly. mDiskList is static, so the last loaded list is shared by
	 * every instance of this activity.
	 */
	private void onSucced(BaseData data) {
		L.d(this, "onSucced");
		NetDiskListResult result = (NetDiskListResult) data;
		if (isDataAppend && mAdapter != null) {
			// Runs only when an adapter already exists; a pull-up before any load falls through to
			// the replace branch.
			mAdapter.add(result.mNetDiskList, true);
		} else {
			mDiskList = result.mNetDiskList;
			mAdapter = new DiskAdapter(mDiskList, folder_id);
			mList.setAdapter(mAdapter);
		}

		mList.onRefreshComplete();
		// Checked after either branch, so an appended empty page leaves the empty view hidden
		// while earlier rows remain.
		if (mAdapter.isEmpty()) {
			setEmpty(R.string.no_disk_data);
			showEmpty(true);
		} else {
			showEmpty(false);
		}
	}

	private static List<NetDiskFile> mDiskList;

	/**
	 * Wraps the list it is given by reference, so add and clear change the same list that
	 * mDiskList points to.
	 */
	class DiskAdapter extends BaseAdapter {

		List<NetDiskFile> disks = new ArrayList<NetDiskFile>();
		private int id;

		public DiskAdapter(List<NetDiskFile> disks, int id) {
			this.id = id;
			this.disks = disks;
		}

		public void clear() {
			disks.clear();
			notifyDataSetChanged();
		}

		public void add(List<NetDiskFile> data, boolean append) {
			if (!append) {
				disks.clear();
			}
			disks.addAll(data);
			notifyDataSetChanged();
		}

		/**
		 * The id of the last row, which doGetMore sends as the start of the next page; for rows
		 * with ids 50, 49 and 48 it returns 48, and 0 for an empty list.
		 */
		public long getMinid() {
			long minid = (disks != null && disks.size() > 0) ? disks.get(getCount() - 1).id : 0;
			return minid;
		}

		@Override
		public int getCount() {
			return disks.size();
		}

		@Override
		public Object getItem(int position) {
			return disks.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are file ids rather than positions.
			return Long.valueOf(disks.get(position).id);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every field is rebound on each call, so a recycled row keeps nothing from its
			// earlier file.
			if (convertView == null) {
				convertView = LayoutInflater.from(OthersNetdiskListActivity.this).inflate(
						R.layout.network_disk_list_item, null);
			}
			TextView title = (TextView) convertView.findViewById(R.id.file_name);
			TextView time = (TextView) convertView.findViewById(R.id.file_uploadtime);
			title.setText(disks.get(position).getFile_desc());
			ImageView icon = (ImageView) convertView.findViewById(R.id.file_icon);
			String filename = disks.get(position).getFile_url();
			// The text after the last dot of the URL; without a dot lastIndexOf gives -1 and the
			// whole URL becomes the extension. The match below is case-sensitive, so "JPG" gets
			// the unknown icon.
			String extension = filename.substring(filename.lastIndexOf(".") + 1);
			TextView share = (TextView) convertView.findViewById(R.id.file_share);
			TextView downloadedView = (TextView) convertView.findViewById(R.id.file_downloaded);
			TextView size = (TextView) convertView.findViewById(R.id.file_size);
			// A share value of "0" shows the 已分享 label; any other value hides it.
			if (disks.get(position).getShare().equals("0")) {
				share.setVisibility(View.VISIBLE);
				share.setText("已分享");
			} else {
				share.setVisibility(View.GONE);
			}

			if (extension != null) {
				if (extension.equals("png") || extension.equals("jpg") || extension.equals("jpeg")) {
					icon.setImageResource(R.drawable.wangpan_pic);
				} else if (extension.equals("mp3")) {
					icon.setImageResource(R.drawable.wangpan_music);
				} else if (extension.equals("doc")) {
					icon.setImageResource(R.drawable.wangpan_word);
				} else if (extension.equals("txt")) {
					icon.setImageResource(R.drawable.wangpan_txt);
				} else if (extension.equals("ppt")) {
					icon.setImageResource(R.drawable.wangpan_ppt);
				} else if (extension.equals("pdf")) {
					icon.setImageResource(R.drawable.wangpan_pdf);
				} else {
					icon.setImageResource(R.drawable.wangpan_unknow);
				}
			}
			time.setText(disks.get(position).getUpload_time());
			// Integer division truncates: 1500 bytes shows as "1K" and 500 bytes as "0K".
			long ksize =(disks.get(position).getSize()/1024);
				size.setText(ksize+"K");
			// The downloaded mark checks the name together with the byte size.
			boolean fileexisted = FileUtil.doesExisted(mApp.getWorkspaceDownload()
					.getAbsolutePath(),disks.get(position).getFile_desc(),disks.get(position).getSize());
			if (fileexisted)
				downloadedView.setText("已下载");
			else
				downloadedView.setText("");
			return convertView;
		}
	}

	private FileDownloaderManager fileDownloader;
	/**
	 * Receives download events from FileDownloaderManager with the row position in arg1. Code 0
	 * opens a progress dialog, 2 sets the percentage, 3 closes it and opens the file, 4 and
	 * MESSAGE_HTTPEXCEPTION close it with a toast. Code 1 does nothing of its own and falls
	 * through into the progress update of code 2.
	 */
	public Handler mhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			final int position = msg.arg1;
			switch (msg.what) {
			case 0:
				// Cleared so a cancel from an earlier download does not stop this one.
				fileDownloader.mIsStop = false;
				dialog = new ProgressDialog(OthersNetdiskListActivity.this);
				dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				dialog.setTitle("正在下载");
				// Not cancelable, so the negative button is the only way the user can leave the
				// dialog.
				dialog.setCancelable(false);
				// 设置ProgressDialog 的一个Button
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消下载",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									android.content.DialogInterface dialogInterface, int which) {
								Log.i("***********deletefile**************22", ""
										+ deletefile);
								try {
									// Deletes the partial file whose path openFile stored, logging
									// any error, and then sets mIsStop to tell the downloader to
									// stop.
									FileUtil.deleteFile(deletefile);
								} catch (Exception e) {
									e.printStackTrace();
								}
								dialogInterface.dismiss();
								fileDownloader.mIsStop = true;
								dialog = null;
							}
						});
				// 让ProgressDialog显示
				OthersNetdiskListActivity.this.dialog.show();
				break;
			case 1:
				if (dialog != null) {
					if (dialog.isShowing()) {
					}
				}
			case 2:
				// 更新进度
				if (dialog != null) {
					if (dialog.isShowing()) {
						// The size is widened to long before the multiply by 100 so large files
						// don't overflow int; 512000 of 2048000 bytes gives 25.
						dialog.setProgress((int) ((long) fileDownloader.downLoadFileSize
								* 100 / fileDownloader.fileSize));
					}
				}
				break;
			case 3:
				// 下载完成
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
						dialog = null;
					}
				}
				Toast.makeText(getApplicationContext(), "下载完成", Toast.LENGTH_LONG)
						.show();
				// Redraws the rows so the finished file shows 已下载.
				mAdapter.notifyDataSetChanged();
				// 直接打开
				openFile(position);
				break;
			case 4:
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
						dialog = null;
					}
				}
				Toast.makeText(OthersNetdiskListActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
				break;
			case MESSAGE_HTTPEXCEPTION:
				Toast.makeText(OthersNetdiskListActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
						dialog = null;
					}
				}
				break;
			}
			super.handleMessage(msg);
		}

	};
	/**
	 * Static, so the path is shared by every instance of this activity.
	 */
	private static String deletefile = "";
	private ProgressDialog dialog;
	private String uploadFilePath;

  @Override
  protected void onResume()
  {
    super.onResume();
  }
}
