/*
 * Shows a paged list of shared cloud-disk files fetched through the task manager, filtered by a
 * teacher or parent query type that the radio buttons choose. Pulling down reloads the first page,
 * and pulling up requests the next page using the id of the last shown entry. Tapping an entry
 * opens a local copy in the download workspace if one exists; otherwise, after the user confirms,
 * the file is downloaded on a background thread that reports through mhandler, and on completion
 * the same position is opened again. Uploading goes from a confirmation dialog to a file picker,
 * then through size and type checks, to HttpMultipartPost, whose success callback reloads the
 * list.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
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
import com.ralsarex.mobile72.hjnew.utils.UIUtilities;
import com.ralsarex.mobile72.hjnew.widget.CustomDialog;
import com.ralsarex.mobile72.hjnew.widget.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 共享文件
 * 
 */
public class NetworkDiskListActivity extends SchoolListActivity implements
		HttpMultipartPost.OnUploadedListener, View.OnClickListener {
	/** 文件选择页面的请求码 */
	private static final int REQUEST_EX = 1;
	private static final String TAG = "NetworkDiskListActivity 云盘";
	/**
	 * Message code for a network error, handled by mhandler next to the download codes 0 to 4.
	 */
	private static final int MESSAGE_HTTPEXCEPTION = 100;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ProgressDialog dialog;
	private FileDownloaderManager fileDownloader;
	private String strDesc;
	/**
	 * Set only by the cancel button of the download dialog, to the path of the partly written
	 * file.
	 */
	private static String deletefile = "";
	/**
	 * Set true by the cancel button and reset when a download starts; message 4 reads it to choose
	 * between a cancel toast and a failure toast.
	 */
	private boolean isCanceled;
	private CustomDialog dia;
	private int folder_id = 0;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss");

	private DiskAdapter mAdapter;
	/**
	 * Replaced on every first-page result. It is the same list object the adapter holds, so rows
	 * the adapter appends also appear here.
	 */
	private static List<NetDiskFile> mDiskList;
	private String filename;
	private String uploadFilePath;
	private HttpMultipartPost post;
	/**
	 * Chooses in onSucced between replacing the list and appending to it, so it must be set before
	 * each request is sent.
	 */
	private boolean isDataAppend;
	public static final int QUERY_TYPE_TEACHER=1;
	public static final int QUERY_TYPE_PARENT=3;
	/**
	 * Sent with every list request and changed by the two radio buttons.
	 */
	private int queryType=QUERY_TYPE_TEACHER;
	private RadioButton teacherRb;
	private RadioButton parentRb;
	List<NetDiskFile> disks = new ArrayList<>();
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Cleared before anything else, even for a cancelled pick, so the upload button can open
		// the picker again.
		upload_flag = false;
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_EX) {
				uploadFilePath = intent.getStringExtra("RESULT_PATH");
				String strIsShare = "";

				// The IS_SHARE extra is inverted for the request: true becomes "0" and false
				// becomes "1".
				Boolean isFlag = Boolean.valueOf(intent.getBooleanExtra("IS_SHARE", false));
				if (isFlag)
					strIsShare = "0";
				else
					strIsShare = "1";

				File file = new File(uploadFilePath);
				// The extension is the text after the last dot, or the whole name when there is no
				// dot, because lastIndexOf then returns -1. The gif check below is case-sensitive.
				String extension = file.getName().substring(
						file.getName().lastIndexOf(".") + 1);
				if (file.exists()) {
					if ((file.length() == 0l)) {
						Toast.makeText(this, "文件大小为 0k ,请重新选择文件上传", Toast.LENGTH_LONG).show();
						return;
					} else if ((file.length() >= 10 * 1024 * 1024l)) {
						Toast.makeText(this, "文件大小需小于10M,请重新选择文件上传", Toast.LENGTH_LONG).show();
						return;
					} else if (extension.equals("gif")) {
						UIUtilities.showToast(NetworkDiskListActivity.this,
								"哇哦不支持的文件格式，亲，再换个文件试试哟！");
						return;
					}
					// The upload runs asynchronously, and its onSuccess callback reloads the first
					// page.
					post = new HttpMultipartPost(this, uploadFilePath,strIsShare);
					post.setOnUploadedListener(this);
					post.execute();
				} else {
					Toast.makeText(this, "文件已经不存在了", Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.network_disk_list);
		// Mode.BOTH enables both pull directions that mOnRefreshListener handles.
		mList.setMode(PullToRefreshBase.Mode.BOTH);
		mList.setLoadingDrawable(getResources().getDrawable(
				R.drawable.icon_refresh));
		teacherRb=(RadioButton) findViewById(R.id.radio_teacher);
		parentRb=(RadioButton) findViewById(R.id.radio_parent);
		teacherRb.setOnClickListener(this);
		parentRb.setOnClickListener(this);
		setTitle("云盘");
		setRightButton(R.drawable.file_selector, mUploadClickListener,
				R.drawable.file_selector);
		mList.setOnRefreshListener(mOnRefreshListener);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				openFile(position);
			}
		});

		// The progress bar stays visible until onUpdate receives the first list result.
		showProgressBar(true);
		// The downloader posts its start, progress, finish and failure messages to mhandler.
		fileDownloader = new FileDownloaderManager(mhandler);

		doGet();
	}


	private void openFile(final int position) {
		// The list position counts header views, so they are subtracted to get the adapter index.
		// For example, with one header, tapped position 3 maps to item 2.
		int headerCount = mList.getRefreshableView().getHeaderViewsCount();
		final NetDiskFile netDiskFile = (NetDiskFile) mAdapter.getItem(position - headerCount);
		String desc = netDiskFile.getFile_desc();
		// The local path is built from the file description, not the URL. getView uses the same
		// name when it checks for a downloaded copy.
		String localurl = mApp.getWorkspaceDownload().getAbsolutePath() + "/"
				+ desc;
		File file = new File(localurl);
		// Comparing canonical paths rejects descriptions containing parts such as "../" that would
		// resolve outside the download workspace.
		if (!isInsideFolder(mApp.getWorkspaceDownload(), file)) {
			UIUtilities.showToast(NetworkDiskListActivity.this, "文件名无效，无法下载！");
			return;
		}
		// These fields carry the chosen file to the download thread and to the cancel handler.
		// Every call to openFile overwrites them.
		strDesc = desc;
		filename = netDiskFile.getFile_url();
		
		// The zero-size check runs before the existence check, so an entry reported with size 0 is
		// never opened, even if a local file exists.
		if((netDiskFile.getSize()) == 0l){
			UIUtilities.showToast(NetworkDiskListActivity.this, "文件大小为 0k 无法下载！");
		}else if (file.exists()) {
			FileUtil.openfile(NetworkDiskListActivity.this, file);
		} else {
			dia = new CustomDialog(this)
					.setTitle(R.string.message_alter)
					.setMessage("您确定下载该文件吗？")
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (dia != null) {
										dia.dismiss();
									}
									// The download runs off the UI thread. position is passed to
									// the downloader, and on completion mhandler reads it from
									// msg.arg1 to reopen the entry.
									new Thread() {
										public void run() {
											String fileURL = URLDecoder.decode(netDiskFile.getFile_url());
											fileDownloader
													.down_file(
															fileURL,
															mApp.getWorkspaceDownload().getAbsolutePath(),
															strDesc, position);
											
											// 保存图片到指定路径
											String extension = filename.substring(filename
													.lastIndexOf(".") + 1);
											if (extension.equals("png")
													|| extension.equals("jpg")
													|| extension.equals("jpeg")) {
												Bitmap bitmap = null;
												try {
													// A load error is swallowed. bitmap then stays null,
													// and the gallery copy is skipped.
													bitmap = imageLoader
															.loadImageSync(filename);
												} catch (Exception e) {
												}
												if (bitmap != null) {
													try {
														FileUtil.checksdfilepath(FileUtil.PHOTO);
														// The file name is a timestamp with one-second
														// resolution, so two saves within the same second
														// would get the same name.
														SimpleDateFormat sDateFormat = new SimpleDateFormat(
																"yyMMddHHmmss");
														String date = sDateFormat
																.format(new Date());
														File myCaptureFile = new File(
																FileUtil.PHOTO,
																date + ".jpg");
														FileOutputStream myOutput = new FileOutputStream(
																myCaptureFile);
														// The finally block closes the stream even when
														// compress throws.
														try {
															if (bitmap.compress(
																	Bitmap.CompressFormat.JPEG,
																	100, myOutput)) {
																myOutput.flush();
															}
														} finally {
															myOutput.close();
														}
														try {
															MediaStore.Images.Media
																	.insertImage(
																			getContentResolver(),
																			myCaptureFile
																					.getAbsolutePath(),
																			date + ".jpg",
																			null);
														} catch (FileNotFoundException e) {
															e.printStackTrace();
														}
														sendBroadcast(new Intent(
																Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
																Uri.parse("file://"
																		+ myCaptureFile
																				.getAbsolutePath())));
													} catch (FileNotFoundException e) {
														e.printStackTrace();
													} catch (IOException e) {
														e.printStackTrace();
													}
												}
											}
											
										};
									}.start();
								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (dia != null) {
										dia.dismiss();
									}

								}
							});
			dia.show();
		}
	}

	/**
	 * Checks whether file lies under base by comparing canonical paths. A separator is added to
	 * the base so that "/a/dl" does not match "/a/dl2/x". The base directory itself does not count
	 * as inside, and an IOException gives false.
	 */
	private static boolean isInsideFolder(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(basePath.endsWith(File.separator) ? basePath
					: basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private void doGet() {
			isDataAppend = false;
			// An id of 0 requests the first page. isDataAppend is cleared so that onSucced
			// replaces the list.
			getTaskManager().getNetSharedFileList(0l, null,queryType);
	}

	private void doGetMore() {
		// getMinid returns the id of the last adapter entry, or 0 when the adapter is empty. If
		// mAdapter is still null, this call throws.
		long minId = mAdapter.getMinid();
		getTaskManager().getNetSharedFileList(minId, null,queryType);
	}

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		// Only results with what == 222 are handled here, and all others are ignored. The spinner
		// and the refresh state are stopped on both success and failure.
		if (what == 222) {
			showProgressBar(false);
			showList(true);
			mList.onRefreshComplete();
			if (!successed) {
				onRequestFail(data);
				// On failure, only the empty-state text is set. The current rows and adapter
				// remain.
				setEmpty(R.string.no_disk_data);
			} else
				onSucced(data);

		}
	}

	private void onSucced(BaseData data) {
		L.d(this, "onSucced");
		NetDiskListResult result = (NetDiskListResult) data;
		List<NetDiskFile> datas = result.mNetDiskList;
		// A first-page result builds a new adapter over the returned list and replaces the shown
		// list. A next-page result is added to the bottom of the shown list.
		if (isDataAppend && mAdapter != null) {
			mAdapter.add(datas, true);
		} else {
			mDiskList = datas;
			mAdapter = new DiskAdapter(mDiskList, folder_id);
			mList.setAdapter(mAdapter);
		}
		mList.onRefreshComplete();
		// After either a replace or an append, the empty view follows the adapter's item count.
		if (mAdapter.isEmpty()) {
			setEmpty(R.string.no_disk_data);
			showEmpty(true);
		} else {
			showEmpty(false);
		}
	}
	
	 @Override
	 protected void onResume() {
	  super.onResume();
	 }

	private PullToRefreshBase.OnRefreshListener2<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Pulling down requests the first page; pulling up requests the next page.
			isDataAppend = false;
			doGet();

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			isDataAppend = true;
			doGetMore();

		}
	};

	private View.OnClickListener mUploadClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 跳转到文件选择窗口
			final CustomDialog dialog = new CustomDialog(getApplicationContext(), true);
			dialog.setTitle("温馨提示");
			dialog.setCancelable(false);
			dialog.setMessage("上传会消耗流量，建议在wifi环境下上传，土豪请随意！");
			dialog.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// upload_flag stops a second tap from launching another picker before
							// the result arrives. onActivityResult clears it.
							if (!upload_flag) {
								upload_flag = true;
								Intent i = new Intent(getBaseContext(), FileActivity.class);
								i.putExtra("START_PATH", Environment.getExternalStorageDirectory().getPath());
								// 可以选择文件夹
								i.putExtra("CAN_SELECT_DIR", true);
								// 过滤文件格式
								String[] array = new String[] { "png",
										"jpg", "gif", "jpeg", "bmp", "pdf",
										"ppt", "pptx", "doc", "docx", "xlsx",
										"xls", "zip", "rar", "mp3", "mp4",
										"avi", "rm", "rmvb", "flv", "wmv",
										"pdf", "swf", "txt" };
								// The picker starts at external storage and offers only these
								// extensions. The size and gif checks happen later, in
								// onActivityResult.
								i.putExtra("FORMAT_FILTER", array);
								startActivityForResult(i, REQUEST_EX);
							}
						}

					});
			dialog.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			dialog.show();
		}
	};

	private Boolean upload_flag = false;

	@Override
	public void onSuccess() {
		doGet();
	}

	public Handler mhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Codes: 0 means the download started, 1 and 2 mean progress, 3 means done, 4 means
			// failed, and MESSAGE_HTTPEXCEPTION means a network error. arg1 is used only by code
			// 3.
			int position = msg.arg1;
			switch (msg.what) {
			case 0:
				// Clears the stop flag so a new download is not stopped by an earlier cancel.
				fileDownloader.mIsStop = false;
				isCanceled = false;
				dialog = new ProgressDialog(NetworkDiskListActivity.this);
				dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				dialog.setTitle("正在下载");
				dialog.setCancelable(false);
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消下载",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// On cancel, the partial file is deleted only if it lies inside
								// the workspace, and the downloader is told to stop. The outer
								// field is named explicitly because the parameter hides it.
								isCanceled = true;
								deletefile = mApp.getWorkspaceDownload().getAbsolutePath() + "/"
										+ strDesc;
								try{
									if (isInsideFolder(mApp.getWorkspaceDownload(), new File(deletefile))) {
										FileUtil.deleteFile(deletefile);
									}
								}catch(Exception e){
									e.printStackTrace();
								}
								dialog.dismiss();
								fileDownloader.mIsStop = true;
								NetworkDiskListActivity.this.dialog = null;
							}
						});

				dialog.show();
				break;
			case 1:
				if (dialog != null) {
					dialog.isShowing();
				}
			// Code 1 has no break, so it falls through to the progress update of code 2.
			case 2:

				if (dialog != null) {
					if (dialog.isShowing()) {
						// Percentage of bytes received. For example, 512 of 2048 gives 512 * 100 /
						// 2048 = 25.
						dialog.setProgress(fileDownloader.downLoadFileSize
								* 100 / (fileDownloader.fileSize));
					}

				}
				break;

			case 3:
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
						dialog = null;
					}
				}
				Toast.makeText(getApplicationContext(), "下载完成", Toast.LENGTH_LONG).show();

				// The list is refreshed so the row shows its downloaded label. openFile then finds
				// the file on disk and opens it.
				mAdapter.notifyDataSetChanged();

				openFile(position);

				break;

			case 4:
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
						dialog = null;
					}
				}
				// isCanceled tells a user cancel apart from a failed download.
				if (isCanceled) {
					Toast.makeText(NetworkDiskListActivity.this, "用户取消操作", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(NetworkDiskListActivity.this, "下载失败", Toast.LENGTH_SHORT).show();

				}
				break;
			case MESSAGE_HTTPEXCEPTION:
				Toast.makeText(NetworkDiskListActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
						dialog = null;
					}
				}
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Keeps a reference to the list it is given, not a copy, so clear and add change the caller's
	 * list, including mDiskList.
	 */
	class DiskAdapter extends BaseAdapter {

		private int fileId;
		List<NetDiskFile> disks;

		public DiskAdapter(List<NetDiskFile> diskEntities, int fileId) {
			super();

			this.fileId = fileId;
			disks = diskEntities;
		}

		/**
		 * 清空列表
		 */
		public void clear() {
			disks.clear();
			notifyDataSetChanged();
		}

		/**
		 * 添加一个新列表
		 * 
		 * @param data
		 *            要添加的列表
		 * @param append
		 *            是在列表底部添加
		 */
		public void add(List<NetDiskFile> data, boolean append) {
			// When append is false, existing rows are dropped before the new ones are added.
			if (!append) {
				disks.clear();
			}
			disks.addAll(data);
			notifyDataSetChanged();
		}

		/**
		 * The id of the last row serves as the cursor for the next page. It is 0 when there are no
		 * rows.
		 */
		public long getMinid() {
			return disks != null && disks.size() > 0 ? disks.get(
					this.getCount() - 1).id : 0;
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
			return disks.get(position).id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A recycled row view is reused, but its child views are looked up again on every
			// call.
			if (convertView == null)
				convertView = LayoutInflater.from(
						NetworkDiskListActivity.this).inflate(
						R.layout.shared_file_list_item, null);
			TextView title = (TextView) convertView.findViewById(R.id.file_name);
			TextView time = (TextView) convertView.findViewById(R.id.file_uploadtime);
			TextView uploaderClass = (TextView) convertView.findViewById(R.id.uploader_class);
			TextView uploaderName = (TextView) convertView.findViewById(R.id.uploader_name);

			title.setText(disks.get(position).getFile_desc());
			uploaderClass.setText(disks.get(position).getUploaderClass());
			String name = disks.get(position).getUploaderNickname();
			// The nickname is preferred. The real name is used when the nickname is null or blank.
			if (name==null || name.trim().equals("")) {
				name = disks.get(position).getUploaderName();
			}
			uploaderName.setText(name);
			
			ImageView icon = (ImageView) convertView.findViewById(R.id.file_icon);
			String filename = disks.get(position).getFile_url();
			// The icon is chosen by the URL's extension, using the same after-last-dot rule as
			// elsewhere. Unlisted types get the unknown icon.
			String extension = filename
					.substring(filename.lastIndexOf(".") + 1);
			TextView share = (TextView) convertView.findViewById(R.id.file_share);
			TextView downloadedView = (TextView) convertView
					.findViewById(R.id.file_downloaded);
			TextView size = (TextView) convertView.findViewById(R.id.file_size);
			share.setVisibility(View.GONE);
			if (extension != null) {
				if (extension.equals("png") || extension.equals("jpg")
						|| extension.equals("jpeg")
						|| extension.equals("gif")) {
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
				} else if (extension.equals("mp4")
						|| extension.equals("3gp")
						|| extension.equals("avi")) {
					icon.setImageResource(R.drawable.wangpan_video);
				} else {
					icon.setImageResource(R.drawable.wangpan_unknow);
				}
			}
			time.setText(disks.get(position).getUpload_time());

			// The size is shown in whole kilobytes, truncated. For example, 1500 bytes shows as
			// "1K", and anything under 1024 bytes shows as "0K".
			long ksize = disks.get(position).getSize() / 1024;
			size.setText(String.valueOf(ksize) + "K");

			// The downloaded label depends on a file with this description and size existing in
			// the download workspace.
			boolean fileexisted = FileUtil.doesExisted(mApp.getWorkspaceDownload()
					.getAbsolutePath(), disks.get(position).getFile_desc(),disks.get(position).getSize());
			if (fileexisted) {
				downloadedView.setText("已下载");
			} else {
				downloadedView.setText("");
			}
			
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		// Switching the query type hides the list, shows the progress bar and reloads the first
		// page for that type.
		switch (v.getId()) {
		case R.id.radio_teacher:
			queryType=QUERY_TYPE_TEACHER;
			showList(false);
			showProgressBar(true);
			doGet();
			break;
		case R.id.radio_parent:
			queryType=QUERY_TYPE_PARENT;
			showList(false);
			showProgressBar(true);
			doGet();
			break;
		}
	}
}
