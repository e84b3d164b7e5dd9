/*
 * Shows an animated splash screen while it asks for a version check and the notice list, then
 * routes the user on from there. Results come back through onUpdate. A version result either opens
 * an update dialog or calls jump. A notice result is saved to the local data source. jump posts a
 * delayed task on mHandler that closes the splash and opens the help, main or login screen,
 * depending on the stored help state for this versionCode and on a saved chat token. onDestroy
 * clears pending posts, so a queued jump cannot start a screen after the activity is gone.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;
import com.ralsarex.mobile72.hjnew.data.Account;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.ListNoticeResult;
import com.ralsarex.mobile72.hjnew.data.Notice;
import com.ralsarex.mobile72.hjnew.data.VersionInfo;
import com.ralsarex.mobile72.hjnew.utils.PreferencesService;
import com.ralsarex.mobile72.hjnew.utils.Utilities;
import com.ralsarex.mobile72.hjnew.widget.CustomDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

public class SplashActivity extends SchoolActivity {

	@SuppressWarnings("unused")
	private static String TAG = SplashActivity.class.getSimpleName();
	/**
	 * Used only by the forced-update dialog's exit button.
	 */
	protected final SchoolApp mSchoolApp = SchoolApp.getInstance();
	private ImageView splash_img1;
	private ImageView splash_img2;
	private ImageView splash_img3;
	private ImageView splash_img4;
	
	private Animation mAnimation1;
	private Animation mAnimation2;
	private Animation mAnimation3;
	private PackageManager pm;
	private PackageInfo packageInfo;
	/**
	 * Stays empty if the package lookup fails, and that is the value jump then passes to the
	 * help-state check and to HelpActivity.
	 */
	private String version = "";
	private PreferencesService service;
	private Context mContext;
	/**
	 * One handler serves every jump call, so onDestroy can cancel any pending navigation at once.
	 */
	private final Handler mHandler = new Handler();

	private void sendToMainActivity() {
		Intent i = new Intent(this, MainActivity.class);
		startActivity(i);
	}

	protected void removeSplashScreen() {
		finish();
	}

	/**
	 * Answering has a side effect: when a non-empty chat token is stored, it also starts the chat
	 * login with it. A null account, a null token or an empty token returns false with no login.
	 */
	private boolean isEverLogined() {
		Account mAccount = getAccountManager().getAccount();
		if (mAccount != null) {
			String access_token = mAccount.getimAccessToken();
			if (access_token != null && !"".equalsIgnoreCase(access_token)) {
				loginIm(access_token, "", 1);
				return true;
			}
		}
		return false;
	}

	private void sendToLoginActivity() {
		Intent i = new Intent(this, LoginActivity.class);
		startActivity(i);
	}

	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		this.setContentView(R.layout.splash_screen);
		showSplashScreen();
		mContext = SplashActivity.this;
		service = new PreferencesService(mContext);
		// Only the version-check result drives navigation later; the notice request just fills the
		// local store.
		mTaskManager.checkVersionInfo(Utilities.getClientInfo(this));
		mTaskManager.getNotices();
		try {
			pm = getPackageManager();
			packageInfo = pm.getPackageInfo(getPackageName(), 0);
			// The versionCode, not the version name, is the key handed to the help-state check.
			version = String.valueOf(packageInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}
	}

	@SuppressWarnings("unused")
	private void produceFakeNotice() {
		List<Notice> list = new LinkedList<Notice>();
		Notice notice = Notice.getFilledEntity();
		notice.setNoticeContent("广告内容");
		notice.setNoticeTitle("广告标题");
		notice.setNoticeTime("2012-03-13");
		notice.setNoticeId(2L);
		list.add(notice);
		getDataSource().insertNotices(list);
	}

	protected void showSplashScreen() {
		mAnimation1 = AnimationUtils.loadAnimation(this, R.anim.app_name_anim);
		mAnimation2 = AnimationUtils.loadAnimation(this, R.anim.app_name_anim2);
		mAnimation3 = AnimationUtils.loadAnimation(this, R.anim.app_name_anim3);
		splash_img1 = (ImageView) findViewById(R.id.splash_img1);
		splash_img2 = (ImageView) findViewById(R.id.splash_img2);
		splash_img3 = (ImageView) findViewById(R.id.splash_img3);
		splash_img4 = (ImageView) findViewById(R.id.splash_img4);
		splash_img1.setAnimation(mAnimation1);
		splash_img2.setAnimation(mAnimation2);
		splash_img3.setAnimation(mAnimation3);
		// The fourth image reuses mAnimation2, so it shares one Animation instance with the second
		// image.
		splash_img4.setAnimation(mAnimation2);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		// Drops any jump runnable still queued, so no screen is started for a destroyed activity.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void showWarningDialog() {
		CustomDialog dialog = new CustomDialog(this);
		dialog.setTitle(R.string.warm_tip)
				.setCanceledOnTouchOutside(false)
				.setCancelable(false)
				.setCustomView(R.layout.warning_layout)
				.setPositiveButton(R.string.iknow,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface d,
									int which) {
								CheckBox cb = (CheckBox) dialog.findViewById(R.id.no_warning_checkbox);
								if (cb.isChecked()) {
									mApp.setShowWarning(false);
								}
								jump(3000);
							}
						}).show();
	}

	/**
	 * Inside the task, removeSplashScreen finishes this activity first. finish does not end run,
	 * so the next screen still starts. If help is true and a token is saved, MainActivity opens.
	 * If help is true with no token, LoginActivity opens. If help is false, HelpActivity opens
	 * whatever the login state.
	 */
	private void jump(long delayed) {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				removeSplashScreen();
				boolean help = service.getHelpState(mContext, version);
				if(help){
					if (isEverLogined()) {
						sendToMainActivity();
					} else {
						sendToLoginActivity();
					}
				}else{
					HelpActivity.launchActivity(mContext, version);
				}
				
			}
		}, delayed);
	}

	public void onUpdate(int what, BaseData data, boolean successed) {
		// 54: version check result, 206: notice list result
		if (what == 54) {
			// A failed check logs the analytics event and still moves on after 3 seconds, so a
			// network failure does not stall startup.
			if (successed) {
				onCheckUpdateSuccessed(data);
			} else {
				MobclickAgent.onEvent(this, "login");
				jump(3000);
			}
		} else if (what == 206) {
			// Failed or wrongly typed notice results are dropped with no retry.
			if (successed && data instanceof ListNoticeResult) {
				ListNoticeResult result = (ListNoticeResult) data;
				getDataSource().insertNotices(result.getNotices());
			}
		}
	}

	private void onCheckUpdateSuccessed(BaseData data) {
		// The cast assumes a successful code-54 result is always a VersionInfo; any other type
		// would throw ClassCastException here.
		final VersionInfo info = (VersionInfo) data;
		if (info.isUpdate()) {
			// Forced update: the dialog cannot be cancelled and never calls jump, so the user must
			// either open the download or exit the app.
			if (info.isForce()) {
				new CustomDialog(this)
						.setTitle(R.string.verisonupdate)
						.setCancelable(false)
						.setCanceledOnTouchOutside(false)
						.setMessage(
								getResources().getString(
										R.string.verisonupdate_force)
										+ "\n\n"
										+ info.getDescription())

						.setPositiveButton(R.string.verisonupdate_ok,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The result of update is ignored here, so a failed
										// browser launch does not fall back to entering the app.
										update(info.getUrl());
									}

								})
						.setNegativeButton(R.string.verisonupdate_exit,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										mSchoolApp.stopself(SplashActivity.this);
									}
								}).show();
			} else {
				// Optional update: cancelling, declining or a failed launch all end in jump(500),
				// a shorter wait since the user has already spent time on the dialog.
				new CustomDialog(this)
						.setTitle(R.string.verisonupdate)
						.setOnCancelListener(new DialogInterface.OnCancelListener() {

									@Override
									public void onCancel(DialogInterface dialog) {
										jump(500);
									}
								})
						.setMessage(
								getResources().getString(
										R.string.verisonupdate_wanted)
										+ "\n\n"
										+ info.getDescription())
						.setPositiveButton(R.string.verisonupdate_ok,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// update returns 0 when the browser started. Only a
										// failure (-1) continues into the app; a successful launch
										// posts nothing.
										if (update(info.getUrl()) != 0) {
											jump(500);
										}
									}

								})
						.setNegativeButton(R.string.cancel_update,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										jump(500);
									}
								}).show();
			}
		} else {
			jump(3000);
		}
	}

	/**
	 * Returns 0 once the ACTION_VIEW intent has started, and -1 if parsing or starting threw, for
	 * example when no activity can handle the URL.
	 */
	private int update(String url) {
		int resutVal = -1;
		try {
			// 外部下载路径
			Uri uri = Uri.parse(url);
			// 打开系统浏览器的方法
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// 更新客户端
			startActivity(intent);
			resutVal = 0;
		} catch (Exception ex) {
		}

		return resutVal;
	}
	
	/**
	 * login in the chat server
	 */
	private void loginIm(final String name, final String userName, final int userType) {
		// Defers the login until the chat service is connected. A RemoteException is only printed,
		// so the caller never learns that the login failed. isEverLogined passes the token as
		// name, an empty userName and type 1.
		SchoolApp.getInstance().callWhenServiceConnected(new Runnable() {
			public void run() {
				try {
					SchoolApp.getInstance().getChatService().login(name, userName, userType);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
