/*
 * Base list adapter that keeps an item list and splits getView into three steps for subclasses:
 * the row layout id, a holder built once per inflated row and stored in the row's tag, and a bind
 * of one item into that holder.
 */
package com.ralsarex.mobile72.hjnew.data.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractStreamAdapter<T, H> extends BaseAdapter {
	protected Activity mCtx;
	private List<T> mData = new ArrayList<T>();
	private LayoutInflater mLayoutInflater;
	protected OnUserProfileImageClick mUserImageClkListener;

	public AbstractStreamAdapter(Activity ctx) {
		mCtx = ctx;
		mLayoutInflater = mCtx.getLayoutInflater();
	}

	public void clear() {
		mData.clear();
		notifyDataSetChanged();
	}

	/**
	 * Replaces the whole list, while addMore appends; both notify the list view so it redraws.
	 */
	public void addNew(List<T> data) {
		mData.clear();
		mData.addAll(data);
		notifyDataSetChanged();
	}

	public void addMore(List<T> data) {
		mData.addAll(data);
		notifyDataSetChanged();
	}

	public void setOnUserImageClickListener(OnUserProfileImageClick l) {
		mUserImageClkListener = l;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mData.get(arg0);
	}

	/**
	 * The id is just the position, so ids are not stable across addNew or addMore.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEmpty() {
		return getCount() == 0;
	}

	abstract public int getItemLayoutId();

	abstract public H createHolder(View view);

	abstract public void bindView(int position, H holder, T item);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		H viewHloder;
		// A new row gets its holder once here; a recycled row reuses its tagged holder through an
		// unchecked cast, so it must have been inflated by this adapter.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(getItemLayoutId(), parent,
					false);
			viewHloder = createHolder(convertView);
			convertView.setTag(viewHloder);
		} else
			viewHloder = (H) convertView.getTag();

		bindView(position, viewHloder, mData.get(position));
		return convertView;
	}

}
