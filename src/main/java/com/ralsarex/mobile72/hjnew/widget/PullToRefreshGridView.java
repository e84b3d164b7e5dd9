/*
 * Supplies a GridView, built from the layout's own attributes, as the content that
 * PullToRefreshBase makes refreshable.
 */
package com.ralsarex.mobile72.hjnew.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.ralsarex.mobile72.hjnew.R;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView gridView = new GridView(context, attrs);
		// Screens find the grid by R.id.gridview.
		gridView.setId(R.id.gridview);
		return gridView;
	}
}
