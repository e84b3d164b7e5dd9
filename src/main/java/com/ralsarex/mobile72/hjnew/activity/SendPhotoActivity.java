/*
 * Lets the user take or pick a photo, stores a prepared copy under FileUtil.PHOTO, previews it and
 * uploads it in one of four ways chosen by the intent action: avatar, dynamic attachment,
 * personal-center background, or album photo. onCreate opens the camera or gallery.
 * onActivityResult routes each result by request code (1 camera, 2 gallery, 3 album chooser, 4
 * crop). Avatars go through a crop step. Other images are copied by saveImage. The shared field
 * mfilename names the prepared file that setImageView shows and sendAvatar uploads. Upload results
 * come back through onUpdate, which sets the activity result and usually finishes.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;
import com.ralsarex.mobile72.hjnew.data.Album;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.RemoteErrorData;
import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.data.UploadDynamicAttachmentResult;
import com.ralsarex.mobile72.hjnew.fragment.main.PersonalSettingFragment;
import com.ralsarex.mobile72.hjnew.task.shequ.UploadAvatarTask;
import com.ralsarex.mobile72.hjnew.utils.BitmapUtil;
import com.ralsarex.mobile72.hjnew.utils.FileUtil;
import com.ralsarex.mobile72.hjnew.utils.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SendPhotoActivity extends SchoolActivity implements View.OnClickListener {

	final static String TAG = "SendPhotoActivity";
	/**
	 * Keys for extras on the result intent handed back to the caller.
	 */
	public static final String EXTRA_DYNAMIC_IMAGE_LOCAL_PATH = "dynamic_image_local_path";
	public static final String EXTRA_IMAGE_ATTACHMENT_ID = "attachment_id";
	public static final String EXTRA_PERSONAL_CENTER_BG_PATH = "personal_center_bg_path";

	/**
	 * Target file for camera output. It is named from imageAttachmentName for the
	 * dynamic-attachment action and upload.jpg otherwise, and onDestroy deletes it except for the
	 * dynamic-attachment action.
	 */
	protected File sdcardTempFile;

	private ImageView imageView;
	private EditText editText;
	private Button upload_button;
	private Button cancle_button;
	private TextView photo_album_name;
	private Button change_photo_album;
	private TextView photo_album_name_label;
	private String action;
	/**
	 * File name, relative to FileUtil.PHOTO, of the prepared image. It is null when nothing has
	 * been prepared yet or when preparing failed.
	 */
	private String mfilename;

	private View mProgressBar;
	/**
	 * Set in sendAvatar and cleared in onUpdate, so extra taps on upload do not queue a second
	 * task while one is pending.
	 */
	private boolean uploading;

	public static final String DYNAMIC_IMAGE_ATTACHMENT_PREFIX = "DIA_";
	/**
	 * Built once per instance from the clock, giving DIA_ plus the current millis plus .jpg. It is
	 * restored from saved state so a recreated activity keeps pointing at the same camera file.
	 */
	private String imageAttachmentName = DYNAMIC_IMAGE_ATTACHMENT_PREFIX + System.currentTimeMillis() + ".jpg";
	/**
	 * Read from the type extra: 0 opens the camera and 1 the gallery.
	 */
	private int phototype = 0;
	private String mAlbumName;
	Album album;
	/**
	 * For album uploads, 0 sends the class id and 1 sends the user id; any other value starts no
	 * upload.
	 */
	private int Album_Type = -1;

	private View changeAlbumFrame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.send_photo);
		setTitle("上传图片");
		mProgressBar = findViewById(R.id.progress_container);

		photo_album_name = (TextView) findViewById(R.id.photo_album_name);
		editText = (EditText) findViewById(R.id.editText);// 图片描述
		change_photo_album = (Button) findViewById(R.id.change_photo_album);
		imageView = (ImageView) findViewById(R.id.imageView);
		upload_button = (Button) findViewById(R.id.upload_button);
		photo_album_name_label = (TextView) findViewById(R.id.photo_album_name_label);
		cancle_button = (Button) findViewById(R.id.cancle_button);
		changeAlbumFrame = findViewById(R.id.temp_lay);

		upload_button.setOnClickListener(this);
		change_photo_album.setOnClickListener(this);
		cancle_button.setOnClickListener(this);

		// Names are restored before sdcardTempFile is built below, because the dynamic-attachment
		// path depends on imageAttachmentName.
		if (savedInstanceState != null) {
			imageAttachmentName = savedInstanceState.getString("image_attachment_name", imageAttachmentName);
			mfilename = savedInstanceState.getString("mfilename");
		}
		action = getIntent().getAction();
		FileUtil.checksdfilepath(FileUtil.PHOTO);

		if ("com.ralsarex.mobile72.hjnew.photo.dynamicattachment".equals(action)) {
			sdcardTempFile = new File(FileUtil.PHOTO, imageAttachmentName);
			changeAlbumFrame.setVisibility(View.INVISIBLE);
		} else {
			sdcardTempFile = new File(FileUtil.PHOTO, "upload.jpg");
		}

		phototype = getIntent().getIntExtra("type", 0);
		mAlbumName = getIntent().getStringExtra("albumname");
		Album_Type = getIntent().getIntExtra("album_type", -1);

		// Only a fresh start opens the camera or gallery; after recreation the restored mfilename
		// is simply previewed again.
		if (savedInstanceState == null) {
			if (phototype == 0) {
				starttakepictrue();
			} else if (phototype == 1) {
				startLibrary_photo();
			}
		} else {
			setImageView();
		}

		// Avatar and background uploads take no album or description, so those controls are
		// hidden.
		if ("com.ralsarex.mobile72.hjnew.photo.avatar".equals(action)) {
			photo_album_name_label.setVisibility(View.INVISIBLE);
			photo_album_name.setVisibility(View.INVISIBLE);
			change_photo_album.setVisibility(View.GONE);
			editText.setVisibility(View.INVISIBLE);// 图片描述
		} else if ("com.ralsarex.mobile72.hjnew.photo.personalcenterbg".equals(action)) {
			photo_album_name_label.setVisibility(View.INVISIBLE);
			photo_album_name.setVisibility(View.INVISIBLE);
			change_photo_album.setVisibility(View.GONE);
			editText.setVisibility(View.INVISIBLE);// 图片描述
		} else {
			photo_album_name.setText(mAlbumName);
		}
	}

	private void starttakepictrue() {
		// 调用系统的拍照功能
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			Uri uri = Uri.fromFile(sdcardTempFile);
			Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(imageCaptureIntent, 1);
		} else {
			Toast.makeText(this, "请插入sd卡", Toast.LENGTH_LONG).show();
		}
	}

	private void startLibrary_photo() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 2);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult");
		// A cancelled crop in gallery mode reopens the gallery to pick another image; every other
		// cancel closes the screen.
		if (resultCode != RESULT_OK) {
			if (requestCode == 4 && (1 == phototype)) {
				startLibrary_photo();
			} else {
				finish();
			}
		} else {
			if (1 == requestCode) {
				Log.d(TAG, "take photo success");
				// For avatars the captured file goes to the crop step, whose result returns as
				// request 4; other actions copy it into a newly named file.
				if ("com.ralsarex.mobile72.hjnew.photo.avatar".equals(action)) {
					onTakePhotoSucced(data);
				} else {
					saveImage(Uri.fromFile(sdcardTempFile));
					setImageView();
				}
			} else if (2 == requestCode) {
				// A gallery result without a URI is ignored and the screen stays open.
				if (data.getData() == null) {
					Log.i("data", "data is null");
					return;
				}
				if ("com.ralsarex.mobile72.hjnew.photo.avatar".equals(action)) {
					onSelectPhotoSucced(data);
				} else {
					saveImage(data.getData());
					setImageView();
				}
			} else if (3 == requestCode) {
				// The album picked here takes precedence over the albumid extra when sendAvatar
				// builds the upload.
				album = (Album) data.getSerializableExtra("album");
				photo_album_name.setText(album.getName());
			} else if (4 == requestCode) {
				onEditImageSucced(data);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Reads the cropped image from the file path in the result URI, falling back to the bitmap in
	 * the data extra. It writes the image as avatar.jpg at JPEG quality 100, then makes that file
	 * the one to preview and upload.
	 */
	private void onEditImageSucced(Intent data) {
		L.d(this, "onEditImageSucced:" + data);
		Bitmap photo = null;
		Uri photoUri = data.getData();
		if (photoUri != null) {
			photo = BitmapFactory.decodeFile(photoUri.getPath());
		}

		if (photo == null) {
			Bundle extra = data.getExtras();
			if (extra != null) {
				photo = (Bitmap) extra.get("data");
			}
		}

		if (photo != null) {
			try {
				File file = new File(FileUtil.PHOTO, "avatar.jpg");
				FileOutputStream outstream = new FileOutputStream(file);
				if (photo.compress(Bitmap.CompressFormat.JPEG, 100, outstream)) {
					outstream.flush();
					outstream.close();
				}

				mfilename = file.getName();
				setImageView();

			} catch (IOException e) {
				e.printStackTrace();
				// A write failure clears mfilename, so setImageView shows nothing for it.
				mfilename = null;
			}
		}
	}

	private void onSelectPhotoSucced(Intent data) {
		L.d(this, "onSelectPhotoSucced:" + data);
		Uri uri = data.getData();
		cropImage(uri);
	}

	private void onTakePhotoSucced(Intent data) {
		L.d(this, "onTakePhotoSucced:" + data);

		cropImage(Uri.fromFile(sdcardTempFile));
	}

	/**
	 * Crops to a 240 by 240 square and returns with request code 4, which onActivityResult passes
	 * to onEditImageSucced.
	 */
	public void cropImage(Uri uri) {
		// 裁剪图片意图
		cropImage(uri, 240, 240, 4);
	}

	/**
	 * 
	 * @param outputX
	 *            - 输出图像的长
	 * @param outputY
	 *            - 输出图像的高
	 */
	public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");

		// 以下两个属性设置输出区域裁剪为正方形
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);

		// With return-data set, onEditImageSucced can fall back to the bitmap in the data extra
		// when the result has no file URI.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Copies the image at uri into a new .jpg under FileUtil.PHOTO, then passes it to
	 * BitmapUtil.compress with 120 for the avatar action or 480 otherwise, plus 60. Any failure
	 * clears mfilename; only a source that cannot be opened shows a toast.
	 */
	private void saveImage(Uri uri) {
		try {
			InputStream myInput = this.getContentResolver().openInputStream(uri);
			mfilename = FileUtil.getfilename() + ".jpg";// 将临时文件命名
			File file = new File(FileUtil.PHOTO, mfilename);
			FileOutputStream myOutput = new FileOutputStream(file);
			FileUtil.copy(myInput, myOutput);
			BitmapUtil.compress(file, "com.ralsarex.mobile72.hjnew.photo.avatar".equals(action) ? 120 : 480, 60);
		} catch (FileNotFoundException e) {
			Toast.makeText(this, "获取图片失败", Toast.LENGTH_LONG).show();
			e.printStackTrace();
			mfilename = null;
		} catch (IOException e) {
			e.printStackTrace();
			mfilename = null;
		}
	}

	/**
	 * Decodes the prepared file and shows a centre-cropped 240 by 240 thumbnail. When mfilename is
	 * null the view keeps whatever it showed before.
	 */
	private void setImageView() {

		if (mfilename != null) {
			try {
				FileInputStream fis = new FileInputStream(FileUtil.PHOTO + "/" + mfilename);
				imageView.setImageBitmap(ThumbnailUtils.extractThumbnail(BitmapFactory.decodeStream(fis), 240, 240));
				fis.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Starts the upload task that matches the action. The task manager reports back through
	 * onUpdate, which clears uploading and hides the progress view.
	 */
	private void sendAvatar() {
		mProgressBar.setVisibility(View.VISIBLE);
		if (uploading) {
			return;
		}
		uploading = true;
		setImageView();
		if ("com.ralsarex.mobile72.hjnew.photo.avatar".equals(action)) {
			getTaskManager().uploadAvatarImage(FileUtil.PHOTO + File.separator + mfilename);
		} else if ("com.ralsarex.mobile72.hjnew.photo.dynamicattachment".equals(action)) {
			getTaskManager().sendDynamicAttachment(getDynamicImageAttachmentPath(), "0", "");
		} else if ("com.ralsarex.mobile72.hjnew.photo.personalcenterbg".equals(action)) {
			getTaskManager().uploadPersonalCenterBg(FileUtil.PHOTO + File.separator + mfilename);
		} else {
			long aid;
			// With neither a chosen album nor an albumid extra, aid is -1.
			if (album == null) {
				aid = getIntent().getLongExtra("albumid", -1);
			} else {
				aid = album.getAid();
			}
			Log.i("********album_id***********", "" + aid);
			if (Album_Type == 0) {
				getTaskManager().uploadPhotoImage(FileUtil.PHOTO + File.separator + mfilename, String.valueOf(aid),
						String.valueOf(aid), editText.getText().toString(), String.valueOf(getAccount().getClassId()),
						getAccount().getUserName(), Album_Type);
			} else if (Album_Type == 1) {
				getTaskManager().uploadPhotoImage(FileUtil.PHOTO + File.separator + mfilename, String.valueOf(aid),
						String.valueOf(aid), editText.getText().toString(), String.valueOf(getAccount().getUserId()),
						getAccount().getUserName(), Album_Type);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_photo_album:

			Intent intent = new Intent("com.ralsarex.mobile72.hjnew.photo.selectalbum");
			// Asks the album chooser for type 2 albums; the pick comes back as request 3.
			intent.putExtra("album_type", 2);
			startActivityForResult(intent, 3);

			break;
		case R.id.upload_button:
			sendAvatar();
			break;
		case R.id.cancle_button:
			finish();

		}
	}

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		uploading = false;
		mProgressBar.setVisibility(View.GONE);
		if (what == 58) {
			if (data instanceof RemoteErrorData) {
				Toast.makeText(this, "服务器通讯错误", Toast.LENGTH_SHORT).show();
				((RemoteErrorData) data).getException().printStackTrace();
			} else if (!successed) {
				onRequestFail(data);
				Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
				setResult(RESULT_CANCELED);
			} else {
				onSuccedAvatar(data);
			}
		} else if (what == 59) {
			if (!successed) {
				onRequestFail(data);
				Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
				setResult(RESULT_CANCELED);
				finish();
			} else {
				onSuccedPhoto(data);
			}
		} else if (what == 204) {
			onSucceedUploadDynamicAttachment(data);
		} else if (what == 211) {
			onSucceedUploadPersonalCenterBg(data);
		}

	}

	private void onSuccedAvatar(BaseData data) {
		PersonalSettingFragment.ISFRESHAVATER = true;
		Toast.makeText(this, "上传成功", Toast.LENGTH_SHORT).show();
		setResult(RESULT_OK);
		finish();
	}



	private void onSuccedPhoto(BaseData data) {
		Toast.makeText(this, "上传成功", Toast.LENGTH_SHORT).show();
		setResult(RESULT_OK);
		finish();
	}

	private void onSucceedUploadDynamicAttachment(BaseData data) {
		// A result of any other type is ignored and the screen stays open.
		if (data instanceof UploadDynamicAttachmentResult) {
			UploadDynamicAttachmentResult res = (UploadDynamicAttachmentResult) data;
			Toast.makeText(this, "上传成功", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.putExtra(EXTRA_DYNAMIC_IMAGE_LOCAL_PATH, getDynamicImageAttachmentPath());
			intent.putExtra(EXTRA_IMAGE_ATTACHMENT_ID, res.getAttachmentId());
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private void onSucceedUploadPersonalCenterBg(BaseData data) {
		Result res = (Result) data;
		Toast.makeText(this, "上传成功", Toast.LENGTH_SHORT).show();
		// 更新accountA表
		getDataSource().updateAccountAColumn(getAccountName(), "personal_center_bg", res.getExtras());
		getAccountManager().sync(true);

		Intent intent = new Intent();
		intent.putExtra(EXTRA_PERSONAL_CENTER_BG_PATH, res.getExtras());// 上传成功以后返回的数据
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * With phototype 0 the upload uses the camera file itself, for example PHOTO/DIA_<millis>.jpg;
	 * otherwise it uses the copy saveImage made under mfilename.
	 */
	private String getDynamicImageAttachmentPath() {
		return phototype == 0 ? FileUtil.PHOTO + File.separator + imageAttachmentName : FileUtil.PHOTO + File.separator + mfilename;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both names are saved so a recreated activity keeps working with the same files.
		outState.putString("image_attachment_name", imageAttachmentName);
		outState.putString("mfilename", mfilename);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The dynamic-attachment camera file is kept because its path is returned to the caller as
		// EXTRA_DYNAMIC_IMAGE_LOCAL_PATH.
		if (!"com.ralsarex.mobile72.hjnew.photo.dynamicattachment".equals(action)) {
			FileUtil.deleteFile(sdcardTempFile.getAbsolutePath());
		}

		getTaskManager().stopTask(UploadAvatarTask.class);
	}

}
