/*
 * Exposes one method that page script in a WebView can call to show a short toast, using the
 * constructor's context.
 */
package com.ralsarex.mobile72.hjnew.utils;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class JavaScriptinterface{
	private static String TAG = "JavaScriptinterface";
	private Context mContext;
	
	public JavaScriptinterface(Context c){
		mContext = c;
	}
	/**
	 * This annotation makes the method callable from JavaScript once an instance is added to a
	 * WebView.
	 */
	@JavascriptInterface
	public void showToast(String toast ){
		Log.e(TAG, "调用我了" );
		Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
	}
}
