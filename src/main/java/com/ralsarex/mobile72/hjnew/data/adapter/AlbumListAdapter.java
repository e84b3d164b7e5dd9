/*
 * Shows albums as grid cells with a cover image, album name and owner name, and lets a long press
 * on the cover ask to delete the album. add replaces the list wholesale, and getMinId reports the
 * last album's aid.
 */
package com.ralsarex.mobile72.hjnew.data.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.data.Album;
import com.ralsarex.mobile72.hjnew.utils.ImageUtils;
import com.ralsarex.mobile72.hjnew.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class AlbumListAdapter extends BaseAdapter {
	/**
	 * Returned by getMinId when the adapter holds no albums.
	 */
	public static final int NO_DATA = -1;
	private List<Album> mAlbums = new ArrayList<Album>();
	private LayoutInflater mLayoutInflater;
	private Context context;

	public AlbumListAdapter(Context context) {
		mLayoutInflater = LayoutInflater.from(context);
		this.context = context;
	}

	public void clear() {
		mAlbums.clear();
		notifyDataSetChanged();
	}

	public void add(List<Album> data) {
		mAlbums.clear();
		mAlbums.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Gives the aid of the last album in list order, e.g. aids 30, 25, 12 give 12; an empty list
	 * gives NO_DATA.
	 */
	public long getMinId() {
		return mAlbums.size() > 0 ? getItem(getCount() - 1).getAid() : NO_DATA;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused without a holder, so each bind repeats the findViewById lookups and
		// attaches a new long-click listener.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.album_grid_cover_item,
					parent, false);
		}
		final Album album = getItem(position);
		final ImageView imageView = (ImageView) convertView
				.findViewById(R.id.album_cover_image);
		// Long press asks for confirmation and deletes the album
		imageView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				new CustomDialog(context)
						.setTitle("注意")
						.setMessage("确定要删除该相册吗？（相册内照片也将一同删除）")
						.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Only asks the task manager to delete by aid; this
										// adapter's list is left unchanged, so the cell stays
										// until new data is set.
										SchoolApp.getInstance().getTaskManager().deleteAlbum(album.getAid());
										dialog.dismiss();
									}
								})
						.setNegativeButton(R.string.cancel,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).show();
				// Returning false leaves the long press unconsumed, so the view's other touch
				// handling still runs after the dialog opens.
				return false;
			}
		});
		ImageUtils.displayWebImage(album.getUrl(), imageView);
		TextView nameView = (TextView) convertView
				.findViewById(R.id.album_name);
		nameView.setText(album.getName());

		// Falls back to the user name when the nickname is null, empty or only spaces, e.g. a
		// nickname of "  " shows getUserName().
		String name = album.getUserNickName();
		if (name == null || name.trim().equals("")) {
			name = album.getUserName();
		}
		TextView userName = (TextView) convertView
				.findViewById(R.id.user_name);
		userName.setText(name);

		return convertView;
	}
}
