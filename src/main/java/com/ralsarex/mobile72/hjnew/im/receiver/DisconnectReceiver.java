/*
 * Reacts to any broadcast it receives by logging the user out and then shutting the app down.
 */
package com.ralsarex.mobile72.hjnew.im.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralsarex.mobile72.hjnew.SchoolApp;

public class DisconnectReceiver extends BroadcastReceiver {

	private final static String TAG = "DisconnectReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "receive disconnect");
		// Logout runs first, using the receiving context, and only then does the app exit.
		SchoolApp.getInstance().logout(context);
		SchoolApp.getInstance().exit();
	}

}
