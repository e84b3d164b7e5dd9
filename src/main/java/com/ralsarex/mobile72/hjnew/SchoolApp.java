package com.ralsarex.mobile72.hjnew;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ralsarex.mobile72.hjnew.activity.LoginActivity;
import com.ralsarex.mobile72.hjnew.data.Account;
import com.ralsarex.mobile72.hjnew.datasource.DataSource;
import com.ralsarex.mobile72.hjnew.datasource.database.SchoolDB;
import com.ralsarex.mobile72.hjnew.im.service.ChatService;
import com.ralsarex.mobile72.hjnew.im.service.IChatService;
import com.ralsarex.mobile72.hjnew.task.TaskManager;
import com.ralsarex.mobile72.hjnew.utils.L;
import com.ralsarex.mobile72.hjnew.utils.PreferencesService;
import com.xintong.android.school.ext.SchoolApiExt;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The application: holds the local store, the account, the task manager and the preferences, binds
 * the chat service and keeps the open screens so that the app can close them all.
 */
public class SchoolApp extends Application {

	private static SchoolApp sInstance;

	/**
	 * The topic API client of the topic, notice and help screens.
	 */
	public static SchoolApiExt3 mXxtApisExt;

	private DataSource mDataSource;

	private TaskManager mTaskManager;

	private AccountManager mAccountManager;

	private PreferencesService mPreferencesService;

	private IChatService mChatService;

	/**
	 * Calls waiting for the chat service to connect.
	 */
	private final List<Runnable> mChatServiceCalls = new ArrayList<Runnable>();

