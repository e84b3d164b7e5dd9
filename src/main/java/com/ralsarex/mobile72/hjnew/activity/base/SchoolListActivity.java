/*
 * List screen base: after the content view is set, it finds the pull-to-refresh list, progress
 * container, empty text and its frame. The helpers toggle their visibility and set the empty
 * message.
 */
package com.ralsarex.mobile72.hjnew.activity.base;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.widget.PullToRefreshListView;

/**
 * 带数据加载列表的基类界面
 */
public class SchoolListActivity extends SchoolActivity {

	protected PullToRefreshListView mList;

	protected View mProgressBar;

	protected TextView mEmpty;

	private FrameLayout mEmptyLayout;

	@Override
	public void onContentChanged() {
		super.onContentChanged();

		// None of these lookups is checked, so each helper throws NullPointerException if its view
		// is absent from the layout.
		mEmpty = (TextView) findViewById(android.R.id.empty);
		mEmptyLayout = (FrameLayout) findViewById(R.id.empty_ll);

		mList = ((PullToRefreshListView) findViewById(R.id.base_pull_list));
		mProgressBar = findViewById(R.id.progress_container);
	}

	public PullToRefreshListView getList() {
		return mList;
	}

	public void setEmpty(int resid) {
		// Setting the text also shows both the frame and the text, so no separate showEmpty(true)
		// call is needed.
		mEmptyLayout.setVisibility(View.VISIBLE);
		mEmpty.setVisibility(View.VISIBLE);
		mEmpty.setText(resid);
	}

	public void setEmpty(String text) {
		mEmptyLayout.setVisibility(View.VISIBLE);
		mEmpty.setVisibility(View.VISIBLE);
		mEmpty.setText(text);
	}

	public void showProgressBar(boolean isShow) {
		mProgressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void showList(boolean isShow) {
		mList.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * 当mList为空时用来显示提示（empty）
	 * 
	 * @param isShow
	 */
	public void showEmpty(boolean isShow) {
		// The frame and the text are toggled together, which keeps them from showing a visible
		// text inside a hidden frame.
		mEmptyLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
		mEmpty.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

}
