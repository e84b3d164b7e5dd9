/*
 * A LinearLayout built from XML that forces vertical stacking, overriding any orientation
 * attribute the XML gave.
 */
package com.ralsarex.mobile72.hjnew.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SchoolTimeTableView extends LinearLayout {

	public SchoolTimeTableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

}
