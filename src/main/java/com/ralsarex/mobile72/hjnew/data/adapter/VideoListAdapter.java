/*
 * Shows videos, each row with a preview image loaded through Universal Image Loader plus title,
 * description, source and creation time. Callers fill it with add, which either replaces or
 * appends, or empty it with clear; each change redraws the list. Constructing an adapter first
 * calls ImageUtils to clear the memory and disk image caches.
 */
package com.ralsarex.mobile72.hjnew.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.Consts;
import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.data.Video;
import com.ralsarex.mobile72.hjnew.utils.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends BaseAdapter implements Consts{
	private LayoutInflater mLayoutInflater;
	private List<Video> mData = new ArrayList<Video>();
	private DisplayImageOptions mOptions;
	
	public VideoListAdapter(Context context) {
		mLayoutInflater = LayoutInflater.from(context);
		ImageUtils.clearMemoryCache();
		ImageUtils.clearDiskCache();
	}

	public void clear() {
		mData.clear();
		notifyDataSetChanged();
	}

	/**
	 * With append false the list is replaced. Starting from 10 videos, add of 5 with append true
	 * leaves 15, and with append false it leaves 5.
	 */
	public void add(List<Video> data, boolean append) {
		if (!append) {
			mData.clear();
		}
		mData.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Video getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift whenever the list is replaced or items are
		// inserted before a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows have no holder, so every bind looks up the five child views again.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.video_list_item, parent, false);
		}
		final Video video = getItem(position);
		ImageView previewimg = (ImageView) convertView.findViewById(R.id.video_image);		
		// The video's image path is appended directly after the fixed prefix, so it must begin
		// with a slash to form its own path segment.
		ImageLoader.getInstance().displayImage("http://" + Consts.host("203.0.113.10") + ":4885/xyt" + video.getImageUrl(), previewimg, mOptions);

		TextView video_name = (TextView) convertView.findViewById(R.id.video_name);
		video_name.setText(video.getTitle());
		
		TextView video_des = (TextView) convertView.findViewById(R.id.video_des);
		video_des.setText(video.getDescription());
		
		TextView video_from = (TextView) convertView.findViewById(R.id.video_from);
		video_from.setText(video.getFroms());
		
		TextView video_time = (TextView) convertView.findViewById(R.id.video_time);
		video_time.setText(video.getCreatedAt());
		
		return convertView;
	}
}
