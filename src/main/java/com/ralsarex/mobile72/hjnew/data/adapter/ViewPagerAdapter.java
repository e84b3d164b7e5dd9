/*
 * Shows a list of task pages in a view pager, one task grid per page. Each page's grid gets its
 * own adapter, and all of them report to the one listener given here.
 */
package com.ralsarex.mobile72.hjnew.data.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.data.UserTask;
import com.ralsarex.mobile72.hjnew.data.listener.BaseListener;

import java.util.ArrayList;

/**
 * Pages of user tasks: each page is a task grid (layout fragment_giftbox_task) filled by a
 * GridViewAdapter, which reports a tapped task to the listener.
 */
public class ViewPagerAdapter extends PagerAdapter {
	/**
	 * Held by reference, so getCount reads the caller's current page count each time it is asked.
	 */
	private ArrayList<ArrayList<UserTask>> mPages;
	private Context mContext;
	private BaseListener mListener;

	public ViewPagerAdapter(ArrayList<ArrayList<UserTask>> pages, Context context, BaseListener listener) {
		mPages = pages;
		mContext = context;
		mListener = listener;
	}

	@Override
	public int getCount() {
		return mPages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key object, so identity comparison
		// is enough to match a view to its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = LayoutInflater.from(mContext).inflate(R.layout.fragment_giftbox_task, container, false);
		GridView grid = (GridView) page.findViewById(R.id.giftbox_gridview);
		// A new grid adapter is built each time a page is created, so a page rebuilt after
		// destroyItem shows the current contents of its task list.
		grid.setAdapter(new GridViewAdapter(mContext, mPages.get(position), mListener));
		// The page has to be added to the container before it is returned, and destroyItem removes
		// that same view when the pager drops it.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
