/*
 * Runs the main screen's banner: a search checkbox and an add button that other code sets up, and
 * an add icon that opens a popup menu for posting a dynamic, sending a message or uploading a
 * picture. When the view is created, the fragment records itself as the current instance, builds
 * the popup and starts LoadTask to fetch albums in the background. The albums that are kept are
 * filtered to those the current user owns. The picture option needs that list: getDefaultAlbum
 * picks the target album, and with no album loaded the upload is refused with a toast.
 */
package com.ralsarex.mobile72.hjnew.fragment.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.activity.SendDynamicActivity;
import com.ralsarex.mobile72.hjnew.activity.SmsBoxActivity;
import com.ralsarex.mobile72.hjnew.data.Album;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.ListAlbumResult;
import com.ralsarex.mobile72.hjnew.data.adapter.DropMenuListAdapter;
import com.ralsarex.mobile72.hjnew.fragment.SchoolFragment;
import com.ralsarex.mobile72.hjnew.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class BannerFragment extends SchoolFragment implements View.OnClickListener {

	private ImageView mAdd;
	private ImageView mSetting;
	private AdapterView.OnItemClickListener addListener;

	private CheckBox mSearch;
	private ImageButton mAddBtn;
	private ListPopupWindow mAddMenu;
	private DropMenuListAdapter mAddAdapter;
	private DropMenuListAdapter mSettingAdapter;

	public static final String SP_NAMESPACE = "mc_main_fragment";

	/**
	 * Returns the fragment whose view was created most recently, or null once that view is
	 * destroyed, so callers must check for null.
	 */
	public static BannerFragment getCurrentInstance() {
		return currentInstance;
	}

	private static BannerFragment currentInstance;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = getLayoutInflater(savedInstanceState).inflate(
				R.layout.banner_fragment, null, false);
		view.findViewById(R.id.commen_title);
		return view;
	}

	/**
	 * Works only after onViewCreated, which assigns mSearch. The new listener is installed before
	 * the box is unchecked, so a box that was checked fires it with false.
	 */
	public void displaySearchBox(CompoundButton.OnCheckedChangeListener searchCheckListener) {
		mSearch.setOnCheckedChangeListener(searchCheckListener);
		mSearch.setChecked(false);
	}

	public void toogleSearchBox(boolean show) {
		mSearch.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * This replaces the listener set in onViewCreated, so onClick no longer receives clicks from
	 * this button.
	 */
	public void displayAddBtn(View.OnClickListener addClickListener) {
		mAddBtn.setOnClickListener(addClickListener);
	}

	public void toogleAddBtn(boolean show) {
		mAddBtn.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onResume() {
        super.onResume();

        if (mAddMenu != null && mAddMenu.isShowing()) {
            mAddMenu.dismiss();
        }
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The static reference is cleared only when no newer instance has replaced it, so
		// destroying an old banner leaves the live one registered.
		if (currentInstance == this) {
			currentInstance = null;
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		currentInstance = this;

        mSearch = (CheckBox) view.findViewById(R.id.banner_cb_search);
		// Clicks on the checkbox reach onClick but match no case there; changes to its checked
		// state go to the listener from displaySearchBox.
		mSearch.setOnClickListener(this);

		mAddBtn = (ImageButton) view.findViewById(R.id.banner_add_linknam_ib);
		mAddBtn.setOnClickListener(this);

		mAdd = (ImageView) view.findViewById(R.id.banner_cb_add);
		mSetting = (ImageView) view.findViewById(R.id.banner_cb_setting);
		mSetting.setOnClickListener(this);
		mAdd.setOnClickListener(this);

		mAddAdapter = new DropMenuListAdapter(getSchoolActivity());
		mSettingAdapter = new DropMenuListAdapter(getSchoolActivity());
		int popupWidth = (int) getResources().getDimension(
				R.dimen.popup_window_width);
		mAddMenu = new ListPopupWindow(getActivity());
		mAddMenu.setAdapter(mAddAdapter);
		mAddMenu.setContentWidth(popupWidth);
		mAddMenu.setVerticalOffset(6);
		mAddMenu.setHorizontalOffset(0);
		mAddMenu.setOnItemClickListener(addListener);
		mAddMenu.setAnchorView(mAdd);
		mAddMenu.setAdapter(mAddAdapter);
		mAddMenu.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.add_bt_add));
		
		List<DropMenuListAdapter.DropMenuItem> addItems = new ArrayList<DropMenuListAdapter.DropMenuItem>();
		// In the order the click listener below handles them: dynamic, message, picture.
		addItems.add(new DropMenuListAdapter.DropMenuItem(R.drawable.tab_dongtai, getString(R.string.mc_send_dynamic_title)));
		addItems.add(new DropMenuListAdapter.DropMenuItem(R.drawable.icon_sms_message, getString(R.string.add_sms_title)));
		addItems.add(new DropMenuListAdapter.DropMenuItem(R.drawable.icon_picturer, getString(R.string.takePhoto)));
		mAddAdapter.addData(addItems);
		mAddMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Positions follow the order of addItems, so reordering that list means changing
				// these cases.
				switch (position) {
				case 0:
					startActivity(new Intent(getActivity(),
							SendDynamicActivity.class));
					break;

				case 1:
					// Teachers first choose a message type; anyone else goes straight to
					// SmsBoxActivity with the same arguments as the first choice in that dialog.
					if (getSchoolActivity().isTeacher()) {
						showChooseSMSTypeDialog();
					} else {
						startActivity(SmsBoxActivity.getIntent(
								getSchoolActivity(),
								2,
								2,
								2));
					}
					break;
				case 2:
					showChoseImageDialog();
					break;
				}
			}
		});

		new LoadTask().execute();
	}

	/**
	 * 选择相片的目录
	 */
	private List<Album> albums;

	private void showChooseSMSTypeDialog() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.add_sms_method));
		new AlertDialog.Builder(getActivity())

		.setTitle(R.string.add_sms_title)

		.setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					startActivity(SmsBoxActivity.getIntent(getSchoolActivity(),
							2,
							2, 2));
					break;
				case 1:
					startActivity(SmsBoxActivity.getIntent(getSchoolActivity(),
							1,
							5, 1));
					break;
				default:
					break;
				}
			}
		}).create().show();
	}

	// 发表图片
	private void showChoseImageDialog() {
		// When albums is null or empty, getDefaultAlbum has already shown a wait toast, so two
		// toasts appear before this returns.
		final Album album = getDefaultAlbum();
		if ((albums == null) || (album == null)) {
			Toast.makeText(getActivity(), "未获取到相册，无法上传", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.takePhoto_method));
		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.takePhoto)
				.setAdapter(adapter, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The album is chosen before the dialog opens and captured here, so
						// reloading albums later does not change the upload target. Only choices 0
						// and 1 start the activity, with request code 2.
						Intent intent = new Intent("com.ralsarex.mobile72.hjnew.photo.album");
						intent.putExtra("albumid", album.getAid());
						intent.putExtra("albumname", album.getName());
						intent.putExtra("type", which);
						intent.putExtra("album_type", 1);
						switch (which) {
						case 0:
						case 1:
							startActivityForResult(intent, 2);
							break;

						}

					}
				}).create().show();
	}

	/**
	 * Returns the first album named 默认相册, or else the last album. For example, [A, 默认相册, C] gives
	 * the second album and [A, C] gives C. A null or empty list shows a wait toast and returns
	 * null.
	 */
	public Album getDefaultAlbum() {
		if (albums != null) {
			// 默认上传到“默认相册”，如没有则放到最后一个相册
			for (int i = 0; i < albums.size(); i++) {
				Album album = albums.get(i);
				if ((album.getName() != null && album.getName().equals(
						"默认相册"))
						|| (i == (albums.size() - 1))) {// 如果没有默认相册放到最后一个
					return album;
				}
			}
		}
		Toast.makeText(getActivity(), "正在获取相册，请稍候...", Toast.LENGTH_SHORT)
				.show();
		return null;
	}

	/**
	 * Keeps, in their original order, only the albums whose uid equals the account's user id. A
	 * null list gives an empty list, never null.
	 */
	private ArrayList<Album> getOwnAlbums() {
		ArrayList<Album> owns = new ArrayList<Album>();
		if (albums != null) {
			for (int i = 0; i < albums.size(); i++) {
				Album album = albums.get(i);
				if (album.getUid() == getAccount().getUserId()) {
					owns.add(album);
				}
			}
		}
		return owns;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.banner_cb_add:
			showAddMenu();
			break;
		}

	}

	public void showAddMenu() {
		if (mAddMenu.isShowing())
			mAddMenu.dismiss();
		else {
			mAddMenu.show();
			mAddMenu.getListView().setSelector(R.drawable.transparent);
		}
	}

	@Override
	public void onUpdate(int what, BaseData date, boolean successed) {
		// Only successful updates with code 34 are used: the result is cast to ListAlbumResult and
		// its albums are filtered to the user's own before being stored.
		if (successed && what == 34) {
			albums = ((ListAlbumResult) date).getAlbums();
			albums = getOwnAlbums();
		}
	}

	/**
	 * Fetches albums for the account name and class id off the main thread; onPostExecute then
	 * writes albums on the main thread.
	 */
	private class LoadTask extends AsyncTask<Void, Void, List<Album>> {
		@Override
		protected List<Album> doInBackground(Void... params) {
			return getDataSource().getAlbums(getAccountName(),
					getAccount().getClassId());
		}

		@Override
		protected void onPostExecute(List<Album> result) {
			// A cancelled task leaves albums untouched. If the list is missing or empty after
			// filtering, the task manager is asked for albums, with the user id passed as a
			// string.
			if (!isCancelled()) {
				albums = result;
				if (albums != null) {
					albums = getOwnAlbums();
				}
				if (albums == null||albums.size() == 0) {
					getTaskManager().getAlbumes(
							"" + getAccount().getUserId(),
							2);
				}
			}
		}
	}
}
