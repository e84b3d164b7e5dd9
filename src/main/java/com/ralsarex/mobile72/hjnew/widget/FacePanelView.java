package com.ralsarex.mobile72.hjnew.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.data.adapter.FaceListAdapter;

/**
 * Face (emoticon) panel of the writing screens (layout face_panel): a grid of faces, and a tap
 * on one reports it to the OnFaceClickListener. The grid is looked up in onFinishInflate.
 */
public class FacePanelView extends LinearLayout {
	private GridView mGrid;
	private FaceListAdapter mAdapter;
	private OnFaceClickListener mOnFaceClickListener;

	public interface OnFaceClickListener {
		void onFaceClick(FaceListAdapter.Face face);
	}

	public FacePanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mGrid = (GridView) findViewById(R.id.face_grid);
		mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mOnFaceClickListener != null) {
					mOnFaceClickListener.onFaceClick(mAdapter.getItem(position));
				}
			}
		});
	}

	public void setAdapter(FaceListAdapter adapter) {
		mAdapter = adapter;
		mGrid.setAdapter(adapter);
	}

	public void setOnFaceClickListener(OnFaceClickListener listener) {
		mOnFaceClickListener = listener;
	}
}
