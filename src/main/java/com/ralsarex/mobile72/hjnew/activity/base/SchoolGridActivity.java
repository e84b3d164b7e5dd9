/*
 * Grid screen base: after the content view is set, it finds the pull-to-refresh grid, progress
 * container and empty text, and its helpers toggle their visibility.
 */
package com.ralsarex.mobile72.hjnew.activity.base;

import android.view.View;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.widget.PullToRefreshGridView;

/**
 * 带数据加载列表的基类界面
 */
public class SchoolGridActivity extends SchoolActivity {
	
	protected PullToRefreshGridView mList;
	
	protected View mProgressBar;
	
	protected TextView mEmpty;
	
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// The grid is required and a missing one throws; the progress view and empty text are not
		// checked, so their helpers throw NullPointerException when the layout lacks them.
		mList = ((PullToRefreshGridView) findViewById(R.id.base_pull_grid));
		if (mList == null) {
			throw new IllegalStateException("PullToRefreshGridView is null");
		}
		mProgressBar = findViewById(R.id.progress_container);
		mEmpty = (TextView) findViewById(android.R.id.empty);
	}
	
	public PullToRefreshGridView getGrid() {
		return mList;
	}
	
	public void setEmpty(int resid) {
		mEmpty.setText(resid);
	}
	
	public void setEmpty(String text) {
		mEmpty.setText(text);
	}

	public void showProgressBar(boolean isShow) {
		mProgressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void showGrid(boolean isShow) {
		mList.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * 当mList为空时用来显示提示（empty）
	 * 
	 * @param isShow
	 */
	public void showEmpty(boolean isShow) {
		mEmpty.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

}
