/*
 * A PopupWindow subclass that adds no behaviour of its own.
 */
package com.ralsarex.mobile72.hjnew.widget;

import android.widget.PopupWindow;

public class QuickActions extends PopupWindow

{

}
