/*
 * Shows whether the APN that ApnUtility checks is in use and lets the user set it up automatically
 * or by hand. Below API 14 setapn looks up a matching row in the telephony carriers table or adds
 * one through ApnUtility. In automatic mode it then makes that row the default; in manual mode it
 * opens the system APN settings. From API 14 on, the automatic block is hidden and setapn only
 * opens the system settings. setAPNState redraws the labels after each click and from a delayed
 * Handler message that is posted on resume and removed on stop.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;
import com.ralsarex.mobile72.hjnew.utils.ApnUtility;

public class SetAPNActivity extends SchoolActivity {
	private static final String TAG = "SetAPNActivity";
	private TextView apn_auto_set;
	private TextView apn_manual_tv;
	private View set_apn_manual;

	/**
	 * What-code of the refresh message; onResume removes any pending one first, so at most one
	 * refresh is queued.
	 */
	private int MSG_SETAPNSTATE = 1;
	private View set_apn_auto_rl;
	private TextView apn_state_tv;
	private TextView apn_auto_state;
	private Uri uri;
	private SharedPreferences mSp;
	private View set_apn_auto_ll;
	private Context mContext;

	private View.OnClickListener mSetClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			setAPNState();
		}
	};

	/**
	 * Created on the main thread during construction, so handleMessage runs there and may update
	 * views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_SETAPNSTATE) {
				setAPNState();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setapn);
		mContext = this;
		setTitle(R.string.apn_setting);
		initView();
	}

	private void initView() {
		set_apn_manual = findViewById(R.id.set_apn_manual);

		set_apn_auto_ll = findViewById(R.id.set_apn_auto_ll);
		set_apn_auto_rl = findViewById(R.id.set_apn_auto);

		apn_state_tv = (TextView) findViewById(R.id.apn_state_tv);
		apn_auto_state = (TextView) findViewById(R.id.apn_auto_state);

		apn_manual_tv = (TextView) findViewById(R.id.apn_manual_tv);
		apn_auto_set = (TextView) findViewById(R.id.apn_auto_set);

		// From API 14 on, the automatic block is hidden and setapn only opens the system APN
		// settings.
		if (!needsetapn()) {
			set_apn_auto_ll.setVisibility(View.GONE);
		}

		set_apn_auto_rl.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Works as a toggle: stops the APN when it is current, otherwise finds or adds it
				// and sets it as default. The labels are redrawn afterwards.
				if (ApnUtility.getinstance(getApplicationContext()).IsCurrentYidongApn()) {
					ApnUtility.getinstance(getApplicationContext()).StopYidongApn();
				} else {
					setapn(true);
				}
				setAPNState();
			}
		});

		set_apn_manual.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setapn(false);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.removeMessages(MSG_SETAPNSTATE);
		// Refreshes one second after each resume, which also covers returning from the system APN
		// settings.
		handler.sendEmptyMessageDelayed(MSG_SETAPNSTATE, 1000);
	}

	@Override
	protected void onStop() {
		super.onStop();
		handler.removeMessages(MSG_SETAPNSTATE);
	}

	private void setAPNState() {
		// Labels start in the not-in-use state so that a failure partway through never leaves
		// stale text.
		apn_state_tv.setTextColor(Color.rgb(128, 128, 105));
		apn_state_tv.setText(R.string.apn_unused);
		apn_auto_state.setText(R.string.apn_autoset_state);
		apn_auto_set.setText(R.string.apn_autoset);

		try {
			if (ApnUtility.getinstance(getApplicationContext()).IsCurrentYidongApn()) {
				apn_state_tv.setTextColor(getResources().getColor(R.color.title_color));
				apn_state_tv.setText(R.string.apn_used);
				apn_auto_state.setText(R.string.apn_autocacel_state);
				apn_auto_set.setText(R.string.apn_autocacel);

			} else {
				apn_state_tv.setTextColor(Color.rgb(128, 128, 105));
				apn_state_tv.setText(R.string.apn_unused);
				apn_auto_state.setText(R.string.apn_autoset_state);
				apn_auto_set.setText(R.string.apn_autoset);

			}

			if (ApnUtility.getinstance(getApplicationContext()).ISYiDongExisted()) {
				apn_manual_tv.setText(R.string.apn_manual_select);
			} else {
				apn_manual_tv.setText(R.string.apn_manual_add);
			}
		} catch (Exception e) {
			e.printStackTrace();
			apn_state_tv.setTextColor(Color.rgb(128, 128, 105));
			apn_state_tv.setText("无获取权限");
			apn_auto_state.setText(R.string.apn_autoset_state);
			apn_auto_set.setText(R.string.apn_autoset);

		}

	}

	private void setapn(boolean auto) {
		if (!needsetapn()) {
			Intent intent = new Intent(Settings.ACTION_APN_SETTINGS);
			startActivity(intent);
		} else {
			uri = Uri.parse("content://telephony/carriers");
			ContentResolver resolver = getContentResolver();

			// Uses the first carrier row whose apn column contains the filter text. If there is
			// none, ApnUtility adds the APN and its returned id is used.
			Cursor c = resolver.query(
					uri,
					new String[] { "_id", "name",
							"apn" }, "apn like '%hljxxt.hl%'", null, null);

			int id = -1;
			if (c != null && c.moveToNext()) {
				id = c.getShort(c.getColumnIndex("_id"));
				String name = c.getString(c.getColumnIndex("name"));
				String apn = c.getString(c.getColumnIndex("apn"));

			} else {
				id = ApnUtility.getinstance(getApplicationContext())
						.AddYidongApn();
			}
			if (c != null) {
				c.close();
			}

			if (auto) {

				// An id of -1 skips setting the default, leaving the current APN unchanged.
				if (id != -1) {
					ApnUtility.getinstance(getApplicationContext())
							.setDefaultApn(id);
				}

			} else {
				// Manual mode still makes sure the row exists before opening the system list.
				Intent intent = new Intent(Settings.ACTION_APN_SETTINGS);
				startActivity(intent);
			}

		}

	}

	/**
	 * True only below API 14 (Android 4.0), the only case where this screen edits the carriers
	 * table itself.
	 */
	public static boolean needsetapn() {

		return Build.VERSION.SDK_INT < 14;

	}

}
