/*
 * Declares setters that a loading indicator view implements to change its drawable, its typeface,
 * and the labels shown for the pull, release, refreshing and last-updated states.
 */
package com.ralsarex.mobile72.hjnew.widget;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

	public void setLastUpdatedLabel(CharSequence label);

	public void setLoadingDrawable(Drawable drawable);

	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);
	
	public void setTextTypeface(Typeface tf);

}
