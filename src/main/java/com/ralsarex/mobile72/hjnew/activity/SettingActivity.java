/*
 * Runs the settings screen, where taps on six rows are dispatched in onClick by view id. Four rows
 * open other activities (notice settings, change password, APN, about), one clears caches in a
 * background AsyncTask, and the exit row opens a dialog offering log out or stop. onUpdate handles
 * two task results: a successful 246 starts a logout-XXT request with the stored XXT token, and a
 * successful 247 logs out locally, finishing MainActivity and this screen. The cache task is a
 * non-static inner class, so it uses this activity's data source and account name.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.utils.SmsCountUtils;
import com.ralsarex.mobile72.hjnew.utils.UIUtilities;
import com.ralsarex.mobile72.hjnew.widget.CustomDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SettingActivity extends SchoolActivity implements View.OnClickListener {

	private static final String TAG = SettingActivity.class.getSimpleName();
	private Context mContext;
	private View notice;
	private View modifyPassword;
	private View clearCache;
	private View apn;
	private View about;
	private View exit;
	/**
	 * Keeps the last cache-clearing task so repeated taps can check whether one is still running;
	 * it stays null until the first tap.
	 */
	private clearCacheTask mclearCacheTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		mContext = this;
		notice = findViewById(R.id.setting_notice_btn);
		modifyPassword = findViewById(R.id.setting_modifypwd_btn);
		clearCache = findViewById(R.id.setting_clearcache_btn);
		apn = findViewById(R.id.setting_apn_btn);
		about = findViewById(R.id.setting_about_btn);
		exit = findViewById(R.id.setting_exit_btn);

		notice.setOnClickListener(this);
		modifyPassword.setOnClickListener(this);
		clearCache.setOnClickListener(this);
		apn.setOnClickListener(this);
		clearCache.setOnClickListener(this);
		about.setOnClickListener(this);
		exit.setOnClickListener(this);
		setTitle("个人设置");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 消息通知设置
		case R.id.setting_notice_btn:
			startActivity(new Intent(this, SettingNoticeActivity.class));
			break;
		// 修改密码
		case R.id.setting_modifypwd_btn:
			startActivity(new Intent(this, ChangePasswordActivity.class));
			break;
		// 清除缓存
		case R.id.setting_clearcache_btn:
			// An AsyncTask instance can execute only once, so a new one is created for each run.
			// Taps while the previous task is PENDING or RUNNING are silently ignored.
			if (mclearCacheTask == null
					|| mclearCacheTask.getStatus() == AsyncTask.Status.FINISHED) {
				UIUtilities.showToast(SettingActivity.this,
						R.string.clearcache_now);
				mclearCacheTask = new clearCacheTask();
				mclearCacheTask.execute();
			}

			break;
		// 代理接入点 APN
		case R.id.setting_apn_btn:
			startActivity(new Intent(this, SetAPNActivity.class));
			break;
		// 关于我
		case R.id.setting_about_btn:
			// The about screen's version line is built from this package's own PackageInfo
			// versionName with a "V " prefix, and the app name string serves as the title.
			PackageManager pm = this.getPackageManager();
			PackageInfo packageInfo = null;
			try {
				packageInfo = pm.getPackageInfo(this.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			String vername = getString(R.string.app_name);
			String vercode = "V " + packageInfo.versionName + " 正式4515050600";
			startActivity(AboutActivity.getAboutIntent(this, vername, vercode));
			break;
		// 注销账户
		case R.id.setting_exit_btn:
			// Both buttons dismiss the dialog and finish MainActivity through its static current
			// instance. The positive button logs out through SchoolApp and also finishes this
			// screen. The negative button calls stopself with both flags false and does not finish
			// this activity itself.
			new CustomDialog(this)
					.setTitle(R.string.message_alter)
					.setMessage(R.string.exit_dialog_content)
					.setPositiveButton(R.string.exit_option_logout,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									SchoolApp.getInstance().logout(SettingActivity.this);
									MainActivity.getCurrentInstance().finish();
									finish();
								}
							})
					.setNegativeButton(R.string.exit_option_exit,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									SchoolApp.getInstance().stopself(SettingActivity.this, false, false);
									dialog.dismiss();
									MainActivity.getCurrentInstance().finish();
								}
							}).show();
			break;
		default:
			break;
		}

	}

	/**
	 * Each request code is checked on its own, and both branches follow the same pattern. On
	 * success, 246 chains into the logout-XXT request using SchoolApp's XXT access token, and 247
	 * shows the result description, then does the same logout-and-finish sequence as the dialog's
	 * positive button. Failures of either only show a retry toast.
	 */
	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		super.onUpdate(what, data, successed);
		if (what == 246){
			if (successed) {
				Result result = (Result) data;
				String xxtToken = SchoolApp.getInstance().getXxtAccessToken();
				getTaskManager().getLogoutXXTTask(xxtToken);
			} else {
				UIUtilities.showToast(mContext, "亲，注销账号(ic)失败，请稍后重试");
			}
		}if (what == 247) {
			if (successed) {
				Result result = (Result) data;
				UIUtilities.showToast(mContext, "退出校讯通  " + result.getDesc());
				SchoolApp.getInstance().logout(SettingActivity.this);
				MainActivity.getCurrentInstance().finish();
				finish();
			} else {
				UIUtilities.showToast(mContext, "亲，注销账号失败，请稍后重试");
			}
		}
	}

	/**
	 * doInBackground runs off the UI thread. It deletes mDataSource data for the current account,
	 * clears SmsCountUtils' per-account cache, then clears ImageLoader's memory and disk caches.
	 * onPostExecute runs on the UI thread afterwards to show the finished toast.
	 */
	private class clearCacheTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			// 清理新消息缓存
			mDataSource.deleteDataByAccountName(getAccountName());

			// 清理多媒体缓存
			SmsCountUtils.getinstance(SettingActivity.this
					.getApplicationContext()).clearCache(getAccountName());

			// 清理画廊缓存
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiscCache();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			UIUtilities.showToast(SettingActivity.this,
					R.string.clearcache_finished);
		}

	}

	/**
	 * Only delegates to the base class; no per-resume work is done here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

}
