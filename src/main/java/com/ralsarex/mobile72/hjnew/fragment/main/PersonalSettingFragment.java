/*
 * Personal-centre tab showing the current account's avatar, user name, account name and an unread
 * badge, with rows that open the info, events, gifts, sign-in, dynamics, net-disk and settings
 * screens. When the view is created, the fragment stores itself as currentInstance, binds its
 * views, and loads the unread count from per-user SharedPreferences into a static field. Other
 * code can change that count through setUnread; the badge is redrawn when the tab becomes visible,
 * on an events click, or after initView. onResume reloads the avatar once whenever the static
 * ISFRESHAVATER flag is set. The class also holds dialog helpers for about, logout, message alerts
 * and image choice, plus a background cache-clearing task that is cancelled in onDestroy.
 */
package com.ralsarex.mobile72.hjnew.fragment.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.activity.AboutActivity;
import com.ralsarex.mobile72.hjnew.activity.ChangePasswordActivity;
import com.ralsarex.mobile72.hjnew.activity.MyEventListActivity;
import com.ralsarex.mobile72.hjnew.activity.MyGiftsActivity;
import com.ralsarex.mobile72.hjnew.activity.PersonalDynamicListActivity;
import com.ralsarex.mobile72.hjnew.activity.PersonalInfoActivity;
import com.ralsarex.mobile72.hjnew.activity.SelfNetworkDiskListActivity;
import com.ralsarex.mobile72.hjnew.activity.SettingActivity;
import com.ralsarex.mobile72.hjnew.activity.SigninCalendarActivity;
import com.ralsarex.mobile72.hjnew.activity.SkinManageActivity;
import com.ralsarex.mobile72.hjnew.data.Account;
import com.ralsarex.mobile72.hjnew.data.EventTask;
import com.ralsarex.mobile72.hjnew.data.adapter.NoticeTaskAdapter;
import com.ralsarex.mobile72.hjnew.fragment.SchoolFragment;
import com.ralsarex.mobile72.hjnew.utils.AppNewMsgAlarm;
import com.ralsarex.mobile72.hjnew.utils.ImageUtils;
import com.ralsarex.mobile72.hjnew.utils.SmsCountUtils;
import com.ralsarex.mobile72.hjnew.utils.UIUtilities;
import com.ralsarex.mobile72.hjnew.utils.Utilities;
import com.ralsarex.mobile72.hjnew.widget.CustomDialog;
import com.ralsarex.mobile72.hjnew.widget.dialog.Effectstype;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PersonalSettingFragment extends SchoolFragment implements View.OnClickListener {

	private final static String TAG = "PersonalSettingFragment";
	private View convertView;
	private View mSystemSetting;
	private View mGift;
	private View signinFrame;
	private View myEvent;
	private View myNetDisk;
	private View myDynamic;
	private View scoreFrame;
	private View showNameFrame;
	private View modifyNameFrame;
	private View showModifyFrameBtn;
	private NoticeTaskAdapter mAdapter;
	private clearCacheTask mclearCacheTask;
	private TextView scoreView;
	private TextView unreadCountTV;
	private LinearLayout mInfoLL;
	private ImageView mHeader;
	private TextView mNameTv = null;
	private TextView mUserAccountTv;// 用来放置用户的账号
	private String nickName;
	private String url;
	private View commitModifyNameBtn;
	private List<EventTask> taskList;
	/**
	 * Checked and reset by onResume; when it is true and an account is loaded, the avatar is
	 * fetched again once.
	 */
	public static boolean ISFRESHAVATER = false;
	private Account currentAccount;

	/**
	 * Set in onCreateView; it stays null until a view has been created.
	 */
	private static PersonalSettingFragment currentInstance;
	/**
	 * Shared across instances; refreshUnread only looks at its sign, so any value above zero shows
	 * the badge.
	 */
	private static long unread = 0;

	public static PersonalSettingFragment getCurrentInstance() {
		return currentInstance;
	}
	
	/**
	 * Only stores the count and leaves the view unchanged; the badge reflects it after
	 * refreshUnread runs, for example when the tab becomes visible.
	 */
	public static void setUnread(long u) {
		unread = u;

	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The visibility hint can arrive before onCreateView has bound unreadCountTV, so the null
		// check keeps refreshUnread from running on an unbound view.
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && unreadCountTV != null) {
			refreshUnread();
		}
		
	}
	/**
	 * Requires initView to have run, because unreadCountTV is dereferenced without a check.
	 */
	public void refreshUnread() {
		
		if (unread > 0) {
			unreadCountTV.setVisibility(View.VISIBLE);
			
		} else {
			unreadCountTV.setVisibility(View.GONE);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The account must be non-null here, because its avatar URL is read straight away.
		account = SchoolApp.getInstance().getAccountManager().getAccount();
		url = account.getMidAvatarUrl();
	}
	
	/**
	 * No code here assigns this, so it stays 0 and dialogMessageAlter preselects the first choice.
	 */
	private int message_rate_type;
	private Account account;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Recorded on every view creation, so it points to the fragment whose view was created
		// most recently.
		currentInstance = this;
		convertView = inflater.inflate(R.layout.fragment_main_setting, container, false);
		initView();
		return convertView;
	}

	private void initView() {
		Log.e("个人", "initView");
		unreadCountTV = (TextView) (convertView.findViewById(R.id.personal_unread_count_tv));
      
		// Overwrites any value set earlier through setUnread with the count stored in a
		// preferences file named after the user id; a missing key gives 0, which hides the badge.
		unread = SchoolApp
				.getInstance()
				.getSharedPreferences("IMBroadcastReceiver" + getAccount().getUserId(), Context.MODE_PRIVATE)
				.getInt("IMBroadcastReceiver_mytask_alert", 0);
	
		
		mInfoLL = (LinearLayout) convertView.findViewById(R.id.my_personal_info_ll);

		mHeader = (ImageView) convertView.findViewById(R.id.my_header_imageView);
		mNameTv = (TextView) convertView.findViewById(R.id.my_name_textView);
		mUserAccountTv = (TextView) convertView.findViewById(R.id.my_useraccount_textView);

		myEvent = convertView.findViewById(R.id.my_event);
		mGift = convertView.findViewById(R.id.my_gift_ll);
		signinFrame = convertView.findViewById(R.id.signin_frame);
		myDynamic = convertView.findViewById(R.id.my_dynamics);
		myNetDisk = convertView.findViewById(R.id.my_netdisk);
		mSystemSetting = convertView.findViewById(R.id.my_setting);// 绑定系统设置的按钮
		myEvent.setOnClickListener(this);
		mInfoLL.setOnClickListener(this);
		mGift.setOnClickListener(this);
		myDynamic.setOnClickListener(this);
		myNetDisk.setOnClickListener(this);
		mSystemSetting.setOnClickListener(this);
		// The events row is made visible only for teachers; for other roles it keeps whatever
		// visibility the layout gives it.
		if(isTeacher()){
			myEvent.setVisibility(View.VISIBLE);
	}
		signinFrame.setOnClickListener(this);

		currentAccount = getAccountManager().getAccount();
		if (currentAccount != null) {
			String name = currentAccount.getNickName();
			if (name == null || name.trim().equals("")) {
				String orgName = currentAccount.getUserName();  
			}
			// The header uses the big avatar URL, while onCreate keeps the mid-size URL in url.
			ImageUtils  .displayAvatar(currentAccount.getBigAvatarUrl(), mHeader);
		}
		String pserbg = currentAccount.getPersonalCenterBg();  
		// The name line shows the user name from the account loaded in onCreate, not the nickname.
		mNameTv.setText(account.getUserName());
		mUserAccountTv.setText("账号：" + account.getAccountName());
			// Runs after unread has been loaded above, so the badge matches the stored count.
			refreshUnread();

	}
      
	@Override
	public void onResume() {
		super.onResume();
		if (ISFRESHAVATER) {
			if (currentAccount != null) {
				ISFRESHAVATER = false;
				ImageUtils.displayAvatar(currentAccount.getBigAvatarUrl(), mHeader);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each row starts its own screen; rows without a case fall through to the empty default.
		switch (v.getId()) {
		// 个人信息的栏目（个人信息）
		case R.id.my_personal_info_ll:
			startActivity(new Intent(getActivity(), PersonalInfoActivity.class));
			break;

		case R.id.my_event:
			startActivity(new Intent(getActivity(), MyEventListActivity.class));
			// The click does not change unread, so this only redraws the badge from the current
			// static value.
			refreshUnread();
			break;
		case R.id.my_gift_ll:
			startActivity(new Intent(getActivity(), MyGiftsActivity.class));
			break;
		case R.id.signin_frame:
			Intent intent = new Intent(getActivity(),SigninCalendarActivity.class );
			startActivity(intent);
			break;
		case R.id.my_dynamics:
			Account user =getAccount();
			long id;
			 // Parents are identified by their account name read as a number, for example " 1234 "
			 // becomes 1234, and a non-numeric name throws NumberFormatException; every other role
			 // uses the user id.
			 if(isParent()){
				 String sid =getAccount().getAccountName();
	               id =Long.parseLong(sid.trim());   
			}else{
				 id =getAccount().getUserId();
			}
			 
			startActivity(PersonalDynamicListActivity.getIntent(getActivity(), id, user.getPersonalCenterBg(),user.getUserName(), user.getMidAvatarUrl()));
			break;
		case R.id.my_netdisk:
			startActivity(new Intent(getActivity(), SelfNetworkDiskListActivity.class));
			break;
		case R.id.my_setting:
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
		default:
			break;
		}
	}


	/**
	 * Builds the message from the installed version name; if the package lookup fails, the version
	 * stays empty and the text ends in " v".
	 */
	private void dialogAbout() {
		String msg = "";
		PackageManager pm = getSchoolActivity().getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(getSchoolActivity().getPackageName(),
					0);
			msg = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		msg = "龙江微聊" + " v" + msg;
		new CustomDialog(getSchoolActivity()).setTitle(R.string.about).setMessage(msg)
				.setPositiveButton(R.string.ok, null).show();

	}


	private Effectstype effect;

	private void showChoseImageDialog() {
		showChoseImageDialog("com.ralsarex.mobile72.hjnew.photo.avatar",
				getResources().getString(R.string.avatar_up));

	}

	/**
	 * Lists the entries of takePhoto_method; choosing row 0 or 1 sends an implicit intent for the
	 * given action, with the row index in the "type" extra and request code 2, while other rows do
	 * nothing.
	 */
	private void showChoseImageDialog(final String action, String title) {

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getSchoolActivity(),
				android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.takePhoto_method));

		AlertDialog.Builder builder = new AlertDialog.Builder(getSchoolActivity());
		builder.setTitle(title).setAdapter(adapter, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(action);
				intent.putExtra("type", which);
				switch (which) {
				case 0:
				case 1:
					startActivityForResult(intent, 2);
					break;
				}
			}
		}).create().show();
	}

	private void sendToAvatarSettingActivity() {


		showChoseImageDialog();// 统一调用 修改头像的接口
	}

	private void sendToChangePwdActivity() {
		startActivity(new Intent(getSchoolActivity(), ChangePasswordActivity.class));
	}

	private void sendToAboutActivity() {
		Context context = getSchoolActivity();
		PackageManager pm = getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String vername = getString(R.string.app_name);
		String vercode = "V " + packageInfo.versionName;
		startActivity(AboutActivity.getAboutIntent(context, vername, vercode));
	}

	private void changeSkinFunc() {
		startActivity(new Intent(getSchoolActivity(), SkinManageActivity.class));
	}

	/**
	 * Shows a toast first, then asks the inherited task manager to check the version using this
	 * device's client info.
	 */
	private void checkUpdate() {
		UIUtilities.showToast(getSchoolActivity(), R.string.verisonupdate_now);
		mTaskManager.checkVersionInfo(Utilities.getClientInfo(getActivity()));
	}

	private void clearCache() {
		// A new task starts only when none exists or the previous one has finished, so taps while
		// a clear is running are ignored.
		if (mclearCacheTask == null || mclearCacheTask.getStatus() == AsyncTask.Status.FINISHED) {
			UIUtilities.showToast(getSchoolActivity(), R.string.clearcache_now);
			mclearCacheTask = new clearCacheTask();
			mclearCacheTask.execute();
		}
	}

	private void dialogLogout() {

		// The positive button logs out and closes the screen; the negative button calls stopself
		// with both flags false.
		new CustomDialog(getSchoolActivity())
				.setTitle(R.string.message_alter)
				.setMessage(R.string.exit_dialog_content)
				.setPositiveButton(R.string.exit_option_logout,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								mSchoolApp.logout(getSchoolActivity());
								dialog.dismiss();
								finish();
							}
						})
				.setNegativeButton(R.string.exit_option_exit,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								SchoolApp.getInstance().stopself(getActivity(), false, false);
							}
						}).show();

	}

	private void dialogMessageAlter() {
		final CustomDialog customDialog = new CustomDialog(getSchoolActivity());
		customDialog
				.setTitle(R.string.choose_alter)
				.setSingleChoiceItems(R.array.alarm, message_rate_type, null)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						final int position = customDialog.getSingleChoicePosition();
						// The setting is stored, and the alarm rescheduled, only when the choice
						// differs from the preselected one.
						if (position != message_rate_type) {
							SmsCountUtils.getinstance(getApplicationContext()).setRateType(
									getAccountName(), position);
							// 消息提示改变
							AppNewMsgAlarm.updateAlarm(getApplicationContext(), getAccountName());
						}

						dialog.dismiss();
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	

	@Override
	public void onDestroy() {
		// Cancels an unfinished clear task so that it doesn't post a toast after the fragment is
		// destroyed.
		if (mclearCacheTask != null
				&& mclearCacheTask.getStatus() != AsyncTask.Status.FINISHED) {
			mclearCacheTask.cancel(true);
		}
		super.onDestroy();
	}

	/**
	 * Deletes the account's stored data and SmsCountUtils cache, then the image loader's memory
	 * and disc caches, all off the main thread; the finishing toast is shown on the main thread
	 * and is skipped if the task was cancelled.
	 */
	private class clearCacheTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			mDataSource.deleteDataByAccountName(getAccountName());
			SmsCountUtils.getinstance(getApplicationContext()).clearCache(getAccountName());

			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiscCache();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			UIUtilities.showToast(getSchoolActivity(), R.string.clearcache_finished);
		}
	}

}
