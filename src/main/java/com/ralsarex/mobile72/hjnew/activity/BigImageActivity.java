/*
 * Shows one image in a zoomable view, picked by the intent's data URI. http URIs load
 * asynchronously through Universal Image Loader, and file URIs are decoded from disk, capped by
 * the screen width. An intent from getEditIntent adds a toolbar whose OK button hands the same URI
 * back as the result. In view mode, once a web image has loaded, a Save button appears; its first
 * menu entry writes the kept bitmap as a JPEG under FileUtil.PHOTO and adds it to the media store.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;
import com.ralsarex.mobile72.hjnew.activity.utils.AlertUtil;
import com.ralsarex.mobile72.hjnew.utils.FileUtil;
import com.ralsarex.mobile72.hjnew.utils.ImageUtils;
import com.ralsarex.mobile72.hjnew.utils.L;
import com.ralsarex.mobile72.hjnew.utils.UIUtilities;
import com.ralsarex.mobile72.hjnew.widget.ZoomableImageView;
import com.ralsarex.mobile72.hjnew.widget.dialog.MMAlert;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BigImageActivity extends SchoolActivity {

	private Context mContext;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ZoomableImageView mImageView;
	/**
	 * Action value that marks edit mode. Both onCreate and the load callback compare the intent
	 * action with it.
	 */
	private final static String ACTION_EDIT = "action_edit";
	private View mOkBtn;
	private View mToolBar;
	private Uri data;
	private static String TAG = "BigImageActivity";
	private String action;
	/**
	 * Bitmap from the web loader. It stays null until loading completes, and the save handler
	 * checks for that before writing.
	 */
	private Bitmap mloadedImage;
	/**
	 * Local path from a file URI. It stays empty for http URIs.
	 */
	private String urlString="";

	/**
	 * Builds a view-mode intent. No action is set, so no toolbar is shown and a loaded web image
	 * gets a Save button.
	 */
	public static Intent getViewIntent(Context from, Uri uri) {
		Intent i = new Intent(from, BigImageActivity.class);
		i.setData(uri);
		return i;
	}

	/**
	 * Builds an edit-mode intent. Start it for a result, because the OK button returns the URI
	 * through setResult(RESULT_OK).
	 */
	public static Intent getEditIntent(Activity from, Uri uri) {
		Intent i = new Intent(from, BigImageActivity.class);
		i.setAction(ACTION_EDIT);
		i.setData(uri);
		return i;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.big_image);
		mContext = this;
		setTitle(R.string.photo);
		mImageView = (ZoomableImageView) findViewById(R.id.zoomable_image);
		action = getIntent().getAction();
		data = getIntent().getData();
		// With no URI there is nothing to show, so the activity finishes and skips all the setup
		// below.
		if (data == null) {
			L.e(this, "uri data is null");
			finish();
		} else {
			String scheme = data.getScheme();
			// Only the exact lowercase schemes "http" and "file" load an image. Any other scheme,
			// such as https or content, leaves the view empty, though edit mode still shows the
			// toolbar.
			if ("http".equals(scheme)) {
				dispalyWebimg(data.toString(), mImageView);
			} else if ("file".equals(scheme)) {
				urlString=data.getPath();
				viewFile(urlString);
				
			}
			if (ACTION_EDIT.equals(action)) {
				mToolBar = findViewById(R.id.big_image_tool_bar);
				mToolBar.setVisibility(View.VISIBLE);
				mOkBtn = findViewById(R.id.ok_btn);
				mOkBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// This local Intent named data hides the field, so the field is reached as
						// BigImageActivity.this.data. The result carries back the URI the activity
						// was opened with.
						Intent data = new Intent();
						data.setData(BigImageActivity.this.data);
						setResult(RESULT_OK, data);
						finish();
					}
				});
			}
		}

	}

	private void viewFile(String filePath) {
		try {
			// The screen width in pixels is passed as both size limits, for example 1080 and 1080
			// on a screen 1080 pixels wide.
			int screenW = getResources().getDisplayMetrics().widthPixels;
			Bitmap bitmap = ImageUtils.loadBitmapFromPathLimitSiding(filePath, screenW, screenW);
			mImageView.setImageBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void dispalyWebimg(String uri, ImageView imageView) {
		L.d(this, "dispalyWebimg");
		imageLoader.displayImage(uri, imageView,
				ImageUtils.DISYPLAY_OPTION_WEB_IMAGE,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						super.onLoadingFailed(imageUri, view, failReason);
						// Shows a text alert. No Save button is added on failure, since that
						// happens only in onLoadingComplete.
						AlertUtil.showText(BigImageActivity.this, "图片加载失败");
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						 mloadedImage=loadedImage;
						// In edit mode the toolbar's OK button takes the place of saving, so the
						// Save title button is added only in view mode.
						if (!ACTION_EDIT.equals(action)) {
							setRightButton(R.string.save,
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											MMAlert.showAlert(mContext,
													"",
													getResources()
															.getStringArray(
																	R.array.send_img_item),
													null,
													new MMAlert.OnAlertSelectId() {
														@Override
														public void onClick(
																int whichButton) {
															// Only index 0 of the send_img_item menu is handled.
															// Any other choice does nothing.
															switch (whichButton) {
															case 0:
																// Saving needs external storage. If mApp reports it
																// unavailable, a toast explains and the handler
																// returns without writing.
																if (!mApp
																		.isSDCardAvailable()) {
																	UIUtilities
																			.showToast(
																					BigImageActivity.this,
																					R.string.sd_card_unavaiable);
																	return;
																}
																if (mloadedImage != null) {
																	File file;
																	try {
																		FileUtil.checksdfilepath(FileUtil.PHOTO);
																		// The name is twelve digits, from year down to
																		// second. Two saves in the same second get the same
																		// name, and the second save overwrites the first
																		// file.
																		SimpleDateFormat sDateFormat = new SimpleDateFormat(
																				"yyMMddHHmmss");
																		String date = sDateFormat
																				.format(new java.util.Date());
																		file = new File(
																				FileUtil.PHOTO,
																				date
																						+ ".jpg");
																		// 打开文件输出流
																		FileOutputStream myOutput = new FileOutputStream(
																				file);
																		// 将位图输出到指定文件
																		try {
																		// Quality 100 is the highest JPEG quality. The
																		// stream is flushed only if compress reports
																		// success, and the finally block closes it in every
																		// case.
																		if (mloadedImage
																				.compress(
																						Bitmap.CompressFormat.JPEG,
																						100,
																						myOutput)) {
																			myOutput
																					.flush();
																		}
																		} finally {
																			myOutput
																					.close();
																		}
																		// Adds the saved file to the system media store
																		// under the same title. A FileNotFoundException here
																		// is only logged, so the scan broadcast and the
																		// toast still run.
																		try {
																			MediaStore.Images.Media
																					.insertImage(
																							getContentResolver(),
																							file.getAbsolutePath(),
																							date
																									+ ".jpg",
																							null);
																		} catch (FileNotFoundException e) {
																			e.printStackTrace();
																		}
																		sendBroadcast(new Intent(
																				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
																				Uri.parse("file://"
																						+ file.getAbsolutePath())));
																		UIUtilities
																				.showToast(
																						BigImageActivity.this,
																						"图片已保存到"
																								+ FileUtil.PHOTO);
																	} catch (FileNotFoundException e) {
																		e.printStackTrace();
																	} catch (IOException e) {
																		e.printStackTrace();
																	}
																}

																break;
															}

														}

													});
										}
									});

						}

					}

				});
	}
}