	/**
	 * The screens the app closes on exit; destroyed ones drop out by themselves.
	 */
	private final Set<Activity> mActivities = Collections
			.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>()));

	/**
	 * The screens pullact closes (a group's settings after it is dissolved or left).
	 */
	private final Set<Activity> mPushedActivities = Collections
			.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>()));

	private boolean mIsCwap;

	private final ServiceConnection mChatConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mChatService = IChatService.Stub.asInterface(service);
			if (mChatService == null) {
				return;
			}
			List<Runnable> calls;
			synchronized (mChatServiceCalls) {
				calls = new ArrayList<Runnable>(mChatServiceCalls);
				mChatServiceCalls.clear();
			}
			for (Runnable call : calls) {
				call.run();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mChatService = null;
		}
	};

	public static SchoolApp getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		SchoolDB db = new SchoolDB(this);
		mDataSource = new DataSource(db);
		mAccountManager = new AccountManager(this, db);
		mTaskManager = new TaskManager();
		mPreferencesService = new PreferencesService(this);
		try {
			mXxtApisExt = new SchoolApiExt3(this, new SchoolApiExt.Config());
		} catch (Exception e) {
			L.e(this, e);
		}
		bindService(new Intent(this, ChatService.class), mChatConnection, Context.BIND_AUTO_CREATE);
	}

	public DataSource getDataSource() {
		return mDataSource;
	}

	public TaskManager getTaskManager() {
		return mTaskManager;
	}

	public AccountManager getAccountManager() {
		return mAccountManager;
	}

	public PreferencesService getPreferencesService() {
		return mPreferencesService;
	}

	// chat service

	/**
	 * The bound chat service, null until it is connected.
	 */
	public IChatService getChatService() {
		return mChatService;
	}

	public boolean serviceConnected() {
		return mChatService != null;
	}

	/**
	 * True when the chat service is connected and logged in to the chat server.
	 */
	public boolean chatServiceReady() {
		if (mChatService == null) {
			return false;
		}
		try {
			return mChatService.ready();
		} catch (RemoteException e) {
			return false;
		}
	}

	/**
	 * Runs the call now when the chat service is connected, else as soon as it connects.
	 */
	public void callWhenServiceConnected(Runnable call) {
		if (mChatService != null) {
			call.run();
			return;
		}
		synchronized (mChatServiceCalls) {
			mChatServiceCalls.add(call);
		}
	}

	/**
	 * Hands the notice settings (sound, vibration, news push) to the chat service.
	 */
	public void setConfig(boolean sound, boolean vibrate, boolean newsPush) {
		if (mChatService == null) {
			return;
		}
		try {
			mChatService.setConfig(sound, vibrate, newsPush);
		} catch (RemoteException e) {
			L.e(this, e);
		}
	}

	// request protocol

	/**
	 * The reversible encoding of the request's extend field and of passwords: Base64 (no line
	 * breaks) of the UTF-8 bytes, e.g. "a,b" gives "YSxi".
	 */
	public String encrypt(String text) {
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	/**
	 * The current account's school access token, null when nobody is logged in.
	 */
	public String getXxtAccessToken() {
		Account account = mAccountManager.getAccount();
		return account == null ? null : account.getXxtAccessToken();
	}

	/**
	 * The current account's community access token, null when nobody is logged in.
	 */
	public String getSQAccessToken() {
		Account account = mAccountManager.getAccount();
		return account == null ? null : account.getSqAccessToken();
	}

	public String getSQAppSerect() {
		return Consts.SQ_APP_SECRET;
	}

	public String getRequestParamOrigin() {
		return Consts.REQUEST_PARAM_ORIGIN;
	}

	// network and storage

	public NetworkInfo getActiveNetworkInfo() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	public boolean isNetworkAvailable() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Whether the mobile network goes through the CMWAP proxy; HttpExecuter clears it off Wi-Fi.
	 */
	public void setIsCwap(boolean isCwap) {
		mIsCwap = isCwap;
	}

	public boolean isSDCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * A folder of the app's external files folder (its files folder when there is no external
	 * storage), created when missing.
	 */
	private File getWorkspace(String name) {
		File base = getExternalFilesDir(null);
		if (base == null) {
			base = getFilesDir();
		}
		File dir = new File(base, name);
		dir.mkdirs();
		return dir;
	}

	public File getWorkspaceImages() {
		return getWorkspace("images");
	}

	public File getWorkspaceVoice() {
		return getWorkspace("voice");
	}

	public File getWorkspaceDownload() {
		return getWorkspace("download");
	}

	/**
	 * Whether the start-up warning is shown on later launches.
	 */
	public void setShowWarning(boolean show) {
		getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("show_warning", show)
				.commit();
	}

	// screens

	public void addActivity(Activity activity) {
		mActivities.add(activity);
	}

	/**
	 * Closes every screen the app has open.
	 */
	public void exit() {
		finishAll(mActivities);
	}

	public void pushact(Activity activity) {
		mPushedActivities.add(activity);
	}

	public void pullact() {
		finishAll(mPushedActivities);
	}

	private void finishAll(Set<Activity> activities) {
		List<Activity> list;
		synchronized (activities) {
			list = new ArrayList<Activity>(activities);
			activities.clear();
		}
		for (Activity activity : list) {
			activity.finish();
		}
	}

	/**
	 * Logs out: the chat connection closes, nobody is logged in any more and the login screen
	 * opens. The caller closes its own screens.
	 */
	public void logout(Context context) {
		if (mChatService != null) {
			try {
				mChatService.logout();
			} catch (RemoteException e) {
				L.e(this, e);
			}
		}
		mAccountManager.logout();
		Intent intent = new Intent(context, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Quits the app: stops the chat service and closes every screen.
	 */
	public void stopself(Context context) {
		stopself(context, true, true);
	}

	/**
	 * Stops the running requests; with stopChat also the chat service, with finishAll every
	 * screen (else the caller closes its own).
	 */
	public void stopself(Context context, boolean stopChat, boolean finishAll) {
		mTaskManager.stopAll();
		if (stopChat) {
			unbindService(mChatConnection);
			stopService(new Intent(this, ChatService.class));
			mChatService = null;
		}
		if (finishAll) {
			exit();
		}
	}
}
