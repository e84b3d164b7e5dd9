/*
 * Presents an array to a list view: count and items come from the array, while the building of
 * each row's view is handed to the supplied IGetView.
 */
package com.ralsarex.mobile72.hjnew.data.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * An adapter over a fixed array whose rows are built by an IGetView.
 */
public class ListDataAdapter<T> extends BaseAdapter {

	private T[] mData;

	private IGetView mGetView;

	/**
	 * data must not be null, since getCount reads its length.
	 */
	public static <T> ListDataAdapter<T> createAdapter(T[] data, IGetView getView) {
		ListDataAdapter<T> adapter = new ListDataAdapter<T>();
		adapter.mData = data;
		adapter.mGetView = getView;
		return adapter;
	}

	@Override
	public int getCount() {
		return mData.length;
	}

	@Override
	public Object getItem(int position) {
		return mData[position];
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mGetView.getView(position, convertView, parent);
	}
}
