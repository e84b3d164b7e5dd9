package com.ralsarex.mobile72.hjnew.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;

/**
 * Row view of a topic notice list (layout article_list_item). The title view is looked up in
 * onFinishInflate, so setTitle must only be called after inflation.
 */
public class TopicNoticItem extends LinearLayout {
	private TextView mTitleTv;

	public TopicNoticItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTitleTv = (TextView) findViewById(R.id.widget_topic_notice_title_tv);
	}

	public void setTitle(String title) {
		mTitleTv.setText(title);
	}
}
