/*
 * Lets the user pick up to a given number of photos from the device's external image store, or
 * take one new photo, and returns the chosen file paths to the caller. onCreate reads the limit
 * and the already chosen paths, then starts a background query for images larger than 300 pixels.
 * The results fill a grid whose first tile is a camera button. Taps toggle selection while
 * restNum, the count of slots left, stays above zero. When no slots remain, masks cover every
 * unchecked tile. The OK view returns the list of paths. A camera capture instead returns only its
 * own file.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;
import com.ralsarex.mobile72.hjnew.data.PhotoVO;
import com.ralsarex.mobile72.hjnew.utils.L;
import com.ralsarex.mobile72.hjnew.utils.UIUtilities;
import com.ralsarex.mobile72.hjnew.utils.addimgs.ImageManager2;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

public class MultiSelectPhotoActivity extends SchoolActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	/**
	 * The result intent carries the selected paths as a serialized LinkedList under
	 * EXTRA_SELECT_RESULT, and this flag tells whether they came from the camera.
	 */
	public static final String EXTRA_CAMERA_FLAG = "extra_camera_flag";
	public static final String EXTRA_SELECT_RESULT = "extra_select_result";
	private static final String EXTRA_EXIST_PATHS = "extra_exist_paths";
	private static final String EXTRA_MAX_SELECT_NUM = "extra_max_select_num";

	private View mProgressBar;

	/**
	 * Each temp capture file is named prefix + current millis + suffix in the workspace images
	 * folder, so every refresh gives a new name.
	 */
	private static final String TEMP_FILE_PREFIX = "msptemp_";
	private static final String TEMP_FILE_SURFFIX = ".jpg";
	private File sdcardTempFile;// 拍摄照片保存本地
	private GridView photoGrid;
	private ArrayList<PhotoVO> photos = new ArrayList<PhotoVO>();
	/**
	 * Paths the caller will receive. It starts with the existing paths, so they count toward the
	 * limit and come back in the result unless the user unchecks them.
	 */
	private LinkedList<String> selectedPaths = new LinkedList<String>();
	private PhotoGridAdapter adapter = new PhotoGridAdapter();
	/**
	 * Indices into photos of checked tiles, which refreshMasks uses to keep checked tiles unmasked
	 * at the limit. It holds Integer objects, so removal must pass an Integer rather than an int.
	 */
	private LinkedList<Integer> checks = new LinkedList<Integer>();
	/**
	 * One mask view per photo, indexed like photos. Entries are filled in getView as tiles are
	 * drawn, so they stay null until their tile has appeared.
	 */
	private View[] masks;
	private TextView currentSelectedTV;
	private TextView maxTV;

	private View okEnable;
	private View okDisable;

	private int maxSelectNum = 9;
	/**
	 * Selections still allowed: maxSelectNum minus the existing paths, minus one per selecting tap
	 * and plus one per deselecting tap. With a max of 9 and 2 existing paths it starts at 7.
	 */
	private int restNum = 9;

	private int mImageThumbSize;
	private int mImageThumbSpacing;

	private ArrayList<String> existPaths = new ArrayList<String>();

	/**
	 * A null existPaths leaves the extra out, so onCreate reads null and the whole maxSelectNum is
	 * available.
	 */
	public static final Intent getIntent(Context context, int maxSelectNum,
			ArrayList<String> existPaths) {
		Intent intent = new Intent(context, MultiSelectPhotoActivity.class);
		intent.putExtra(EXTRA_MAX_SELECT_NUM, maxSelectNum);
		if (existPaths != null)
			intent.putStringArrayListExtra(EXTRA_EXIST_PATHS, existPaths);
		return intent;
	}

	private void refreshTempFile() {
		File fileParent = SchoolApp.getInstance().getWorkspaceImages();
		String filePath = TEMP_FILE_PREFIX + System.currentTimeMillis() + TEMP_FILE_SURFFIX;
		sdcardTempFile = new File(fileParent, filePath);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getExtras() is dereferenced directly, which works when the activity is started through
		// getIntent(...), since that always sets the max number extra.
		maxSelectNum = getIntent().getExtras().getInt(EXTRA_MAX_SELECT_NUM, 9);
		existPaths = getIntent().getStringArrayListExtra(EXTRA_EXIST_PATHS);
		restNum = maxSelectNum;
		if (existPaths != null) {
			restNum -= existPaths.size();
			selectedPaths.addAll(existPaths);
		}

		setContentView(R.layout.activity_multiselectphoto);
		photoGrid = (GridView) findViewById(R.id.multiselect_photogrid);
		photoGrid.setAdapter(adapter);
		photoGrid.setOnItemClickListener(this);

		mProgressBar = findViewById(R.id.progress_container);

		currentSelectedTV = (TextView) findViewById(R.id.ok_current_selected);
		okEnable = findViewById(R.id.ok_enable);
		okDisable = findViewById(R.id.ok_disable);

		LinkedList<String> NumLists = new LinkedList<String>();
		for (int i = 1; i < maxSelectNum + 1; i++) {
			NumLists.add(String.valueOf(i));
		}

		maxTV = (TextView) findViewById(R.id.ok_max);
		maxTV.setText(String.valueOf(maxSelectNum));
		okEnable.setOnClickListener(this);
		okDisable.setOnClickListener(this);
		refreshOkBtn();
		currentSelectedTV.setText(String.valueOf(selectedPaths.size()));

		mImageThumbSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
		mImageThumbSpacing = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_spacing);

		// Restoring the saved temp path keeps the camera output file the same across recreation,
		// so onActivityResult reports the file the camera was told to write.
		if (savedInstanceState != null && savedInstanceState.getString("temp_file") != null)
			sdcardTempFile = new File(savedInstanceState.getString("temp_file"));
		else
			refreshTempFile();
		setTitle(R.string.common_choose_photo);
		refreshData();

		photoGrid.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// The column count fits whole thumbnail-plus-spacing cells into the grid
						// width. For example, width 720 with thumb 100 and spacing 8 gives 720/108
						// = 6 columns and square items of 720/6 - 8 = 112 px. The listener stays
						// registered until the width yields at least one column, then removes
						// itself.
						final int numColumns = (int) Math.floor(photoGrid.getWidth()
								/ (mImageThumbSize + mImageThumbSpacing));
						if (numColumns > 0) {
							final int columnWidth = (photoGrid.getWidth() / numColumns)
									- mImageThumbSpacing;
							adapter.setItemHeight(columnWidth);
							photoGrid.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_disable:
			UIUtilities.showToast(this, R.string.multiselect_ok_disable_msg);
			break;
		case R.id.ok_enable:
			// The OK view returns the current selection with the camera flag false.
			setResultAndFinish(false);
			break;
		}
	}

	private void setResultAndFinish(boolean isCamera) {
		Intent intent = new Intent();
		intent.putExtra(EXTRA_SELECT_RESULT, selectedPaths);
		intent.putExtra(EXTRA_CAMERA_FLAG, isCamera);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void modifyRestNum(boolean isadd) {
		if (isadd) {
			restNum++;
		} else {
			restNum--;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("temp_file", sdcardTempFile.getAbsolutePath());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void refreshData() {
		// The photo list is loaded off the main thread, and the progress view stays visible until
		// the load ends. On the main thread the result replaces photos, masks is resized to match,
		// and the grid redraws.
		new AsyncTask<Void, Void, ArrayList<PhotoVO>>() {
			@Override
			protected void onPreExecute() {
				mProgressBar.setVisibility(View.VISIBLE);
				super.onPreExecute();
			};

			@Override
			protected ArrayList<PhotoVO> doInBackground(Void... params) {
				return listAlldir();
			}

			@Override
			protected void onPostExecute(ArrayList<PhotoVO> tmpList) {

				if (MultiSelectPhotoActivity.this == null
						|| MultiSelectPhotoActivity.this.isFinishing())
					return;
				mProgressBar.setVisibility(View.GONE);
				photos.clear();
				photos.addAll(tmpList);
				// masks is reallocated so its length matches photos; views from the old array are
				// dropped.
				masks = new View[photos.size()];
				adapter.notifyDataSetChanged();

			}

		}.execute();

	}

	private ArrayList<PhotoVO> listAlldir() {
		// The ACTION_PICK intent is used only to carry the external images content URI; no
		// activity is started.
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		Uri imageUri = intent.getData();
		ArrayList<PhotoVO> pvos = getPvosByUri(imageUri);
		return pvos;
	}

	private ArrayList<PhotoVO> getPvosByUri(Uri imageUri) {
		ArrayList<PhotoVO> pvos = new ArrayList<PhotoVO>();
		String[] proj = { MediaStore.Images.Media.DATA };
		// The query keeps only images wider and taller than 300 pixels, newest taken first, and
		// reads just the file path column.
		Cursor cursor = managedQuery(imageUri, proj, "width>? and height>? ", new String[] { "300",
				"300" }, "datetaken desc ");
		int index = 0;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// 获取图片的路径
				String strpath = cursor.getString(0);
				PhotoVO pvo = new PhotoVO();
				pvo.setPhotoPath(new File(strpath).getAbsolutePath());
				// Photos whose path is among existPaths start checked, and their index goes into
				// checks, so they render checked and are never masked.
				if (existPaths != null && existPaths.contains(strpath)) {
					pvo.setChecked(true);
					checks.add(index);
				}
				pvos.add(pvo);
				index++;
			}
			// The cursor from managedQuery is closed here only on SDK levels below 14.
			if (Integer.parseInt(Build.VERSION.SDK) < 14) {
				cursor.close();
			}
		}
		return pvos;
	}

	private void starttakepictrue() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			// The camera writes its full image to sdcardTempFile, and request code 1 routes the
			// result to onActivityResult.
			Uri uri = Uri.fromFile(sdcardTempFile); // 图片保存路径
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, 1);
		} else {
			Toast.makeText(this, "请插入sd卡", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (RESULT_OK != resultCode)
				return;
			// A captured photo replaces any grid selection: the result holds only the temp file
			// path, with the camera flag set to true.
			selectedPaths.clear();
			selectedPaths.add(sdcardTempFile.getAbsolutePath());
			setResultAndFinish(true);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Position 0 is the camera tile and position p of 1 or more shows photos[p-1]. getCount is
	 * therefore photos.size() + 1, and getItemId gives -1 for the camera tile.
	 */
	private class PhotoGridAdapter extends BaseAdapter {
		private int mItemHeight = 0;

		@Override
		public int getCount() {
			return photos.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return position == 0 ? "takepicture" : photos.get(position - 1);
		}

		@Override
		public long getItemId(int position) {
			return position - 1;
		}

		/**
		 * This is called once the column width is known, and it redraws only when the size
		 * actually changes.
		 */
		public void setItemHeight(int height) {
			if (height == mItemHeight)
				return;
			mItemHeight = height;
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View convertView1;
			// Every call inflates a fresh view; convertView is not reused.
			if (position == 0) {
				convertView1 = getLayoutInflater().inflate(R.layout.multiselectphoto_item_camera,
						parent, false);
				if (mItemHeight > 0) {
					if (convertView1.getLayoutParams().height != mItemHeight) {
						convertView1.getLayoutParams().height = mItemHeight;
						convertView1.getLayoutParams().width = mItemHeight;
					}
				}
			} else {
				final int index = position - 1;
				final PhotoVO pvo = photos.get(index);
				convertView1 = getLayoutInflater().inflate(R.layout.multiselectphoto_item, parent,
						false);

				ImageView photo = (ImageView) convertView1
						.findViewById(R.id.multiselectphoto_item_photo);
				final View mask = convertView1.findViewById(R.id.multiselectphoto_item_mask);
				// The mask is registered by photo index so refreshMasks can reach it later.
				masks[index] = mask;

				if (mItemHeight > 0) {
					if (photo.getLayoutParams().height != mItemHeight) {
						photo.getLayoutParams().height = mItemHeight;
						photo.getLayoutParams().width = mItemHeight;
						mask.getLayoutParams().height = mItemHeight;
						mask.getLayoutParams().width = mItemHeight;
					}
				}
				final View checkStat = convertView1
						.findViewById(R.id.multiselectphoto_item_checkedsign);

				// Checked tiles show the check sign and no mask. Unchecked tiles get the mask only
				// when no selection slots remain.
				if (pvo.isChecked()) {
					checkStat.setVisibility(View.VISIBLE);
					mask.setVisibility(View.GONE);
					Log.d("getView>checked", "position:" + position + ",pvo.isChecked:"
							+ pvo.isChecked());
				} else {
					checkStat.setVisibility(View.GONE);
					photo.setAlpha(100);

					if (restNum < 1) {
						mask.setVisibility(View.VISIBLE);
					}
				}

				ImageManager2.from(MultiSelectPhotoActivity.this).displayImage(photo,
						pvo.getPhotoPath(), R.drawable.icon_picturer, 300, 300);
			}
			return convertView1;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> grid, View item, int position, long id) {
		L.d(this, String.valueOf(position));
		PhotoVO pvo;
		if (position == 0) {
			starttakepictrue();
		} else {

			final int index = position - 1;
			final ImageView photo = (ImageView) item
					.findViewById(R.id.multiselectphoto_item_photo);
			final View checkStat = item.findViewById(R.id.multiselectphoto_item_checkedsign);
			final View mask = item.findViewById(R.id.multiselectphoto_item_mask);

			pvo = (PhotoVO) adapter.getItem(position);
			String path = pvo.getPhotoPath();
			// Tapping a selected photo frees a slot and unchecks it. Tapping an unselected photo
			// selects it only while restNum > 0; otherwise the tap changes nothing but the mask
			// refresh.
			if (selectedPaths.contains(path)) {
				modifyRestNum(true);
				selectedPaths.remove(path);
				checkStat.setVisibility(View.GONE);
				pvo.setChecked(false);
				// new Integer(index) makes remove match by value, whereas remove(int) would remove
				// by list position.
				checks.remove(new Integer(index));
				mask.setVisibility(View.GONE);
				refreshOkBtn();
				currentSelectedTV.setText(String.valueOf(selectedPaths.size()));
			} else {
				if (restNum > 0) {
					modifyRestNum(false);
					pvo.setChecked(true);
					checkStat.setVisibility(View.VISIBLE);
					selectedPaths.add(path);
					checks.add(new Integer(index));
					refreshOkBtn();
					currentSelectedTV.setText(String.valueOf(selectedPaths.size()));
				}
			}
			// Masks are recomputed after every toggle, because reaching or leaving restNum 0
			// changes every unselected tile.
			refreshMasks();
		}
	}

	private void refreshMasks() {
		for (int index = 0; index < masks.length; index++) {
			View mask = masks[index];
			if (mask != null) {
				// Masks are hidden while slots remain. At restNum 0 only the checked indices stay
				// unmasked.
				if (restNum > 0 || (restNum <= 0 && checks.contains(index))) {
					mask.setVisibility(View.GONE);
				} else {
					mask.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Exactly one OK view is visible: the enabled one whenever anything is selected, existing
	 * paths included, and otherwise the disabled one, which only shows a toast.
	 */
	private void refreshOkBtn() {
		if (selectedPaths.size() > 0) {
			okEnable.setVisibility(View.VISIBLE);
			okDisable.setVisibility(View.GONE);
		} else {
			okEnable.setVisibility(View.GONE);
			okDisable.setVisibility(View.VISIBLE);
		}
	}
}
