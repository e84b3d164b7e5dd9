package com.ralsarex.mobile72.hjnew.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;

/**
 * A vertical layout of a loading header, the wrapped list and a loading footer. Dragging down
 * while the list is at its top, or up while it is at its end in BOTH mode, shows the header or
 * footer; releasing after at least PULL_DISTANCE_DP starts a refresh and calls the listener.
 * onRefreshComplete hides them again.
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

	public static enum Mode {
		PULL_FROM_START, BOTH;

		/** The older name of PULL_FROM_START. */
		public static final Mode PULL_DOWN_TO_REFRESH = PULL_FROM_START;
	}

	/** Called for a refresh from either end. */
	public static interface OnRefreshListener<V extends AbsListView> {
		public void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Tells a pull from the start (refresh) from a pull from the end (load more). */
	public static interface OnRefreshListener2<V extends AbsListView> {
		public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final int PULL_DISTANCE_DP = 60;

	private T mRefreshableView;
	private LoadingLayout mHeader;
	private LoadingLayout mFooter;

	private Mode mMode = Mode.PULL_FROM_START;
	private boolean mPullEnabled = true;
	private boolean mRefreshing;

	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;

	private int mTouchSlop;
	private int mPullDistance;
	private float mInitialY;
	/** The header or footer being dragged, or null when no pull is under way. */
	private LoadingLayout mPulling;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mHeader = new LoadingLayout(context, R.string.pull_to_refresh_pull_label,
				R.string.pull_to_refresh_release_label, R.string.pull_to_refresh_refreshing_label);
		mFooter = new LoadingLayout(context, R.string.pull_to_refresh_from_bottom_pull_label,
				R.string.pull_to_refresh_from_bottom_release_label,
				R.string.pull_to_refresh_from_bottom_refreshing_label);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mHeader, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(mFooter, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mPullDistance = (int) (PULL_DISTANCE_DP * getResources().getDisplayMetrics().density);
	}

	/**
	 * Builds the wrapped list from the same attributes, so list attributes in the layout apply to
	 * it. It must give the list its own id, since the attributes carry this view's id.
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setEmptyView(View emptyView) {
		mRefreshableView.setEmptyView(emptyView);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	/**
	 * PULL_FROM_START allows only the pull down; BOTH also allows the pull up at the end.
	 */
	public void setMode(Mode mode) {
		mMode = mode;
	}

	/**
	 * Turns the pull gestures on or off. setRefreshing still shows the header when they are off.
	 */
	public void setPullToRefreshEnabled(boolean enable) {
		mPullEnabled = enable;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	public void setLoadingDrawable(Drawable drawable) {
		setLoadingDrawable(drawable, Mode.BOTH);
	}

	/**
	 * PULL_FROM_START sets the header's drawable only; BOTH sets the header's and the footer's.
	 */
	public void setLoadingDrawable(Drawable drawable, Mode mode) {
		mHeader.setLoadingDrawable(drawable);
		if (mode == Mode.BOTH) {
			mFooter.setLoadingDrawable(drawable);
		}
	}

	/**
	 * Shows the header in its refreshing state without calling the listener: callers start their
	 * own load next to it.
	 */
	public void setRefreshing() {
		mRefreshing = true;
		mHeader.refreshing();
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mPulling = null;
		mHeader.reset();
		mFooter.reset();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mInitialY = event.getY();
			mPulling = null;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && mPulling == null) {
			startPullIfReady(event.getY() - mInitialY);
		}
		return mPulling != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Reached only when no child took the down event, e.g. while the list is hidden
			// behind its empty view. Returning true keeps the following moves coming here.
			mInitialY = event.getY();
			return mPullEnabled && !mRefreshing;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - mInitialY;
			if (mPulling == null) {
				startPullIfReady(dy);
			}
			if (mPulling != null) {
				mPulling.pull((mPulling == mHeader ? dy : -dy) >= mPullDistance);
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPulling == null) {
				return false;
			}
			if (event.getAction() == MotionEvent.ACTION_UP
					&& (mPulling == mHeader ? event.getY() - mInitialY
							: mInitialY - event.getY()) >= mPullDistance) {
				startRefresh(mPulling == mHeader);
			} else {
				mPulling.reset();
				mPulling = null;
			}
			return true;
		default:
			return mPulling != null;
		}
	}

	/**
	 * Starts a pull when the drag has passed the touch slop towards an end the list has reached.
	 */
	private void startPullIfReady(float dy) {
		if (!mPullEnabled || mRefreshing) {
			return;
		}
		if (dy > mTouchSlop && !mRefreshableView.canScrollVertically(-1)) {
			mPulling = mHeader;
		} else if (dy < -mTouchSlop && mMode == Mode.BOTH
				&& !mRefreshableView.canScrollVertically(1)) {
			mPulling = mFooter;
		}
	}

	private void startRefresh(boolean fromStart) {
		mRefreshing = true;
		mPulling.refreshing();
		mPulling = null;
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (fromStart) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	/**
	 * The header or footer: a drawable or a spinner beside a label, hidden until a pull or a
	 * refresh shows it.
	 */
	private static class LoadingLayout extends FrameLayout implements ILoadingLayout {

		private ImageView mImage;
		private View mProgress;
		private TextView mText;
		private TextView mSubText;
		private CharSequence mPullLabel;
		private CharSequence mReleaseLabel;
		private CharSequence mRefreshingLabel;

		LoadingLayout(Context context, int pullLabel, int releaseLabel, int refreshingLabel) {
			super(context);
			inflate(context, R.layout.pull_to_refresh_header_vertical, this);
			mImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
			mProgress = findViewById(R.id.pull_to_refresh_progress);
			mText = (TextView) findViewById(R.id.pull_to_refresh_text);
			mSubText = (TextView) findViewById(R.id.pull_to_refresh_sub_text);
			mPullLabel = context.getText(pullLabel);
			mReleaseLabel = context.getText(releaseLabel);
			mRefreshingLabel = context.getText(refreshingLabel);
			reset();
		}

		void pull(boolean farEnough) {
			setVisibility(VISIBLE);
			mImage.setVisibility(VISIBLE);
			mProgress.setVisibility(GONE);
			mText.setText(farEnough ? mReleaseLabel : mPullLabel);
		}

		void refreshing() {
			setVisibility(VISIBLE);
			mImage.setVisibility(GONE);
			mProgress.setVisibility(VISIBLE);
			mText.setText(mRefreshingLabel);
		}

		void reset() {
			setVisibility(GONE);
		}

		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			mSubText.setText(label);
			mSubText.setVisibility(label == null ? GONE : VISIBLE);
		}

		@Override
		public void setLoadingDrawable(Drawable drawable) {
			mImage.setImageDrawable(drawable);
		}

		@Override
		public void setPullLabel(CharSequence pullLabel) {
			mPullLabel = pullLabel;
		}

		@Override
		public void setRefreshingLabel(CharSequence refreshingLabel) {
			mRefreshingLabel = refreshingLabel;
		}

		@Override
		public void setReleaseLabel(CharSequence releaseLabel) {
			mReleaseLabel = releaseLabel;
		}

		@Override
		public void setTextTypeface(Typeface tf) {
			mText.setTypeface(tf);
			mSubText.setTypeface(tf);
		}
	}
}
