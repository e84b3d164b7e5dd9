package com.ralsarex.mobile72.hjnew.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.ralsarex.mobile72.hjnew.R;

import java.util.List;

/**
 * Grid of face images (layout face_grid_item) for the face panel.
 */
public class FaceListAdapter extends ArrayAdapter<FaceListAdapter.Face> {

	/**
	 * One face: the text token that stands for it in messages and its drawable.
	 */
	public static class Face {
		public final String text;
		public final int imageId;

		public Face(String text, int imageId) {
			this.text = text;
			this.imageId = imageId;
		}
	}

	public FaceListAdapter(Context context, List<Face> faces) {
		super(context, 0, faces);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.face_grid_item, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.face_image);
		image.setImageResource(getItem(position).imageId);
		return convertView;
	}
}
