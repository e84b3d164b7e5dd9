package com.ralsarex.mobile72.hjnew.widget;

import android.content.Context;

/**
 * The popup list shown under an anchor view: the platform ListPopupWindow, which has every member
 * the callers use.
 */
public class ListPopupWindow extends android.widget.ListPopupWindow {

	public ListPopupWindow(Context context) {
		super(context);
	}
}
