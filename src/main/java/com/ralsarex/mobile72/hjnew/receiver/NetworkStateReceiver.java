/*
 * Passes each received broadcast on to the topmost school activity so it can refresh its network
 * alert view.
 */
package com.ralsarex.mobile72.hjnew.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;

public class NetworkStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SchoolActivity act = SchoolActivity.getTopSchoolActivity();
		// When no school activity is on top, the broadcast is ignored.
		if (act != null) {
			act.refreshNetworkAlertView();
		}
	}

}
