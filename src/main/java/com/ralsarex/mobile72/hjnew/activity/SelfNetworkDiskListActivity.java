/*
 * Shows the user's personal network-disk file list, with pull-down reload and pull-up paging. Task
 * results arrive in onUpdate, which either replaces the adapter or appends a page to it. Tapping a
 * row opens the local copy, or asks before downloading it on a worker thread through
 * FileDownloaderManager. The downloader is given mhandler, whose message codes drive a progress
 * dialog and open the file when it finishes. A long press offers delete or a share toggle, and the
 * title-bar button starts a file picker whose result is uploaded with HttpMultipartPost. strDesc
 * and filename are set by the latest openFile call and are read later by the download thread and
 * the cancel button.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ralsarex.mobile72.hjnew.data.Result;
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
 * 个人网盘
 */
public class SelfNetworkDiskListActivity extends SchoolListActivity implements
		HttpMultipartPost.OnUploadedListener {

	private static final String TAG = "SelfNetworkDiskListActivity";

	/**
	 * Static, so it is shared by every instance of the activity. Each full load replaces it, and
	 * the adapter holds this same list object, so appended pages also grow it.
	 */
	private static List<NetDiskFile> mDiskList;
	private DiskAdapter mAdapter;
	private Context mContext;
	/**
	 * The download-confirm dialog. Its buttons close it through this field.
	 */
	private CustomDialog dia;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Always 0 here. It is passed to every new adapter.
	 */
	private int folder_id = 0;
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy年MM月dd日  HH:mm:ss");
	/**
	 * File description, used as the local file name under the download workspace. openFile sets it
	 * and the cancel button reads it to find the partial file.
	 */
	private String strDesc;
	private static final int REQUEST_EX = 1;
	private HttpMultipartPost post;
	private String uploadFilePath;
	private ProgressDialog dialog;
	/**
	 * Remote URL of the file opened last. The download thread takes its extension to decide
	 * whether to also save the image to the gallery.
	 */
	private String filename;
	/**
	 * True only for a pull-up load. onSucced reads it to choose between appending and replacing.
	 */
	private boolean isDataAppend;
	private View radioGroup;
	private static final int MESSAGE_HTTPEXCEPTION = 100;
	private static String deletefile = "";
	/**
	 * Set by the cancel button and cleared when a new download starts. Case 4 reads it to choose
	 * between the cancel toast and the failure toast.
	 */
	private boolean isCanceled = false;
	private FileDownloaderManager fileDownloader;

	public Handler mhandler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			// arg1 carries the list position of the file being downloaded. Only case 3 uses it, to
			// open the finished file.
			final int position = msg.arg1;

			switch (msg.what) {
			case 0:
				// Clears the stop and cancel flags left by an earlier download before a new
				// progress dialog is shown.
				fileDownloader.mIsStop = false;
				isCanceled = false;
				dialog = new ProgressDialog(SelfNetworkDiskListActivity.this);
				dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				dialog.setTitle("正在下载");
				// The dialog cannot be dismissed by Back, so the cancel button is the only way out
				// during a download.
				dialog.setCancelable(false);
				dialog.setButton(ProgressDialog.BUTTON2, "取消下载",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface d, int which) {
								isCanceled = true;
								// Rebuilds the same local path openFile computed and deletes the
								// partial file. It then sets mIsStop so the downloader stops
								// writing.
								deletefile = mApp.getWorkspaceDownload()
										.getAbsolutePath() + "/" + strDesc;
								try {
									FileUtil.deleteFile(deletefile);
								} catch (Exception e) {
									e.printStackTrace();
								}
								d.dismiss();
								fileDownloader.mIsStop = true;
								dialog = null;
							}

						});
				dialog.show();
				break;
			case 1:
				if (dialog != null) {
					dialog.isShowing();
				}
			// Case 1 has no break, so it falls into this case and both codes update the bar.
			case 2:
				if (dialog != null && dialog.isShowing()) {
					// The long cast keeps the multiplication by 100 from overflowing int on large
					// files. For example, 5,000,000 of 10,000,000 bytes gives 50.
					dialog.setProgress((int) ((long) fileDownloader.downLoadFileSize * 100
							/ fileDownloader.fileSize));
				}
				break;
			case 3:
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
				Toast.makeText(getApplicationContext(), "下载完成",
						Toast.LENGTH_LONG).show();
				// Redraws the rows so the finished file shows its downloaded label.
				mAdapter.notifyDataSetChanged();
				// 文件下载完后打开文件
				openFile(position);
				break;
			case 4:
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
				if (isCanceled) {
					Toast.makeText(SelfNetworkDiskListActivity.this, "用户取消操作",
							Toast.LENGTH_SHORT).show();
				} else {

					Toast.makeText(SelfNetworkDiskListActivity.this, "下载失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case MESSAGE_HTTPEXCEPTION:
				Toast.makeText(SelfNetworkDiskListActivity.this, "网络错误",
						Toast.LENGTH_SHORT).show();
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
				break;
			}
			super.handleMessage(msg);
		};
	};

	private Boolean upload_flag = false;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cleared on every result, including a cancelled pick, so the upload button works again.
		upload_flag = false;
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_EX) {
			// 返回汲取到的文件路径
			uploadFilePath = data.getStringExtra("RESULT_PATH");
			String strIsShare;
			// The picker's IS_SHARE true is sent as "0" and false as "1". This matches the list,
			// where a share value of "0" marks a shared file.
			boolean isShare = data
					.getBooleanExtra("IS_SHARE", false);
			if (isShare) {
				strIsShare = "0";
			} else {
				strIsShare = "1";
			}
			File file = new File(uploadFilePath);
			// 文件的扩展名
			String extension = file.getName().subSequence(
					file.getName().lastIndexOf(".") + 1, file.getName().length())
					.toString();

			if (file.exists()) {
				if (file.exists()) {
					if (file.length() == 0) {// 文件长度为0
						Toast.makeText(this, "文件大小为 0k ,请重新选择文件上传",
								Toast.LENGTH_LONG).show();
						return;
					} else if (file.length() >= 1024 * 1024 * 10) {
						Toast.makeText(this, "文件大小需小于10M,请重新选择文件上传",
								Toast.LENGTH_LONG).show();
						return;
					} else {
						// gif is refused here even though the picker's filter offers it. The match
						// is case-sensitive, so "GIF" gets through.
						if (extension.equals("gif")) {
							UIUtilities
									.showToast(this,
											"哇哦不支持的文件格式，亲，再换个文件试试哟！");
						} else {
							// When the upload completes, the listener's onSuccess reloads the
							// list.
							post = new HttpMultipartPost(this, uploadFilePath,
									strIsShare);
							post.setOnUploadedListener(this);
							post.execute();
						}
					}
				}
			} else {
				Toast.makeText(this, "文件已经不存在了", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.network_disk_list);
		mContext = this;
		// BOTH enables pull-down (reload from the first page) and pull-up (next page).
		mList.setMode(PullToRefreshBase.Mode.BOTH);
		mList.setLoadingDrawable(getResources().getDrawable(
				R.drawable.icon_refresh));
		setTitle("个人网盘");
		radioGroup = this.findViewById(R.id.radiogroup);
		if (radioGroup != null) {
			radioGroup.setVisibility(View.GONE);
		}
		setRightButton(R.string.empty_string, mUploadClickListener,

		R.drawable.file_selector);
		mList.setOnRefreshListener(mOnRefreshListener);

		showProgressBar(true);
		// Must exist before any row can be opened, because the handler and openFile both use it.
		fileDownloader = new FileDownloaderManager(mhandler);

		doGet();
	}

	private void openFile(final int position) {
		// 文件打开的逻辑，先检查本地，没有的话再下载
		final NetDiskFile netDiskFile = (NetDiskFile) mAdapter.getItem(position);
		String desc = netDiskFile.getFile_desc();
		// Refuses descriptions that would resolve outside the download workspace, such as "../x",
		// since the description becomes the local file name.
		if (!isInDownloadDir(desc)) {
			UIUtilities.showToast(this, "文件名无效，无法下载！");
			return;
		}
		// Stored in fields so the download thread and the handler's cancel button see the same
		// name.
		strDesc = desc;
		filename = netDiskFile.getFile_url();
		String localurl = mApp.getWorkspaceDownload().getAbsolutePath() + "/"
				+ strDesc;

		final File file = new File(localurl);
		boolean isexist = file.exists();
		// A zero-size entry is refused before the local copy is even checked.
		if (netDiskFile.getSize() == 0) {
			UIUtilities.showToast(this, "文件大小为 0k 无法下载！");
		} else {
			// An existing local copy is opened directly, with no download.
			if (isexist) {
				FileUtil.openfile(SelfNetworkDiskListActivity.this, file);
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
										// The network download and the image save run off the UI
										// thread. Progress and completion reach the UI only
										// through mhandler.
										new Thread() {
											public void run() {
												String fileURL = netDiskFile
														.getFile_url();
												// The decoded URL is used for the download. filename
												// keeps the raw URL for the extension test and the
												// image loader.
												String download_fileurl = URLDecoder
														.decode(fileURL);

												Log.i("***********download_fileurl**************",
														"" + download_fileurl);
												fileDownloader.down_file(
														download_fileurl,
														mApp.getWorkspaceDownload()
																.getAbsolutePath(),
														strDesc, position);
												String extension = filename
														.subSequence(
																filename.lastIndexOf(".") + 1,
																filename.length())
														.toString();
												// For png, jpg and jpeg only, the image is also
												// loaded from its URL and saved as a JPEG at quality
												// 100 under FileUtil.PHOTO, named by the
												// yyMMddHHmmss time. It is then inserted into
												// MediaStore and a media scan is broadcast so
												// galleries list it. The test is case-sensitive.
												if ((extension.equals("png")
														|| extension
																.equals("jpg") || extension
														.equals("jpeg"))) {
													Bitmap bitmap = null;
													try {
														bitmap = imageLoader
																.loadImageSync(filename);
													} catch (Exception e) {
														bitmap = null;
													}
													if (bitmap != null) {
														try {
															FileUtil.checksdfilepath(FileUtil.PHOTO);
															SimpleDateFormat sDateFormat = new SimpleDateFormat(
																	"yyMMddHHmmss");
															String date = sDateFormat
																	.format(new Date());
															File myCaptureFile = new File(
																	FileUtil.PHOTO,
																	date + ".jpg");
															FileOutputStream myOutput;
															myOutput = new FileOutputStream(
																	myCaptureFile);
															try {
																if (bitmap
																		.compress(
																				Bitmap.CompressFormat.JPEG,
																				100,
																				myOutput)) {
																	myOutput.flush();
																}
															} finally {
																// Closes the stream even if compress throws.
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
	}

	private boolean isInDownloadDir(String name) {
		if (name == null) {
			return false;
		}
		try {
			// Canonical paths resolve ".." segments and symbolic links, so the comparison sees the
			// real location.
			File base = mApp.getWorkspaceDownload().getCanonicalFile();
			File target = new File(base, name).getCanonicalFile();
			// Adding the separator stops a sibling such as "download2" from matching "download",
			// and rejects a name that resolves to the base folder itself.
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private void doGet() {
		// Cleared so the response replaces the list rather than appending to it.
		isDataAppend = false;
		getTaskManager().getNetDiskListXXT("-6");
	}

	private void doGetMore() {
		// The files after the last one shown; with nothing loaded yet, the first page.
		getTaskManager().getNetDiskListXXT(mAdapter == null ? "-6" : String.valueOf(mAdapter.getMinid()));
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			doGet();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Set before the request so onSucced appends the returned page.
			isDataAppend = true;
			doGetMore();
		}

	};

	private View.OnClickListener mUploadClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Blocks a second picker from being launched until onActivityResult clears the flag.
			if (upload_flag == false) {
				upload_flag = true;
				Intent intent = new Intent(getBaseContext(), FileActivity.class);
				intent.putExtra("START_PATH", Environment
						.getExternalStorageDirectory().getPath());
				intent.putExtra("CAN_SELECT_DIR", true);
				intent.putExtra("FORMAT_FILTER", new String[] {
						"png", "jpg", "gif", "jpeg", "bmp", "pdf", "ppt",
						"pptx", "doc", "docx", "xlsx", "xls", "zip", "rar",
						"mp3", "mp4", "avi", "rm", "rmvb", "flv", "wmv",
						"pdf", "swf", "txt" });
				startActivityForResult(intent, REQUEST_EX);
			}
		}
	};

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		// 5501 carries the file list. Both spinners stop whether the load succeeded or not, and a
		// failure shows the empty-disk text.
		if (what == 5501) {
			showProgressBar(false);
			mList.onRefreshComplete();
			if (!successed) {
				onRequestFail(data);
				setEmpty(R.string.no_disk_data);
				return;
			}

			onSucced(data);
		}
		// The delete result. The list reloads whether or not the delete succeeded.
		if (what == 221) {
			if (successed) {
				Result res = (Result) data;
				UIUtilities.showToast(this, res.getDesc());
			} else {
				UIUtilities.showToast(this, "删除失败");
			}
			doGet();
		}

		// The share-change result, handled the same way as the delete result.
		if (what == 223) {
			if (successed) {
				Result res = (Result) data;
				UIUtilities.showToast(this, res.getDesc());
			} else {
				UIUtilities.showToast(this, "修改失败");
			}
			doGet();
		}
	}

	private void onSucced(BaseData data) {
		L.d(this, "onSucced");
		NetDiskListResult result = (NetDiskListResult) data;
		// A next page is added to the bottom of the shown list. Any other load replaces the whole
		// adapter and its list.
		if (isDataAppend && mAdapter != null) {
			mAdapter.add(result.mNetDiskList, true);
		} else {
			mDiskList = result.mNetDiskList;
			mAdapter = new DiskAdapter(mDiskList, folder_id);
			mList.setAdapter(mAdapter);
		}
		mList.onRefreshComplete();

		// Checked after either path, so an empty appended page over a non-empty list keeps the
		// rows visible.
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

	/**
	 * Keeps the list it was given, not a copy, so add and clear also change that caller's list.
	 */
	class DiskAdapter extends BaseAdapter {

		List<NetDiskFile> disks = new ArrayList<NetDiskFile>();
		private int fileId;

		public DiskAdapter(List<NetDiskFile> disks, int fileId) {
			this.fileId = fileId;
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
		 * Id of the last row, used by doGetMore as the paging cursor. With no rows it gives 0.
		 */
		public long getMinid() {
			return (Long) (disks != null && disks.size() > 0 ? disks
					.get(getCount() - 1).id : Integer.valueOf(0));
		}

		@Override
		public int getCount() {
			return this.disks.size();
		}

		@Override
		public Object getItem(int position) {
			return disks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return Long.valueOf(disks.get(position).id);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(
						SelfNetworkDiskListActivity.this).inflate(
						R.layout.network_disk_list_item, null);
			}
			// Bound again on every call, so a recycled row opens its current position and not an
			// old one.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openFile(position);
				}

			});
			TextView title = (TextView) convertView
					.findViewById(R.id.file_name);
			TextView time = (TextView) convertView
					.findViewById(R.id.file_uploadtime);
			title.setText(disks.get(position).getFile_desc());
			ImageView icon = (ImageView) convertView
					.findViewById(R.id.file_icon);
			String filename = disks.get(position).getFile_url();
			final String fileId = disks.get(position).getId();
			// A share value of "0" means the file is shared. This flag decides the label of the
			// long-press toggle.
			final boolean isShare = disks.get(position).getShare()
					.equals("0") == true ? true : false;

			// Taken from the URL, not the description, so the icon follows the stored file type.
			String extension = filename.subSequence(
					filename.lastIndexOf(".") + 1, filename.length())
					.toString();

			TextView share = (TextView) convertView
					.findViewById(R.id.file_share);
			TextView downloadedView = (TextView) convertView
					.findViewById(R.id.file_downloaded);
			TextView size = (TextView) convertView.findViewById(R.id.file_size);
			convertView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					showChoseImageDialog(fileId, isShare);
					return true;
				}
			});
			if (disks.get(position).getShare().equals("0")) {
				share.setText("已分享");
				share.setVisibility(View.VISIBLE);
			} else
				// 把不分享的文字隐藏
				share.setVisibility(View.GONE);
			if (extension != null) {
				if (extension.equals("png") || extension.equals("jpg")
						|| extension.equals("jpeg")) {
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
				} else if (extension.equals("mp4") || extension.equals("3gp")
						|| extension.equals("avi")) {
					icon.setImageResource(R.drawable.wangpan_video);
				} else {
					icon.setImageResource(R.drawable.wangpan_unknow);
				}
			}
			time.setText(disks.get(position).getUpload_time());

			// Integer division truncates. For example, 1,500 bytes shows "1K" and anything under
			// 1,024 shows "0K".
			long ksize = disks.get(position).getSize() / 1024;
			size.setText(ksize + "K");

			// The label comes from FileUtil.doesExisted, which is given the workspace path, the
			// description and the server size.
			boolean fileexisted = FileUtil.doesExisted(mApp
					.getWorkspaceDownload().getAbsolutePath(), disks
					.get(position).getFile_desc(), disks.get(position).getSize());
			if (fileexisted) {
				downloadedView.setText("已下载");
			} else {
				downloadedView.setText("");
			}
			return convertView;
		}

	}

	@Override
	public void onSuccess() {
		doGet();
	}

	private void showChoseImageDialog(final String fileId, final boolean share) {
		String[] arr = new String[2];
		arr[0] = "删除";
		// The second item's label reflects the current state, and the request sends the opposite
		// value. The results come back to onUpdate as 221 (delete) and 223 (share change).
		arr[1] = share ? "不共享" : "共享";
		final CustomDialog cd = new CustomDialog(this);
		cd.setTitle(getResources().getString(R.string.chat_hislist));
		cd.setItems(arr, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					getTaskManager().deleteNetDiskFile(fileId);
					break;
				case 1:
					getTaskManager().modifyNetDiskFileShare(fileId, !share);
					break;
				default:
					break;
				}
				cd.dismiss();
			}
		});
		cd.show();
	}

}
