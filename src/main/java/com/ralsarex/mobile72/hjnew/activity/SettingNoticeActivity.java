/*
 * Lets the user toggle notification sound and vibration, stored through SchoolApp's
 * PreferencesService. On create, the checkboxes are set from the stored states. Each tap flips the
 * stored value, makes the checkbox match it and shows a toast. After any tap, the stored sound,
 * shake and news-push flags are pushed to SchoolApp.setConfig so the app picks up the change.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.CheckBox;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;
import com.ralsarex.mobile72.hjnew.utils.PreferencesService;
import com.ralsarex.mobile72.hjnew.utils.UIUtilities;

public class SettingNoticeActivity extends SchoolActivity implements View.OnClickListener {
	private Context mContext;
	private static final String TAG = SettingNoticeActivity.class.getSimpleName();

	private CheckBox mSound; // 声音设置
	private CheckBox mShake; // 振动设置
	private PreferencesService service;
	private Vibrator vibrator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_setting_notice);
		setTitle(R.string.setting_notice);
		service = SchoolApp.getInstance().getPreferencesService();

		initView();
	}

	/**
	 * Must run after setContentView and after service is assigned, because it finds the checkboxes
	 * and reads the stored states.
	 */
	private void initView() {
		mSound = (CheckBox) findViewById(R.id.setting_notice_sound_checkBox1);
		mShake = (CheckBox) findViewById(R.id.setting_notice_shake_checkBox2);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		if (service.getSoundState()) {
			mSound.setChecked(true);
		} else {
			mSound.setChecked(false);
		}

		if (service.getShakeState()) {
			mShake.setChecked(true);
		} else {
			mShake.setChecked(false);
		}

		mSound.setOnClickListener(this);
		mShake.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 声音
		case R.id.setting_notice_sound_checkBox1:
			// The toggle follows the stored value, not the checkbox's own checked state, which the
			// CheckBox has already flipped on click. Setting the box explicitly afterwards keeps
			// view and preference in step.
			if (service.getSoundState()) {
				mSound.setChecked(false);
				service.saveSoundState(false);
				UIUtilities.showToast(mContext, "关闭声音");
			} else {
				mSound.setChecked(true);
				service.saveSoundState(true);
				UIUtilities.showToast(mContext, "打开声音");
			}
			break;
			// 震动
		case R.id.setting_notice_shake_checkBox2:
			// Waits 100 ms, then vibrates 400 ms; the repeat index -1 plays the pattern once as a
			// preview when shake is switched on. Switching it off cancels any ongoing vibration.
			long[] pattern = { 100, 400};
			if (service.getShakeState()) {
				mShake.setChecked(false);
				service.saveShakeState(false);
                vibrator.cancel();
				UIUtilities.showToast(mContext, "关闭震动");
			} else {
				mShake.setChecked(true);
				service.saveShakeState(true);
				UIUtilities.showToast(mContext, "打开震动");
				vibrator.vibrate(pattern,-1);
			}
			break;
		}
		// Runs after every click delivered here, re-reading all three stored flags, including the
		// news-push flag that this screen never changes.
		resetChatService(service.getSoundState(),service.getShakeState(),service.getNewsPushState());
	}
	/**
	 * Forwards the three flags unchanged to SchoolApp.setConfig.
	 */
	private void resetChatService(boolean fSound,boolean fShake,boolean fNews){
		SchoolApp mSchoolApp = SchoolApp.getInstance();
		mSchoolApp.setConfig(fSound,fShake,fNews);
	}

}
