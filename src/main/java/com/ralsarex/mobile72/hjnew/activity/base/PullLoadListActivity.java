/*
 * Activity that inflates the pull-to-refresh list layout in onCreate; the title bar and other
 * behaviour come from SchoolActivity.
 */
package com.ralsarex.mobile72.hjnew.activity.base;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.widget.PullToRefreshListView;

/**
 * 带分页加载列表基类界面
 */
public class PullLoadListActivity extends SchoolActivity {
	
	private PullToRefreshListView mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pull_load_list);
		
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
	}
}
