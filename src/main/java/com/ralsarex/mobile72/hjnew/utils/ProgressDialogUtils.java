/*
 * Creates a ProgressDialog, shows it at once and returns it so the caller can update or dismiss
 * it.
 */
package com.ralsarex.mobile72.hjnew.utils;

import android.app.ProgressDialog;
import android.content.Context;

public final class ProgressDialogUtils {
	private static final String TAG = "ProgressDialogUtils";
	
	/**
	 * A null title leaves the title unset; indeterminate true shows a moving bar with no
	 * percentage.
	 */
	public static  ProgressDialog showProgressDialog(Context context,String title,String msg , boolean indeterminate){
		ProgressDialog progressDialog = new ProgressDialog(context);
		if(title!=null){
			progressDialog.setTitle(title);
		}
		progressDialog.setMessage(msg);
		progressDialog.setIndeterminate(indeterminate);
		progressDialog.show();
		return progressDialog;
	}
	
	public static  ProgressDialog showProgressDialog(Context context){
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.show();
		return progressDialog;
	}
	
	/**
	 * Unlike the first overload, a null title is replaced by an empty string, so a title is always
	 * set explicitly.
	 */
	public static  ProgressDialog showProgressDialogWithTitle(Context context , final String title , String msg , boolean indeterminate){
		final ProgressDialog progressDialog = new ProgressDialog(context);
		if(title!=null){
			progressDialog.setTitle(title);
		}else{
			progressDialog.setTitle("");
		}
		progressDialog.setMessage(msg);
		progressDialog.setIndeterminate(indeterminate);
		progressDialog.show();
		return progressDialog;
	}

}
