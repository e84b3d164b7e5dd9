/*
 * Keeps one WebSocket chat connection alive for the signed-in account and stores what arrives
 * through content providers and a local database, posting notifications when no matching
 * conversation is open. A scheduled worker checks every ten seconds and starts a fresh login when
 * the socket is down, not yet authenticated or idle too long; a network receiver and the binder's
 * send method also start a login or a new session. Login fetches a token over HTTP, then opens the
 * socket. Socket callbacks are turned into Handler messages and dispatched by the type of each
 * incoming JSON message. All shared state lives in static fields, so every method and binder call
 * reads and writes the same connection, flags and active-conversation ids.
 */
package com.ralsarex.mobile72.hjnew.im.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.ralsarex.mobile72.hjnew.AccountManager;
import com.ralsarex.mobile72.hjnew.Consts;
import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.activity.NewChatActivity;
import com.ralsarex.mobile72.hjnew.activity.NewsPushActivity2;
import com.ralsarex.mobile72.hjnew.data.Account;
import com.ralsarex.mobile72.hjnew.data.clazzwork.Attachment;
import com.ralsarex.mobile72.hjnew.data.clazzwork.ClazzWorkContact;
import com.ralsarex.mobile72.hjnew.data.clazzwork.ClazzWorkContactGroup;
import com.ralsarex.mobile72.hjnew.data.clazzwork.CommonRet;
import com.ralsarex.mobile72.hjnew.data.clazzwork.LoginResult;
import com.ralsarex.mobile72.hjnew.datasource.DataSource;
import com.ralsarex.mobile72.hjnew.datasource.database.SchoolDB;
import com.ralsarex.mobile72.hjnew.im.FileHelper;
import com.ralsarex.mobile72.hjnew.im.IUploadFileListener;
import com.ralsarex.mobile72.hjnew.im.MyWebSocketClient;
import com.ralsarex.mobile72.hjnew.im.bean.AuthError;
import com.ralsarex.mobile72.hjnew.im.bean.Contact;
import com.ralsarex.mobile72.hjnew.im.bean.FriendList;
import com.ralsarex.mobile72.hjnew.im.bean.LoginAction;
import com.ralsarex.mobile72.hjnew.im.bean.MessageIn;
import com.ralsarex.mobile72.hjnew.im.bean.MessageOut;
import com.ralsarex.mobile72.hjnew.im.bean.NewMessage;
import com.ralsarex.mobile72.hjnew.im.bean.NewsPushMessage;
import com.ralsarex.mobile72.hjnew.im.bean.SendAction;
import com.ralsarex.mobile72.hjnew.im.provider.NewsWs;
import com.ralsarex.mobile72.hjnew.im.provider.Ws;
import com.ralsarex.mobile72.hjnew.task.clazzwork.GetGroupTask;
import com.ralsarex.mobile72.hjnew.task.clazzwork.LoginTask;
import com.ralsarex.mobile72.hjnew.task.clazzwork.UploadAttachmentTask;
import com.ralsarex.mobile72.hjnew.task.network.RequestUtils;
import com.ralsarex.mobile72.hjnew.utils.L;
import com.ralsarex.mobile72.hjnew.utils.PreferencesService;
import com.ralsarex.mobile72.hjnew.widget.CustomDialog;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;

/**
 * A started and bound service: the binder exposes login, send, state and upload calls, while the
 * static members carry the connection across the whole process.
 */
public class ChatService extends Service implements Consts {

	public static final String TAG = "ChatService";
	/**
	 * Seconds between worker runs; the first run comes one second after onCreate.
	 */
	private static final long HB_PERIOD = 10;
	/**
	 * Idle limit in milliseconds, 960000 ms being 16 minutes; if no message has arrived for longer
	 * than this, the worker forces a new login even when the socket reports open.
	 */
	private static final long MAX_DELAY_TIME = 960000L;
	private static final String HB = "{\"action\":\"hb\"}";
	private static final int MSG_OPEN = 1, MSG_ONMESSAGE = 2, MSG_CLOSE = 3, MSG_ERROR = 4;
	/**
	 * Time of the last chat or news notification that was allowed to make sound or vibrate, used
	 * to mute bursts that arrive within 2000 ms of it.
	 */
	private static long lastReveMsgTime = 0L;
	private static FileHelper fileHelper;
	private static boolean isSound;
	private static boolean isShake;
	private static boolean isNewsPush;
	private static AccountManager mAccountManager;
	private static PreferencesService service;

	private static Context mContext;
	private static NotificationManager mNm;

	private static ConnectivityManager mCm;
	private static NetworkInfo mNetworkInfo;

	/**
	 * Time of the last received socket message, also reset in onCreate; compared by the worker
	 * against MAX_DELAY_TIME.
	 */
	private static long read_time = 0l;

	private static MyWebSocketClient mWSClient;
	private static String mWebSocketUrl = "ws://" + Consts.host("203.0.113.10") + ":9051/im";
	private static SchoolApp mSchoolApp;

	private static String m_token;
	private static ScheduledExecutorService mPoolExecutor = Executors.newSingleThreadScheduledExecutor();
	/**
	 * True only after the server answers with an auth-success message; every login, new session,
	 * close and error sets it back to false.
	 */
	private static boolean ready = false;

	/**
	 * Conversation the user is viewing, set through setActiveBuddyId; -1 means none, so every new
	 * message then produces a notification.
	 */
	private static long mActiveBuddyId = -1;// 当前会话未读消息清零
	private static int mActiveType = -1;// 当前会话未读消息清零
	private static long mNewsActiveBuddyId = -1;// 当前会话未读消息清零
	/**
	 * Chat id and type (0 direct, 1 group) of the last message notification, or -99 for homework
	 * and notice, so setActiveBuddyId can clear notifications when that chat is opened.
	 */
	private static long notic_id;
	private static int notic_type;
	private static long newsNotic_id;

