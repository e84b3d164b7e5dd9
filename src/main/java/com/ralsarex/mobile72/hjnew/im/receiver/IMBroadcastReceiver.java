package com.ralsarex.mobile72.hjnew.im.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.activity.MyGiftsActivity;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;
import com.ralsarex.mobile72.hjnew.data.Account;
import com.ralsarex.mobile72.hjnew.fragment.SchoolFragment;
import com.ralsarex.mobile72.hjnew.fragment.main.DiscoveryFragment;
import com.ralsarex.mobile72.hjnew.fragment.main.PersonalSettingFragment;
import com.ralsarex.mobile72.hjnew.im.bean.Broadcast;
import com.ralsarex.mobile72.hjnew.utils.PreferencesService;
import com.ralsarex.mobile72.hjnew.widget.CustomDialog;
import com.ralsarex.mobile72.hjnew.widget.CustomDialogComplete;
import com.ralsarex.mobile72.hjnew.widget.SchoolTabPager;
import com.ralsarex.mobile72.hjnew.widget.dialog.Effectstype;

import org.json.JSONException;

/**
 * Handles an IM push whose JSON is in the "broadcast_message" extra. It acts only while a
 * SchoolActivity is on top, and branches on the notice type.
 */
public class IMBroadcastReceiver extends BroadcastReceiver {
	/**
	 * TAG is a compile-time constant, so these keys resolve correctly even though TAG is declared
	 * below them.
	 */
	public static final String TYPE_MYTASK_ALERT = IMBroadcastReceiver.TAG + "_mytask_alert";
	public static final String TYPE_DYNAMIC_ALERT = IMBroadcastReceiver.TAG + "_dynamic_alert";
	public static final String TAG = "IMBroadcastReceiver";
	private NotificationManager mNm;
	private Effectstype effect;
	private CustomDialog dia;
	private static boolean isSound;
	private static boolean isShake;
	private String content;
	private String broadcaset_message_extra;
	private Context mContext;
	private PreferencesService service;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "receive broadcast");
		broadcaset_message_extra = intent
				.getStringExtra("broadcast_message");
		Account mAccount = SchoolApp.getInstance().getAccountManager()
				.getAccount();
		// Fallback id used when no account is logged in. Unread flags are then written to a
		// preferences file named with this value.
		long mAccountid = -61;
		if (mAccount != null)
			mAccountid = mAccount.getUserId();
		service = SchoolApp.getInstance().getPreferencesService();
		SchoolActivity sa = SchoolActivity.getTopSchoolActivity();
		SchoolFragment.getTopSchoolFragment();

		try {

			// With no activity on top, the message is neither parsed nor shown and is simply
			// dropped.
			if (sa != null) {
				mNm = (NotificationManager) sa
						.getSystemService(android.content.Context.NOTIFICATION_SERVICE);

				// A malformed payload throws JSONException, which is caught below and only
				// printed.
				Broadcast bcast = Broadcast.fromJson_2(broadcaset_message_extra);

				if (bcast.getNoticeType() == Broadcast.NOTICE_DYNAMIC) {
					Log.e("推送==1001", Broadcast.NOTICE_DYNAMIC + "-"
							+ bcast.getContent());
					// One preferences file per account (TAG plus user id), so one account's unread
					// flags are never read under another account.
					SharedPreferences prefs = SchoolApp.getInstance()
							.getSharedPreferences(
									IMBroadcastReceiver.TAG + mAccountid,
									Context.MODE_MULTI_PROCESS);
					SharedPreferences.Editor edit = prefs.edit();
					edit.putInt(TYPE_DYNAMIC_ALERT, 1);
					// commit writes synchronously, so the flag is stored before the in-memory
					// unread counters change.
					edit.commit();
					DiscoveryFragment.setUnread(1);
					DiscoveryFragment dboken = DiscoveryFragment
							.getCurrentInstance();

					if (dboken != null) {
						dboken.refreshUnread();
					}
					 SchoolTabPager cp = SchoolTabPager
					 .getCurrentInstance();
					 cp.setUnread(3, 1);
				}
				// The branches are separate ifs rather than else-ifs, so each one tests the notice
				// type on its own.
				if (bcast.getNoticeType() == Broadcast.NOTICE_TYPE) {
					content = bcast.getContent();
					Log.e("IMBroadcastReceivertype=1002==", content + "--content-");
					NotificationCompat.Builder builder = new NotificationCompat.Builder(sa);
					builder.setAutoCancel(true);
					builder.setSmallIcon(R.drawable.icon_app_logo_samll);
					builder.setContentTitle("校讯通");
					builder.setContentText(content);

					isSound = PreferencesService.getSoundState(sa);
					isShake = service.getShakeState(sa);

					// Lights are always on; sound and vibration are added according to the user's
					// settings.
					if (isSound && isShake) {
						builder.setDefaults(Notification.DEFAULT_SOUND
								| Notification.DEFAULT_VIBRATE
								| Notification.DEFAULT_LIGHTS);
					} else if (isSound) {
						builder.setDefaults(Notification.DEFAULT_SOUND
								| Notification.DEFAULT_LIGHTS);
					} else if (isShake) {
						builder.setDefaults(Notification.DEFAULT_VIBRATE
								| Notification.DEFAULT_LIGHTS);
					} else {
						builder.setDefaults(Notification.DEFAULT_LIGHTS);
					}
					Notification notification = builder.build();
					// The id is fixed at R.string.app_name, so each new notice replaces the
					// previous one instead of stacking.
					mNm.notify(R.string.app_name, notification);

					// Kept in a field so the button listeners can dismiss the dialog shown here.
					dia = new CustomDialog(sa)
							.setTitle(R.string.message_alter)
							.setMessage(content)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface paramDialogInterface,
												int paramInt) {
											if (dia != null) {
												dia.dismiss();
											}
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface paramDialogInterface,
												int paramInt) {
											if (dia != null) {
												dia.dismiss();
											}
										}
									});
					dia.show();
					effect = Effectstype.SlideRight;
					dia.start(effect);
				}
				if (bcast.getNoticeType() == Broadcast.TASK_TYPE) {
					Log.e("推送==1003", Broadcast.TASK_TYPE + "-"
							+ bcast.getContent());
					CustomDialogComplete dialogComplete = new CustomDialogComplete(
							sa);
					dialogComplete.setMessage(bcast.getContent());
					dialogComplete.setPositiveButton("哈哈！去礼品箱看看！",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Only which values 0 and 1 are handled. 0 opens
									// MyGiftsActivity before dismissing; any other value does
									// nothing.
									switch (which) {
									case 0:
										if (dialogComplete != null) {
											sa.startActivity(new Intent(sa,
													MyGiftsActivity.class));
											dialogComplete.dismiss();
										}
										break;

									case 1:
										if (dialogComplete != null) {
											dialogComplete.dismiss();
										}
										break;
									}
								}
							});
					dialogComplete.show();
					effect = Effectstype.Slidetop;
					dialogComplete.start(effect);
				}
				if (bcast.getNoticeType() == Broadcast.MY_TASK_TYPE) {
					Log.e("推送==1004", Broadcast.MY_TASK_TYPE + "-"
							+ bcast.getContent());
					SharedPreferences prefs = SchoolApp.getInstance()
							.getSharedPreferences(
									IMBroadcastReceiver.TAG + mAccountid,
									Context.MODE_MULTI_PROCESS);
					SharedPreferences.Editor edit = prefs.edit();
					// Same per-account preferences file as the dynamic branch, but a different
					// key.
					edit.putInt(TYPE_MYTASK_ALERT, 1);
					edit.commit();
					PersonalSettingFragment.setUnread(1);
					PersonalSettingFragment pboken = PersonalSettingFragment.getCurrentInstance();
					SchoolTabPager cp = SchoolTabPager
							.getCurrentInstance();
					if (pboken != null) {
						pboken.refreshUnread();
					}
					if(cp != null){
						cp.setUnread(4, 1);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
