/*
 * Declares a single callback that builds the view for one list position.
 */
package com.ralsarex.mobile72.hjnew.data.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface IGetView {
	
	public View getView(int position, View convertView, ViewGroup parent);
	
}