	private static PendingIntent mPendingIntent = null;
	/**
	 * Handler passed to FileHelper for audio downloads; it handles no message types of its own.
	 */
	public static Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				super.handleMessage(msg);
			}

		}
	};
	
	/**
	 * Runs on the single scheduler thread every HB_PERIOD seconds.
	 */
	private static Runnable mWorker = new Runnable() {

		@Override
		public void run() {
			long now = System.currentTimeMillis();
			// The connection is kept only while all three hold; for example, with read_time at 0 a
			// run at 960001 ms fails the idle test and calls doLogin even if the socket is open
			// and authenticated.
			if (isWebScoketAvailable() && ready && (now - read_time) <= MAX_DELAY_TIME) {
				// keep connection if don't exceed idle time
				Log.e("===isWebScoketAvailable==mWorker=", "===============================");
			} else {
				Log.e("===isWebScoketAvailable==mWorker=", "===isWebScoketAvailable==mWorker=");
				doLogin();
			}
		}
	};
	
	@Override
	public void onCreate() {
		super.onCreate();
		// The application context is kept in a static field because the static helpers and the
		// receiver use it after this call returns.
		mContext = getApplicationContext();
		Log.d(TAG, "onCreate");

		mSchoolApp = SchoolApp.getInstance();
		mAccountManager = mSchoolApp.getAccountManager();
		mNm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mCm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// Records the starting network so the receiver can compare each later change with it.
		mNetworkInfo = mCm.getActiveNetworkInfo();
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		mContext.registerReceiver(mNetworkStateReceiver, filter);

		read_time = System.currentTimeMillis();

		fileHelper = new FileHelper(mhandler);
		// The executor is static and is shut down by onDestroy and logout, and a shut-down
		// executor cannot take new tasks, so a recreated service needs a new one.
		if (mPoolExecutor.isShutdown()) {
			mPoolExecutor = Executors.newSingleThreadScheduledExecutor();
		}
		// This schedule is the service's only periodic task; it performs the first login about one
		// second after creation.
		mPoolExecutor.scheduleAtFixedRate(mWorker, 1, HB_PERIOD, TimeUnit.SECONDS);

		service = SchoolApp.getInstance().getPreferencesService();
		// Sound and vibrate preferences are read once here and later only changed through
		// setConfig.
		isSound = service.getSoundState();
		isShake = service.getShakeState();

	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		super.onDestroy();

		// Drops socket events still queued so none of them is processed after teardown.
		handler.removeCallbacksAndMessages(null);
		mPoolExecutor.shutdown();
		closeWebSocket();
		try {
			// Unregistering a receiver that is not registered throws, so the failure is caught and
			// only logged.
			mContext.unregisterReceiver(mNetworkStateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		// Every client binds to the same stub, which works on the static state.
		return mService;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.v("TrafficService", "startCommand");
		return super.onStartCommand(intent, Service.START_REDELIVER_INTENT, startId);
	}

	/**
	 * Synchronized on the class, so the worker thread, the handler and binder threads cannot run
	 * two logins at once. The old socket is closed first and ready cleared, so no traffic goes out
	 * until the new session authenticates. The user id sent depends on the account type: type 1
	 * sends the numeric user id, type 3 the account name, and any other type an empty string. With
	 * no account nothing happens.
	 */
	private static synchronized void doLogin() {

		closeWebSocket();

		Log.w(TAG, "doLogin");
		ready = false;
		final Account account = getAccount();
		if (account != null) {
			String userid = "";
			int userType = account.getUserType();
			if (userType == 1) {
				userid = String.valueOf(account.getUserId());
			} else if (userType == 3) {
				userid = account.getAccountName();
			}
			LoginTask loginTask = new LoginTask(RequestUtils.createLoginClazzWorkParams(userid)) {

				@Override
				protected void onFailed(Exception ex) {
				}

				@Override
				protected void onSucceed(LoginResult result) {
					// A blank token also leaves ready false, so the worker retries; only a real
					// token is stored and leads to a socket.
					if (result.token == null || result.token.trim().equals("")) {

					} else {
						SchoolApp app = SchoolApp.getInstance();
						app.getDataSource().updateIClassToken(account.getAccountName(), result.token);
						// Sync runs before newChatSession so that getIMtoken, which reads the
						// account from the database, can use the updated account when the socket
						// opens.
						app.getAccountManager().sync(false);
						newChatSession();
					}

				}
			};
			loginTask.execute();
		}
	}
	
	private static boolean isWebScoketAvailable() {
		// Checks only the socket's ready state, not whether the server has accepted the login;
		// that is what the ready flag records.
		return mWSClient != null && mWSClient.getReadyState() == WebSocket.READYSTATE.OPEN;
	}

	/**
	 * Builds a new client for the fixed URL and connects it; the login message is sent later from
	 * onWebSocketOpened. With no network it returns and leaves recovery to the worker or the
	 * network receiver.
	 */
	private static synchronized void newChatSession() {
		ready = false;
		if (!mSchoolApp.isNetworkAvailable()) {
			Log.w(TAG, "network is not avaiable");
			return;
		}
		try {
			Log.d(TAG, "create new WebSocketClient");
			closeWebSocket();
			mWSClient = new MyWebSocketClient(mWebSocketUrl);
			mWSClient.setWebSocketClientListener(mWebSocketListener);
			// The connect call returns before the handshake ends; success or failure arrives
			// through mWebSocketListener.
			mWSClient.connect();
			Log.d(TAG, "newChatSession end");
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	private static void closeWebSocket() {
		Log.w(TAG, "close WebSocket");
		if (mWSClient != null) {
			mWSClient.close();
			// Removing the listener stops the old client's late close or error callbacks from
			// reaching the handler and resetting state for the next session.
			mWSClient.removeListener();
		}
	}

	/**
	 * These callbacks run on the socket library's thread; each one only posts a message, so
	 * parsing, database writes and notifications happen on the handler's thread one at a time.
	 */
	private static MyWebSocketClient.WebSocketClientListener mWebSocketListener = new MyWebSocketClient.WebSocketClientListener() {

		@Override
		public void onOpen(ServerHandshake serverHandshakeData) {
			handler.sendEmptyMessage(MSG_OPEN);
		}

		@Override
		public void onMessage(String message) {
			handler.sendMessage(handler.obtainMessage(MSG_ONMESSAGE, message));
		}

		@Override
		public void onClose(int code, String reason, boolean remote) {
			// The close code travels in arg1; the reason and remote flag are not passed on.
			handler.sendMessage(handler.obtainMessage(MSG_CLOSE, code, 0));
		}

		@Override
		public void onError(Exception ex) {
			handler.sendEmptyMessage(MSG_ERROR);
		}
	};

	/**
	 * First step after the handshake: it sends a login action carrying the IM token, and the
	 * server's auth-success reply is what sets ready.
	 */
	private static void onWebSocketOpened() {
		Log.d(TAG, "WebSocket is Opened");
		try {
			Log.d(TAG, "WebSocket is Opened:" + MessageOut.json(new LoginAction(getIMtoken())));
			// A socket that closed between the open callback and this send only logs; the worker
			// then reconnects because ready is still false.
			mWSClient.send(MessageOut.json(new LoginAction(getIMtoken())));
		} catch (WebsocketNotConnectedException e) {
			Log.e(TAG, "WebSocket NotYetConnected");
		}
	}

	/**
	 * Every message, whatever its type, resets the idle timer first, so server heartbeats keep the
	 * worker from reconnecting. A JSON error in any branch is printed and the message is dropped.
	 */
	private static void onReceiveMessage(String message) {

		Log.d(TAG, "onReceiveMessage:" + message);
		read_time = System.currentTimeMillis();
		try {
			MessageIn in = MessageIn.fromJson(message);
			String type = in.getType();
			if ("error".equals(type)) {
				AuthError authError = AuthError.fromJson_2(message);
				Log.e(TAG, authError.getErrorCode() + ":" + authError.getErroMessage());
				// Code 403 means the server rejected the token, so a full login fetches a new
				// token and opens a new socket; other error codes are only logged.
				if (authError.getErrorCode() == 403) {
					Log.d(TAG, "try to oauth");
					doLogin();
				}
			} else if ("friends".equals(type)) {
				FriendList friends = FriendList.fromJson_2(message);
				// A friends message replaces the stored contact list of the current account.
				saveFrineds(friends);
			} else if ("status".equals(type)) {
				com.ralsarex.mobile72.hjnew.im.bean.Status status = com.ralsarex.mobile72.hjnew.im.bean.Status
						.fromJson_2(message);
				notifyNewStatus(status);
			} else if ("message".equals(type)) {
				Log.e(TAG, "message.json =" + message);
				NewMessage msg = NewMessage.fromJson_2(message);
				saveNewMessage(msg);
			} else if ("public".equals(type)) {
				Gson gson = new Gson();
				NewsPushMessage newsPush = gson.fromJson(message, NewsPushMessage.class);
				SchoolApp.getInstance().getPreferencesService().saveNewsPushState(true);
				// Receiving a news push turns news push on in both the stored preferences and the
				// application config, keeping the current sound and vibrate settings.
				mSchoolApp.setConfig(service.getSoundState(), service.getShakeState(), true);
				notifyNewsPushMessage(newsPush);
				// The two overloads store the push in two places: the first goes through the news
				// content provider for the news threads, the second writes straight into the
				// news_push table.
				insertNewsPushMessage(message, newsPush);
				insertNewsPushMessage(message);
			} else if ("broadcast".equals(type)) {
				Intent intent = new Intent("com.ralsarex.mobile72.hjnew.im.broadcast");
				intent.putExtra("broadcast_message", message);
				mContext.sendBroadcast(intent);
			} else if ("hb".equals(type)) {
				Log.d(TAG, "send->" + HB);
				try {
					// Answers a server heartbeat with the same heartbeat JSON.
					mWSClient.send(HB);
				} catch (WebsocketNotConnectedException e) {
					Log.e(TAG, "WebSocket NotYetConnected");
				}
			} else if ("auth-success".equals(type)) {
				ready = true;
			} else if ("disconnect".equals(type)) {
				Intent intent = new Intent("com.ralsarex.mobile72.hjnew.im.disconnect");
				mContext.sendBroadcast(intent);
				// The dialog is raised from the service context, which has no activity window, so
				// it needs the system alert window type below to be shown.
				CustomDialog dialog = new CustomDialog(mContext, true).setTitle(R.string.disconnect_title)
						.setCancelable(false).setMessage(R.string.disconnect_body)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}

						});
				dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				dialog.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does not reconnect itself; the worker sees the socket is no longer open and calls doLogin on
	 * its next run. Removing the listener stops further events from this client.
	 */
	private static void onClose(int errorCode) {
		Log.e(TAG, "onClose");
		ready = false;
		if (mWSClient != null) {
			mWSClient.removeListener();
		}
	}

	private static void onError() {
		Log.e(TAG, "onError");
		ready = false;
	}

	private static void reconnect() {
		Log.d(TAG, "reconnect");
		newChatSession();
	}

	/**
	 * Deletes all contacts stored for the current account, then inserts the plain friends with
	 * contact_type 1 and the class friends with contact_type 2. An empty list gives an empty bulk
	 * insert, so that group ends up with no rows.
	 */
	private static void saveFrineds(FriendList friends) {

		String accountName = getAccount().getAccountName();
		ContentResolver cr = mContext.getContentResolver();

		cr.delete(Ws.ContactTable.CONTENT_URI, "account_name=?", new String[] { accountName });

		List<Contact> c = friends.getFriends();
		ContentValues[] values = new ContentValues[c.size()];
		for (int i = 0; i < values.length; ++i) {
			values[i] = getFriendContentValues(c.get(i), accountName, 1);
		}
		cr.bulkInsert(Ws.ContactTable.CONTENT_URI, values);

		c = friends.getClassFriends();
		values = new ContentValues[c.size()];
		for (int i = 0; i < values.length; ++i) {
			values[i] = getFriendContentValues(c.get(i), accountName, 2);
		}
		cr.bulkInsert(Ws.ContactTable.CONTENT_URI, values);
	}

	/**
	 * Maps one contact to a contacts-table row; contactType tells the two friend lists apart.
	 */
	private static ContentValues getFriendContentValues(Contact c, String accountName, int contactType) {
		ContentValues cv = new ContentValues();
		cv.put("id", c.getId());
		cv.put("name", c.getName());
		cv.put("type", c.getType());
		cv.put("status", c.getStatus());
		cv.put("group_id", c.getGroupId());
		cv.put("group_name", c.getGroupName());
		cv.put("avatar_url", c.getAvatarUrl());
		cv.put("account_name", accountName);
		cv.put("contact_type", contactType);
		return cv;
	}

	/**
	 * A message is stored and notified only when its sender is a known contact of the current
	 * account. If the sender is missing, the group list is fetched once from the server and
	 * stored, and the lookup is repeated; if the sender is still unknown, or the fetch fails, the
	 * message is only logged and dropped. With no current account nothing happens.
	 */
	private static void saveNewMessage(final NewMessage msg) {

		final DataSource mDataSource = SchoolApp.getInstance().getDataSource();
		final Account currentAccount = SchoolApp.getInstance().getAccountManager().getAccount();
		if (currentAccount != null) {
			ClazzWorkContact sendsms = mDataSource
					.getContactById(currentAccount.getAccountName(), msg.getFrom().getId());

			if (null == sendsms) {
				GetGroupTask getGroupTask = new GetGroupTask(RequestUtils.createGetGroupParams("", String.valueOf(0),
						"")) {

					@Override
					protected void onFailed(Exception ex) {
						L.e(TAG, "无法找到对应联系人合法关联，该条MESSAGE被拦截销毁");
					}

					@Override
					protected void onSucceed(CommonRet<List<ClazzWorkContactGroup>> data) {
						mDataSource.insertContact(currentAccount.getAccountName(), data.list);
						ClazzWorkContact sendsms = mDataSource.getContactById(currentAccount.getAccountName(), msg
								.getFrom().getId());
						if (null != sendsms) {
							insertNewMessage(msg);
							notifyNewMessage(msg);
						}else{
							msg.setContent(msg.getContent());
							L.e(TAG, "无法找到对应联系人合法关联，该条MESSAGE被拦截销毁");
						}

					}
				};
				getGroupTask.execute();
			} else {
				insertNewMessage(msg);
				notifyNewMessage(msg);
			}

		}

	}

	/**
	 * Stores an inbound chat message. Content types map to the type column as txt 1, audio 2,
	 * picture 3, homework 4, and notice or any other value 5; an unknown type is 1 only until the
	 * else branch sets it to 5.
	 */
	private static void insertNewMessage(NewMessage msg) {
		ContentValues cv = new ContentValues();
		cv.put("account_name", getAccount().getAccountName());
		cv.put("sender_id", msg.getFrom().getId());
		cv.put("sender_name", msg.getFrom().getName());
		cv.put("body", msg.getContent());
		cv.put("is_inbound", 1);
		cv.put("sendsmstype", msg.getSendsmstype());
		Log.e(TAG, "信息类型:" + msg.getSendsmstype());

		int msgType = 1;
		String type = msg.getContentType();
		if ("txt".equals(type)) {
			msgType = 1;
		} else if ("picture".equals(type)) {
			msgType = 3;

		} else if ("audio".equals(type)) {
			msgType = 2;
			// Audio content is a comma-separated string; with two parts, as in "5,<url>", the
			// second part is the file URL, and otherwise the whole string is used as the URL.
			final String[] path = msg.getContent().split(",");
			new Thread() {
				public void run() {

					String download_fileurl = "";
					if (path.length == 2) {
						download_fileurl = path[1];
					} else {
						download_fileurl = path[0];
					}
					String addon = URLDecoder.decode(download_fileurl);
					if (addon != null) {
						L.i("***********download_fileurl**************", addon + "");
						// The name keeps its leading slash, since substring starts at the last
						// '/'; for ".../a/b.amr" it is "/b.amr".
						String fileName = addon.substring(addon.lastIndexOf("/"));
						// The download runs on its own thread so the handler thread is not
						// blocked; the row is inserted without waiting for it.
						fileHelper.down_file(addon, mSchoolApp.getWorkspaceVoice().getAbsolutePath(), fileName);
					}
				}
			}.start();
		} else if ("homework".equals(type)) {
			msgType = 4;
		} else if ("notice".equals(type)) {
			msgType = 5;
		} else {
			msgType = 5;
		}
		cv.put("type", msgType);
		cv.put("sent_time", msg.getTimestamp());
		cv.put("received_time", System.currentTimeMillis());

		long groupid = msg.getGroupId();
		// A group id of -1 or 0 marks a direct message, so the sender becomes the buddy and
		// chat_type is 0; any other group id makes the group the buddy with chat_type 1.
		if (groupid != -1 && groupid != 0) {
			cv.put("buddy_id", groupid);
			cv.put("chat_type", 1);
		} else {
			cv.put("buddy_id", msg.getFrom().getId());
			cv.put("chat_type", 0);

		}
		Log.e("", "m_name:" + getAccount().getAccountName() + "msg.getFrom().getId():" + msg.getFrom().getId());
		mContext.getContentResolver().insert(Ws.MessageTable.CONTENT_URI, cv);
	}

	private static void notifyNewStatus(com.ralsarex.mobile72.hjnew.im.bean.Status status) {
	}

	/**
	 * Clears the unread count when the message belongs to the open conversation, and otherwise
	 * posts a notification.
	 */
	private static void notifyNewMessage(NewMessage msg) {
		String type = msg.getContentType();
		L.e("mActiveBuddyId====", mActiveBuddyId + "");
		L.e("msg.getFrom().getId()====", msg.getFrom().getId() + "");
		L.e("mActiveType====", mActiveType + "");
		L.e("getGroupId====", msg.getGroupId() + "");
		long groupid = msg.getGroupId();
		int tmpType = 0;
		if (groupid == -1 || groupid == 0) {
			tmpType = 0;
		} else {
			tmpType = 1;
		}
		// A direct message matches only when the active type is 0 and the active id equals the
		// sender; a group message only when the active type is 1 and the active id equals its
		// group. For example, with active id 7 and type 1, a message in group 7 passes every test,
		// while a direct message from user 7 fails the type test because tmpType is 0. Homework
		// and notice always notify.
		if ((mActiveBuddyId != -1) && 
				(mActiveBuddyId == msg.getFrom().getId() || mActiveType != 0) &&
				(mActiveBuddyId == msg.getGroupId() || mActiveType != 1) &&
				(mActiveType == tmpType)
				&& !"homework".equals(type)
				&& !"notice".equals(type)) {
			int chattype = 0;
			if (groupid == -1 || groupid == 0) {
				chattype = 0;
			} else {
				chattype = 1;
			}
			ContentValues cv = new ContentValues();
			cv.put("unread_count", 0);
			// Only text, audio and picture threads are reset, matching the same message types the
			// condition lets through.
			mContext.getContentResolver().update(Ws.ThreadTable.CONTENT_URI, cv,
					"account_name=? and buddy_id=? and chat_type=? and msg_type in ('1','2','3')",
					new String[] { getAccount().getAccountName(), "" + mActiveBuddyId, "" + chattype });
		} else {
			// 新消息标记
			if (groupid != -1 && groupid != 0 ) {
				notic_type = 1;
				notic_id = msg.getGroupId();
			}else{
				notic_type = 0;
				notic_id = msg.getFrom().getId();
			}

			String ticker = mContext.getString(R.string.message_ticker_format, msg.getFrom().getName());
			NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
			builder.setAutoCancel(true);
			builder.setSmallIcon(R.drawable.icon_app_logo_samll);
			builder.setTicker(ticker);
			builder.setContentTitle(ticker);
			if ("txt".equals(type)) {
				builder.setContentText(msg.getContent());
			} else if ("picture".equals(type)) {
				builder.setContentText("图片");
			} else if ("audio".equals(type)) {
				builder.setContentText("语音");
			} else if ("homework".equals(type) || "notice".equals(type)) {
				// Homework and notice notifications store -99 in place of a chat id and type, so
				// opening a chat never matches them in setActiveBuddyId.
				notic_id = -99;
				notic_type = -99;
				builder.setContentText("作业提醒");
			}

			Intent intent = null;
			// Only a positive group id opens the group chat; other values open the direct chat
			// with the sender.
			if (msg.getGroupId() > 0) {
				intent = NewChatActivity.getIntent(mContext, msg.getGroupId(), msg.getFrom().getName(),
						1, -1, "");
			} else {
				intent = NewChatActivity.getIntent(mContext, msg.getFrom().getId());
			}

			Bundle bundle = new Bundle();
			bundle.putBoolean("extras_notify", true);
			intent.putExtras(bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			// Request code 0 with FLAG_CANCEL_CURRENT replaces the earlier pending intent, so the
			// latest notification's target is the one that stays valid.
			mPendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			builder.setContentIntent(mPendingIntent);
			if (isSound && isShake) {
				builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE
						| Notification.DEFAULT_LIGHTS);
			} else if (isSound) {
				builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
			} else if (isShake) {
				builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
			} else {
				builder.setDefaults(Notification.DEFAULT_LIGHTS);
			}
			long now_time = System.currentTimeMillis();
			// Notifications within 2000 ms of the last sounded one get lights only, and the
			// timestamp is not moved; for example, with the last sound at 1000 ms, a message at
			// 2500 ms is silent and one at 3001 ms sounds again.
			if ((now_time - lastReveMsgTime) > 2000) {
				lastReveMsgTime = now_time;
			} else {
				builder.setDefaults(Notification.DEFAULT_LIGHTS);
			}
			Notification notification = builder.build();

			// The chat and news notifications share one id, so each new one replaces whichever is
			// showing.
			mNm.notify(R.string.app_name, notification);
		}

	}

	/**
	 * Parses the push JSON again and writes it to the news_push table through its own database
	 * helper, opening and closing the database on each call.
	 */
	private static void insertNewsPushMessage(String json) {
		Log.e(TAG, "新闻推送插入到数据库中....");
		Gson gson = new Gson();
		NewsPushMessage newsPush = gson.fromJson(json, NewsPushMessage.class);
		SchoolDB dbHelper = new SchoolDB(mContext);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("json", json);
		values.put("msgtype", newsPush.getMsgtype());
		values.put("create_date", newsPush.getCreate_date());
		values.put("is_inbound", "true");
		db.insert("news_push", null, values);
		db.close();
		Log.e(TAG, newsPush.getMsgtype() + "getMsgtype");
		Log.e(TAG, newsPush.getCreate_date() + "getCreate_date");
		Log.e(TAG, "新闻资讯插入完成");
	}

	/**
	 * Stores the push through the news content provider, with the subscription acting as sender
	 * and buddy and the raw JSON as the body.
	 */
	private static void insertNewsPushMessage(String json, NewsPushMessage msg) {

		ContentValues cv = new ContentValues();
		cv.put("account_name", getAccount().getAccountName());
		cv.put("sender_id", msg.getSubscribe().getSubId());
		cv.put("sender_name", msg.getSubscribe().getName());
		cv.put("body", json);
		cv.put("is_inbound", 1);
		cv.put("type", msg.getMsgtype());
		cv.put("sent_time", msg.getCreate_date());
		cv.put("received_time", System.currentTimeMillis());
		cv.put("buddy_id", msg.getSubscribe().getSubId());
		Log.e("", "m_name:" + getAccount().getAccountName() + "msg.getSubscribe().getSubId():"
				+ msg.getSubscribe().getSubId());
		mContext.getContentResolver().insert(NewsWs.MessageTable.CONTENT_URI, cv);

	}

	/**
	 * Works like notifyNewMessage but keys only on the subscription id, using mNewsActiveBuddyId
	 * as the open news conversation.
	 */
	private static void notifyNewsPushMessage(NewsPushMessage msg) {
		msg.getMsgtype();
		long subid = msg.getSubscribe().getSubId();
		if ((mNewsActiveBuddyId != -1) && (mNewsActiveBuddyId == subid)) {// 当前会话
			ContentValues cv = new ContentValues();
			cv.put("unread_count", 0);
			mContext.getContentResolver().update(NewsWs.ThreadTable.CONTENT_URI, cv,
					"account_name=? and buddy_id=? and msg_type in ('1','2','3')",
					new String[] { getAccount().getAccountName(), String.valueOf(mNewsActiveBuddyId) });
		} else {
			newsNotic_id = subid;
			String ticker = mContext.getString(R.string.app_name);
			String summery = "";
			try {
				// With no items the text falls back to a fixed label; otherwise the first item's
				// title is shown. Any error while reading the list leaves the text empty and the
				// notification still goes out.
				if ((msg.getMessageList() == null) || (msg.getMessageList().size() == 0)) {
					summery = "新闻资讯";
				} else {
					summery = msg.getMessageList().get(0).getTitle();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
			builder.setAutoCancel(true);
			builder.setSmallIcon(R.drawable.icon_news);
			builder.setTicker(ticker);
			builder.setContentTitle(ticker);
			builder.setContentText(summery);

			Intent intent = NewsPushActivity2.getIntent(mContext, msg.getSubscribe().getSubId(), msg.getSubscribe()
					.getName());
			Bundle bundle = new Bundle();
			bundle.putBoolean("", true);
			intent.putExtras(bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			mPendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			builder.setContentIntent(mPendingIntent);

			Log.e(TAG, isSound + "======sound========");
			Log.e(TAG, isShake + "======shake========");
			if (isSound && isShake) {
				builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE
						| Notification.DEFAULT_LIGHTS);
			} else if (isSound) {
				builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
			} else if (isShake) {
				builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
			} else {
				builder.setDefaults(Notification.DEFAULT_LIGHTS);
			}
			long now_time = System.currentTimeMillis();
			if ((now_time - lastReveMsgTime) > 2000) {
				lastReveMsgTime = now_time;
			} else {
				builder.setDefaults(Notification.DEFAULT_LIGHTS);
			}
			Notification notification = builder.build();
			mNm.notify(R.string.app_name, notification);
		}

	}

	/**
	 * Starts a new session only when the network becomes connected after having no info or being
	 * disconnected, or when a connected network changes type. Losing the network starts nothing
	 * here; the socket's own close and the worker handle that case.
	 */
	private static final BroadcastReceiver mNetworkStateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context context, final Intent intent) {

			NetworkInfo oldInfo = mNetworkInfo;
			mNetworkInfo = mCm.getActiveNetworkInfo();

			if (oldInfo == null) {
				if (mNetworkInfo != null) {
					if (mNetworkInfo.isConnected()) {
						newChatSession();
					}
				}
			} else {
				if (mNetworkInfo != null) {
					if (!oldInfo.isConnected()) {
						if (mNetworkInfo.isConnected()) {
							newChatSession();
						}
					} else {
						// oldInfo is connected but type chaged
						if (mNetworkInfo.isConnected() && mNetworkInfo.getType() != oldInfo.getType()) {
							newChatSession();
						}
					}

				}
			}
		}
	};

	/**
	 * Binder calls arrive on binder threads, so each method works directly on the shared static
	 * state without going through the handler.
	 */
	private IChatService.Stub mService = new IChatService.Stub() {

		@Override
		public void login(String token, String name, long uid) throws RemoteException {
			// The token passed in is kept but doLogin fetches its own token; getIMtoken only logs
			// this value.
			m_token = token;
			L.w(this, "login========token:" + token);
			doLogin();
		}

		@Override
		public void send(String message) throws RemoteException {
			L.d(this, "send->" + message);
			// When the socket is not open the message is not sent; a login is started instead and
			// the caller can check ready() before sending again.
			if (isWebScoketAvailable()) {
				try {
					mWSClient.send(message);
				} catch (WebsocketNotConnectedException e) {
					L.e(this, "WebSocket NotYetConnected");
				}
			} else {
				closeWebSocket();
				doLogin();
			}
		}

		@Override
		public boolean ready() throws RemoteException {
			return ready;
		}

		@Override
		public void logout() throws RemoteException {
			// Stops everything the service started: pending notifications, queued socket events,
			// the worker and the socket, then the service itself.
			mNm.cancelAll();
			handler.removeCallbacksAndMessages(null);
			mPoolExecutor.shutdown();
			closeWebSocket();
			stopSelf();
		}

		@Override
		public void setActiveBuddyId(long buddyId, int chattype) throws RemoteException {
			L.d(this, "setActiveBuddyId====notic_id:" + notic_id);
			L.d(this, "setActiveBuddyId====buddyId:" + buddyId);
			L.d(this, "setActiveBuddyId====notic_type:" + notic_type);
			L.d(this, "setActiveBuddyId====chattype:" + chattype);
			// Opening the chat that produced the last notification clears all notifications, since
			// both kinds share one notification id.
			if (notic_id == buddyId && notic_type == chattype) {
				mNm.cancelAll();
			}
			// The test reads the stored active id, not the new one; while it is not -99 the passed
			// id and type become the active conversation, and passing -1 clears it.
			if (mActiveBuddyId != -99) {
				mActiveBuddyId = buddyId;
				mActiveType = chattype;
			} else {
				mActiveBuddyId = -1;
				mActiveType = -1;
			}

		}

		@Override
		public void setConfig(boolean sound, boolean shake, boolean newssound) throws RemoteException {
			// Only the news push setting is saved to preferences; sound and vibrate stay in memory
			// until the next onCreate reads them again.
			isSound = sound;
			isShake = shake;
			isNewsPush = newssound;
			service.saveNewsPushState(newssound);
		}

		@Override
		public void sendVoiceFile(final long toId, final String filePath, final int chattype, final int time, final long id)
				throws RemoteException {
			L.d(this, "sendFile:" + filePath);
			final Uri uri;
			// A non-zero id resends an existing row and marks it 0 (sending); otherwise a new
			// outbound audio row is inserted whose body is "time,path", for example
			// "5,/sdcard/a.amr".
			if (id != 0) {
				uri = Uri.parse(Ws.MessageTable.CONTENT_URI + "/" + id);
				updateMessageStatus(uri, 0);
			} else {
				uri = saveAudioMessage(toId, time + "," + filePath, chattype);
			}
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The upload runs on its own thread that gets a Looper, which is quit when the
					// thread's work ends.
					Looper.prepare();
					UploadAttachmentTask uploadTask = null;
					try {
						uploadTask = new UploadAttachmentTask(RequestUtils.createUploadAttachmentParams(filePath,
								"audio"));
						Attachment att = uploadTask.syncExecute();
						if (att != null) {
							try {
								L.d(this, "upload photo succed");
								if (chattype == 0) {
									// The duration is sent in front of the uploaded URL in the
									// same "time,url" form that insertNewMessage splits on the
									// receiving side.
									String audio = SendAction.sendAudio(toId, time + "," + att.url);
									send(audio);
								} else {
									String audio = SendAction.sendAudioToGroup(toId, time + "," + att.url);
									send(audio);
								}
								// Status 1 is written after send returns, even when send found the
								// socket closed and only started a login.
								updateMessageStatus(uri, 1);
							} catch (RemoteException e) {
								e.printStackTrace();
							}
						} else {
							updateMessageStatus(uri, -1);
						}
					} catch (Exception e) {
						// Any error from building or running the upload marks the row as failed
						// with -1.
						updateMessageStatus(uri, -1);
						e.printStackTrace();
					}
					Looper.myLooper().quit();
				}
			}).start();

		}

		@Override
		public void sendPicFile(final long toId, final String filePath, final int chattype, final long id)
				throws RemoteException {
			L.d(this, "sendFile");
			final Uri uri;
			if (id != 0) {
				uri = Uri.parse(Ws.MessageTable.CONTENT_URI + "/" + id);
				updateMessageStatus(uri, 0);
			} else {
				// The new picture row stores the local file URI so it can be shown before the
				// upload ends.
				uri = savePicMessage(toId, Uri.fromFile(new File(filePath)).toString(), chattype);
			}
			new Thread(new Runnable() {

				@Override
				public void run() {
					Looper.prepare();
					UploadAttachmentTask uploadTask = null;
					try {
						uploadTask = new UploadAttachmentTask(RequestUtils.createUploadAttachmentParams(filePath,
								"picture"));
						Attachment att = uploadTask.syncExecute();
						if (att != null) {
							try {
								L.d(this, "upload photo succed");
								if (chattype == 0) {
									String picture = SendAction.sendPicture(toId, att.url);
									send(picture);
								} else {
									String picture = SendAction.sendPictureToGroup(toId, att.url);
									send(picture);
								}
								updateMessageStatus(uri, 1);
							} catch (RemoteException e) {
								e.printStackTrace();
							}
						} else {
							updateMessageStatus(uri, -1);
						}
					} catch (Exception e) {
						updateMessageStatus(uri, -1);
						e.printStackTrace();
					}
					Looper.myLooper().quit();
				}
			}).start();

		}

		@Override
		public void sendPicFiles(final long toId, final List<String> filePaths, final int chattype, final long id)
				throws RemoteException {
			L.d(this, "sendFile");
			if (filePaths == null) {
				return;
			}
			// One URI per path; with id 0 each path gets its own new row, otherwise every entry
			// points to the same row id.
			final Uri[] uris = new Uri[filePaths.size()];
			if (id == 0) {// 新建
				for (int i = 0; i < filePaths.size(); i++) {
					String filePath = filePaths.get(i);
					uris[i] = savePicMessage(toId, Uri.fromFile(new File(filePath)).toString(), chattype);
				}
			} else {
				for (int i = 0; i < filePaths.size(); i++) {
					uris[i] = Uri.parse(Ws.MessageTable.CONTENT_URI + "/" + id);
					updateMessageStatus(uris[i], 0);
				}
			}
			new Thread(new Runnable() {

				@Override
				public void run() {
					Looper.prepare();
					try {
						// Files upload one after another in list order; an exception ends the
						// loop, and the rows after it keep the status they had.
						for (int i = 0; i < uris.length; i++) {
							Uri uri = uris[i];
							String filePath = filePaths.get(i);
							UploadAttachmentTask uploadTask = new UploadAttachmentTask(
									RequestUtils.createUploadAttachmentParams(filePath, "picture"));
							Attachment att = uploadTask.syncExecute();
							if (att != null) {
								try {
									L.d(this, "upload photo succed");
									if (chattype == 0) {
										String picture = SendAction.sendPicture(toId, att.url);
										send(picture);
									} else {
										String picture = SendAction.sendPictureToGroup(toId, att.url);
										send(picture);
									}
									updateMessageStatus(uri, 1);
								} catch (RemoteException e) {
									e.printStackTrace();
								}
							} else {
								updateMessageStatus(uri, -1);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					Looper.myLooper().quit();
				}
			}).start();

		}

		@Override
		public void unregisterUploadListener(IUploadFileListener listener) throws RemoteException {
		}

		@Override
		public void registerUploadListener(IUploadFileListener listener) throws RemoteException {

		}
	};

	private static Account getAccount() {
		// Reads the account from the database on every call, so helpers see the token stored by
		// the last login; it can be null when no account is stored.
		return mAccountManager.getAccountFromdb();
	}

	/**
	 * Returns the IM access token of the stored account, or an empty string when there is no
	 * account.
	 */
	private static String getIMtoken() {
		String token = "";
		Account account = getAccount();
		if (account != null) {
			token = account.getimAccessToken();
		}
		Log.e(TAG, "getIMtoken========m_token:" + m_token);
		return token;
	}

	/**
	 * Writes the outbound status to the row: 0 while sending, 1 once sent, -1 when the upload
	 * failed.
	 */
	private void updateMessageStatus(Uri uri, int msgstutas) {
		ContentValues cv = new ContentValues();
		cv.put("outbound_status", msgstutas);
		ContentResolver cr = getContentResolver();
		cr.update(uri, cv, null, null);
	}

	/**
	 * Inserts an outbound picture row (type 3) owned by the current account and returns its URI,
	 * which the upload thread later uses to set the status.
	 */
	private Uri savePicMessage(long buddyId, String message, int chattype) {
		ContentValues cv = new ContentValues();
		cv.put("buddy_id", buddyId);
		cv.put("sender_id", getAccount().getimId());
		cv.put("body", message);
		cv.put("is_inbound", 0);
		cv.put("type", 3);
		cv.put("sent_time", System.currentTimeMillis());
		cv.put("account_name", getAccount().getAccountName());
		cv.put("chat_type", chattype);
		cv.put("sender_name", getAccount().getAccountName());
		return getContentResolver().insert(Ws.MessageTable.CONTENT_URI, cv);
	}

	/**
	 * Same as savePicMessage but for audio rows (type 2), whose body is "time,path".
	 */
	private Uri saveAudioMessage(long buddyId, String message, int chattype) {
		ContentValues cv = new ContentValues();
		cv.put("buddy_id", buddyId);
		cv.put("sender_id", getAccount().getimId());
		cv.put("body", message);
		cv.put("is_inbound", 0);
		cv.put("type", 2);
		cv.put("sent_time", System.currentTimeMillis());
		cv.put("account_name", getAccount().getAccountName());
		cv.put("chat_type", chattype);
		cv.put("sender_name", getAccount().getAccountName());
		return getContentResolver().insert(Ws.MessageTable.CONTENT_URI, cv);
	}

	/**
	 * Processes socket events one at a time on this handler's thread, so the session methods never
	 * run at the same time as each other; unknown codes are ignored and every message counts as
	 * handled.
	 */
	private static Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_OPEN:
				onWebSocketOpened();
				break;
			case MSG_ONMESSAGE:
				onReceiveMessage((String) msg.obj);
				break;
			case MSG_CLOSE:
				onClose(msg.arg1);
				break;
			case MSG_ERROR:
				onError();
				break;
			default:
				break;
			}
			return true;
		}
	});
}
