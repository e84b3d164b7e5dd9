/*
 * Shows short toasts, one shared progress dialog and alert dialogs built only from the non-empty
 * text they are given. processThread keeps the dialog it opens in a static field, and hideeProcess
 * later closes whatever that field holds.
 */
package com.ralsarex.mobile72.hjnew.activity.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

public class AlertUtil {
	
	/**
	 * Holds only the most recent dialog from processThread, so opening a second one replaces the
	 * reference and hideeProcess then closes only the newer dialog.
	 */
	public static ProgressDialog pd;

	public static void showText(Context context, CharSequence content) {
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}

	public static void showText(Context context, int content) {
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}
	
	public static void processThread(Context c,String title,String message){
		pd=ProgressDialog.show(c, title, message);
	}
	/**
	 * Checking isShowing lets this be called repeatedly, or before any dialog exists, without
	 * acting twice.
	 */
	public static void hideeProcess(){
		if(pd!=null && pd.isShowing()){
			pd.dismiss();
		}
	}
	
	/**
	 * Title, message and each button are added only when their text is non-empty, so passing null
	 * or an empty string for neg gives a dialog without a negative button.
	 */
	public static void showDialog(final Context context,final String title, final String msg, final String pos, final DialogInterface.OnClickListener okListner,final String neg,final DialogInterface.OnClickListener canListener){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if(!TextUtils.isEmpty(title))builder.setTitle(title);
		if (!TextUtils.isEmpty(msg))builder.setMessage(msg);
		if (!TextUtils.isEmpty(pos))builder.setPositiveButton(pos, okListner);
		if (!TextUtils.isEmpty(neg))builder.setNegativeButton(neg, canListener);
		builder.create().show();
	}
}
