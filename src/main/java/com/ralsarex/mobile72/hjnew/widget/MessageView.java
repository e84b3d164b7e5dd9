/*
 * A LinearLayout for a message row that holds its hosting Activity and opts out of focus once
 * inflated. Its constructor and onFinishInflate touch no other fields, so the view references and
 * column indexes it declares stay unset.
 */
package com.ralsarex.mobile72.hjnew.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MessageView extends LinearLayout {

	private TextView mNameText;
	private TextView mMessageText;
	private TextView mDateText;
	private View mMessageView;
	private ProgressBar mLeftProgressBar;
	private ImageView mLeftImageView;
	private LinearLayout mConentLayout;
	private ProgressBar mRightProgressBar;
	private ImageView mRightImageView;
	private LinearLayout mContentWraper;
	private ImageView mMessagePic;
	private int mType;

	private int mIdColumn;

	private int mBuddyIdColumn;
	private Activity mActivity;
	private int mSentTimeColumn;
	private int mReceiveTimeColumn;
	private int mBodyColumn;
	private int mMimeTypeColumn;
	private int mIsInBoundColumn;

	public MessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast requires an Activity. Inflating with any other kind of Context throws
		// ClassCastException.
		mActivity = (Activity) context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Both focus modes are turned off after inflation, so the row cannot take focus through
		// key navigation or touch.
		setFocusable(false);
		setFocusableInTouchMode(false);
	}
}
