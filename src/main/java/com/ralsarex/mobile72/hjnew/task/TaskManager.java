package com.ralsarex.mobile72.hjnew.task;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.RemoteException;
import android.util.Log;

import com.ralsarex.mobile72.hjnew.Consts;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;
import com.ralsarex.mobile72.hjnew.data.Account;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.ListOutSmsTaskResult;
import com.ralsarex.mobile72.hjnew.data.ListSmsResult;
import com.ralsarex.mobile72.hjnew.data.ListTeacherClass;
import com.ralsarex.mobile72.hjnew.data.LoginResult;
import com.ralsarex.mobile72.hjnew.data.ParentClass;
import com.ralsarex.mobile72.hjnew.data.RemoteErrorData;
import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.data.clazzwork.ClazzWorkContactGroup;
import com.ralsarex.mobile72.hjnew.data.clazzwork.CommonRet;
import com.ralsarex.mobile72.hjnew.datasource.DataSource;
import com.ralsarex.mobile72.hjnew.exceptions.TokenExpiresException;
import com.ralsarex.mobile72.hjnew.im.ChatNotifyUtils;
import com.ralsarex.mobile72.hjnew.task.clazzwork.BaseClazzWorkRequestTask;
import com.ralsarex.mobile72.hjnew.task.clazzwork.GetGroupTask;
import com.ralsarex.mobile72.hjnew.task.network.GetOutSmsTask;
import com.ralsarex.mobile72.hjnew.task.network.GetSmsTask;
import com.ralsarex.mobile72.hjnew.task.network.GetTeacherClassTask;
import com.ralsarex.mobile72.hjnew.task.network.LoginTask;
import com.ralsarex.mobile72.hjnew.task.network.RequestUtils;
import com.ralsarex.mobile72.hjnew.utils.ArrayUtils;
import com.ralsarex.mobile72.hjnew.utils.L;
import com.ralsarex.mobile72.hjnew.utils.Utilities;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TaskManager implements Consts.DATA_TYPE {
	private static TaskManager sInstance = null;
	private static String TAG = TaskManager.class.getSimpleName();
	private RequestManager mManager;
	private HashMap<AsyncTask, AsyncTask> waitingTasks = new HashMap<AsyncTask, AsyncTask>();
	public static interface DataUpdateListener {

		public void onUpdate(final int what, final BaseData result, boolean successed);
	}

	public TaskManager() {
		mManager = new RequestManager();
		sInstance = this;

	}

	public RequestManager getManager() {
		return mManager;
	}

	public static TaskManager getInstance() {
		return sInstance;
	}

	public <T extends IManageableTask> void stopTask(Class<T> clss) {
		mManager.stopTask(clss);
	}

	public void updateResult(AsyncTask curTask, int what, BaseData date, boolean successed) {
		Log.e(TAG, "updateResult==" + what);
		if (date instanceof Result) {
			Result res = (Result) date;
			if (res.getResult() == -10000) {
				try {
					SchoolApp.getInstance().getChatService().logout();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				Account account = SchoolApp.getInstance().getAccountManager().getAccount();
				login(account.getAccountName(), account.getAccountPassword(), 0, Utilities.model(), Utilities.sdk(),
						Utilities.getIMEI(SchoolActivity.getTopSchoolActivity()), Utilities.formatNow(null), false);
				return;
			}
		}
		if (date instanceof RemoteErrorData) {

			RemoteErrorData error = (RemoteErrorData) date;
			Exception e = error.getException();

			if (e instanceof TokenExpiresException) {
				Account account = SchoolApp.getInstance().getAccountManager().getAccount();
				login(account.getAccountName(), account.getAccountPassword(), 0, Utilities.model(), Utilities.sdk(),
						Utilities.getIMEI(SchoolActivity.getTopSchoolActivity()), Utilities.formatNow(null), false);
				return;
			}

		}
		if (successed) {
			this.waitingTasks.remove(curTask);
		}
		synchronized (mListeners) {
			for (DataUpdateListener l : mListeners) {
				l.onUpdate(what, date, successed);
			}
		}

	}

	private Set<DataUpdateListener> mListeners = new HashSet<DataUpdateListener>();

	public void registerDataListener(DataUpdateListener listener) {
		synchronized (mListeners) {
			mListeners.add(listener);
		}

	}

	public void unregisterDataListener(DataUpdateListener listener) {

		synchronized (mListeners) {
			mListeners.remove(listener);
		}

	}

	public void stopAll() {
		mManager.stopAll();
	}

	// Keeps a duplicate of an authenticated task so it can be re-run after re-login.
	private void store(AsyncTask task, AsyncTask dup) {
		if (task == null || dup == null) return;
		if (task instanceof BaseApiRequestTask) {
			BaseApiRequestTask bart = (BaseApiRequestTask) task;
			if (!bart.mNeedAuth) return;
		}
		if (task instanceof BaseClazzWorkRequestTask) {
			BaseClazzWorkRequestTask bart = (BaseClazzWorkRequestTask) task;
			if (!bart.mNeedAuth) return;
		}
		waitingTasks.put(task, dup);
	}

	private <T> boolean executeTask(boolean async, AbstractAsyncRequestTask<T> task,
			AbstractAsyncRequestTask<T> dup) {
		store(task, dup);
		boolean succeed;
		if (!async) {
			task.syncExecute();
			succeed = task.isSucceed();
		}
		else {
			mManager.manageTask(task);
			task.execute();
			succeed = true;
		}
		return succeed;
	}

	private <T> boolean executeTask(boolean async, BaseClazzWorkRequestTask<T> task, BaseClazzWorkRequestTask<T> dup) {
		store(task, dup);
		boolean succeed;
		if (!async) {
			task.syncExecute();
			succeed = task.isSucceed();
		}
		else {
			mManager.manageTask(task);
			task.execute();
			succeed = true;
		}
		return succeed;
	}

	public void login(final String username, final String password, final long classId, String phoneModel,
			String phoneOs, String imei, String loginTime, final boolean relateToUI) {
		executeTask(true, new LoginTask(RequestUtils.createLoginParams(username, password, classId, phoneModel,
				phoneOs, imei, loginTime)) {

					protected void onFailed(Exception e) {
						updateResult(this, 1, new RemoteErrorData(e), false);
					}

					protected void onSucceed(LoginResult result) {
						ContentValues cv = new ContentValues();
						cv.put("account_name", username);
						cv.put("account_password", password);
						cv.put("remember", 1);

						DataSource dataSource = SchoolApp.getInstance().getDataSource();
						cv.put("user_name", result.getName());
						cv.put("nickname", result.getNickname());
						cv.put("user_type", result.getType());
						cv.put("xxt_access_token", result.getAccessToken());
						cv.put("flag_is_default", 1);
						cv.put("last_login_date", System.currentTimeMillis());
						if (result.getType() == 3) {
							ParentClass firstPc = ArrayUtils.first(result.getParentClassList());
							if (firstPc != null) {
								cv.put("current_class_id", firstPc.getClassId() + "");
								cv.put("current_class_name", firstPc.getClassName());
								cv.put("user_id", firstPc.getChildId());

								dataSource.insertParentClass(username, result.getParentClassList());
							}
						}
						else if (result.getType() == 1) {
							cv.put("current_class_id", result.getClassId());
							cv.put("current_class_name", result.getClassName());
							cv.put("user_id", result.getId());
						}
						if (result.getBgUrl() != null) {
							cv.put("personal_center_bg", result.getBgUrl());
						}
						dataSource.clearDefaultAccount();
						dataSource.addAccount(cv);
						SchoolApp.getInstance()
								.getDataSource()
								.updateCSAvatar(username, result.getBigAvatarUrl(), result.getMiddleAvatarUrl(),
										result.getSmallAvatarUrl());
						SchoolApp.getInstance().getAccountManager().sync(true);
						ThreadsManager.initInstance(SchoolActivity.getTopSchoolActivity());
						String userid = "";
						int userType = result.getType();
						if (userType == 1) {
							userid = String.valueOf(result.getId());
						}
						else if (userType == 3) {
							userid = username;
						}
						loginIClass(username, password, result, userid, relateToUI);
					}

				}, null);
	}

	public void loginIClass(final String username, final String password, final LoginResult icres, final String userId,
			final boolean relateToUI) {

		executeTask(true, new com.ralsarex.mobile72.hjnew.task.clazzwork.LoginTask(
				RequestUtils.createLoginClazzWorkParams(userId)) {

			protected void onFailed(Exception e) {
				updateResult(this, 401, new RemoteErrorData(e), false);
			}

			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.clazzwork.LoginResult result) {
				if (result.token == null || result.token.trim().equals("")) {
					return;
				}
				DataSource dataSource = SchoolApp.getInstance().getDataSource();
				ContentValues cv = new ContentValues();
				cv.put("account_name", username);
				cv.put("account_password", password);
				cv.put("remember", 1);
				cv.put("user_name", icres.getName());
				cv.put("nickname", icres.getNickname());
				cv.put("im_token", result.token);
				cv.put("im_id", result.shequUser.id);
				cv.put("user_type", icres.getType());
				cv.put("xxt_access_token", icres.getAccessToken());

				cv.put("flag_is_default", 1);
				cv.put("last_login_date", System.currentTimeMillis());
				if (icres.getType() == 3) {
					ParentClass firstPc = ArrayUtils.first(icres.getParentClassList());
					if (firstPc != null) {
						cv.put("current_class_id", firstPc.getClassId());
						cv.put("current_class_name", firstPc.getClassName());
						cv.put("user_id", firstPc.getChildId());
						dataSource.insertParentClass(username, icres.getParentClassList());
					}

				}
				else if (icres.getType() == 1) {

					cv.put("current_class_id", icres.getClassId());
					cv.put("current_class_name", icres.getClassName());
					cv.put("user_id", icres.getId());
				}
				if (icres.getBgUrl() != null) {
					cv.put("personal_center_bg", icres.getBgUrl());
				}
				dataSource.clearDefaultAccount();
				dataSource.addAccount(cv);
				dataSource.updateCSAvatar(username, icres.getBigAvatarUrl(), icres.getMiddleAvatarUrl(), icres.getSmallAvatarUrl());
				SchoolApp.getInstance().getAccountManager().sync(true);
				ChatNotifyUtils.setDefaultSettings(SchoolActivity.getTopSchoolActivity(), username);
				SchoolApp.getInstance().getAccountManager().notifyAccountChanged();
				loginIm(result.token, "", 1);
				getGroupList("", 0 + "", "", relateToUI);
			}
		}, null);
	}

	private void loginIm(final String name, final String userName, final int userType) {
		SchoolApp.getInstance().callWhenServiceConnected(new Runnable() {
			@Override
			public void run() {
				try {
					SchoolApp.getInstance().getChatService().login(name, userName, userType);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void getGroupList(String userId, String type, String groupId) {
		getGroupList(userId, type, groupId, true);
	}

	public void getGroupList(String userId, String type, String groupId, final boolean relateToUI) {
		executeTask(true, new GetGroupTask(RequestUtils.createGetGroupParams(userId, type, groupId)) {

			protected void onFailed(Exception e) {
				updateResult(this, 402, new RemoteErrorData(e), false);
			}

			protected void onSucceed(CommonRet<List<ClazzWorkContactGroup>> result) {
				if (relateToUI) {
					updateResult(this, 402, result, true);
					L.d(this,"getGroupList relate to ui");
				}else {
					continueRequest();
					L.d(this,"getGroupList not relate to ui");
				}
			}

		}, new GetGroupTask(RequestUtils.createGetGroupParams(userId, type, groupId)) {

			protected void onFailed(Exception e) {
				updateResult(this, 402, new RemoteErrorData(e), false);
			}

			protected void onSucceed(CommonRet<List<ClazzWorkContactGroup>> result) {
				if (relateToUI) {
					updateResult(this, 402, result, true);
					L.d(this,"getGroupList relate to ui");
				}else {
					continueRequest();
					L.d(this,"getGroupList not relate to ui");
				}
			}

		});
	}

	// Re-runs the stored duplicates of tasks that were waiting for re-login.
	public void continueRequest() {
		L.d(this, "continueRequest()");
		synchronized (waitingTasks) {
			Set<AsyncTask> sets = waitingTasks.keySet();
			Iterator<AsyncTask> iter = sets.iterator();
			while (iter.hasNext()) {
				Object o = iter.next();
				if (o instanceof AbstractAsyncRequestTask<?>) {
					AbstractAsyncRequestTask task = (AbstractAsyncRequestTask<?>) waitingTasks.get(o);
					L.e(this, "continueRequest()>task is " + task.getClass().getSuperclass().getName());
					executeTask(true, task, null);
				}
				else if (o instanceof BaseClazzWorkRequestTask<?>) {
					BaseClazzWorkRequestTask task = (BaseClazzWorkRequestTask<?>) waitingTasks.get(o);
					L.e(this, "continueRequest()>task is " + task.getClass().getSuperclass().getName());
					executeTask(true, task, null);
				}
				iter.remove();

			}
		}

	}

	public void getTeacherClass() {
		executeTask(true, new GetTeacherClassTask(RequestUtils.createGetTeacherClassParams()) {

			protected void onFailed(Exception e) {
				updateResult(this, 2, new RemoteErrorData(e), false);
			}

			protected void onSucceed(ListTeacherClass result) {
				updateResult(this, 2, result, true);
			}

		}, new GetTeacherClassTask(RequestUtils.createGetTeacherClassParams()) {

			protected void onFailed(Exception e) {
				updateResult(this, 2, new RemoteErrorData(e), false);
			}

			protected void onSucceed(ListTeacherClass result) {
				updateResult(this, 2, result, true);
			}

		});
	}

	public void getHSInbox(final int smsType, String month) {
		executeTask(true, new GetSmsTask(GetSmsTask.SmsBoxType.INBOX, RequestUtils.createParams(smsType, month,
				16, 0L, "")) {

			protected void onFailed(Exception e) {
				updateResult(this, 4, new RemoteErrorData(e), false);
			}

			protected void onSucceed(ListSmsResult result) {
				updateResult(this, 4, result, true);
			}

		}, new GetSmsTask(GetSmsTask.SmsBoxType.INBOX, RequestUtils.createParams(smsType, month, 16, 0L, "")) {

			protected void onFailed(Exception e) {
				updateResult(this, 4, new RemoteErrorData(e), false);
			}

			protected void onSucceed(ListSmsResult result) {
				updateResult(this, 4, result, true);
			}

		});
	}

	public void getOutSmsbox(final int smsType, String month) {
		executeTask(true, new GetOutSmsTask(RequestUtils.createParams(smsType, month, 16, 0L, "")) {

			protected void onFailed(Exception e) {
				updateResult(this, 5, new RemoteErrorData(e), false);
			}

			protected void onSucceed(ListOutSmsTaskResult result) {
				updateResult(this, 5, result, true);
			}

		}, new GetOutSmsTask(RequestUtils.createParams(smsType, month, 16, 0L, "")) {

			protected void onFailed(Exception e) {
				updateResult(this, 5, new RemoteErrorData(e), false);
			}

			protected void onSucceed(ListOutSmsTaskResult result) {
				updateResult(this, 5, result, true);
			}

		});
	}

	public void getHSOutbox(final int smsType, String month) {
		executeTask(true, new GetSmsTask(GetSmsTask.SmsBoxType.OUTBOX, RequestUtils.createParams(smsType, month,
				16, 0L, "")) {

			protected void onFailed(Exception e) {
				updateResult(this, 5, new RemoteErrorData(e), false);
			}

			protected void onSucceed(ListSmsResult result) {
				updateResult(this, 5, result, true);
			}

		}, new GetSmsTask(GetSmsTask.SmsBoxType.OUTBOX,
				RequestUtils.createParams(smsType, month, 16, 0L, "")) {

			protected void onFailed(Exception e) {
				updateResult(this, 5, new RemoteErrorData(e), false);
			}

			protected void onSucceed(ListSmsResult result) {
				updateResult(this, 5, result, true);
			}

		});
	}

	public void getJSInbox(String month) {
		executeTask(true, new GetSmsTask(GetSmsTask.SmsBoxType.INBOX, RequestUtils.createJSInboxParams(month, 0L, "")) {

			protected void onFailed(Exception e) {
				updateResult(this, 6, new RemoteErrorData(e), false);
			}

			protected void onSucceed(ListSmsResult result) {
				updateResult(this, 6, result, true);
			}

		}, new GetSmsTask(GetSmsTask.SmsBoxType.INBOX, RequestUtils.createJSInboxParams(month, 0L, "")) {

			protected void onFailed(Exception e) {
				updateResult(this, 6, new RemoteErrorData(e), false);
			}

			protected void onSucceed(ListSmsResult result) {
				updateResult(this, 6, result, true);
			}

		});
	}

	public void getJSOutbox(String month) {
		executeTask(true, new GetSmsTask(GetSmsTask.SmsBoxType.OUTBOX, RequestUtils.createJSOutboxParams(month, 0L, "")) {
			protected void onFailed(Exception e) {
				updateResult(this, 7, new RemoteErrorData(e), false);
			}

			protected void onSucceed(ListSmsResult result) {
				updateResult(this, 7, result, true);
			}

		}, new GetSmsTask(GetSmsTask.SmsBoxType.OUTBOX, RequestUtils.createJSOutboxParams(month, 0L, "")) {

			protected void onFailed(Exception e) {
				updateResult(this, 7, new RemoteErrorData(e), false);
			}

			protected void onSucceed(ListSmsResult result) {
				updateResult(this, 7, result, true);
			}

		});
	}

	public void getJSOutbox1(String month) {
		executeTask(true, new GetOutSmsTask(RequestUtils.createJSOutboxParams(month, 0L, "")) {

			protected void onFailed(Exception e) {
				updateResult(this, 7, new RemoteErrorData(e), false);
			}

			protected void onSucceed(ListOutSmsTaskResult result) {
				updateResult(this, 7, result, true);
			}

		}, new GetOutSmsTask(RequestUtils.createJSOutboxParams(month, 0L, "")) {

			protected void onFailed(Exception e) {
				updateResult(this, 7, new RemoteErrorData(e), false);
			}

			protected void onSucceed(ListOutSmsTaskResult result) {
				updateResult(this, 7, result, true);
			}

		});
	}

	public void getPAInbox(String month) {
		executeTask(true, new GetSmsTask(GetSmsTask.SmsBoxType.INBOX, RequestUtils.createPingAnInboxParams(month, 0L, "")) {

			protected void onFailed(Exception e) {
				updateResult(this, 15, new RemoteErrorData(e), false);
			}

			protected void onSucceed(ListSmsResult result) {
				updateResult(this, 15, result, true);
			}

		}, new GetSmsTask(GetSmsTask.SmsBoxType.INBOX, RequestUtils.createPingAnInboxParams(month, 0L, "")) {

			protected void onFailed(Exception e) {
				updateResult(this, 15, new RemoteErrorData(e), false);
			}

			protected void onSucceed(ListSmsResult result) {
				updateResult(this, 15, result, true);
			}

		});
	}

	public void getHSFavbox(String month) {
		executeTask(true, new GetSmsTask(GetSmsTask.SmsBoxType.FAVBOX, RequestUtils.createHSFavboxParams(month, 0L, "")) {

			protected void onFailed(Exception e) {
				updateResult(this, 8, new RemoteErrorData(e), false);
			}

			protected void onSucceed(ListSmsResult result) {
				updateResult(this, 8, result, true);
			}

		}, new GetSmsTask(GetSmsTask.SmsBoxType.FAVBOX, RequestUtils.createHSFavboxParams(month, 0L, "")) {

			protected void onFailed(Exception e) {
				updateResult(this, 8, new RemoteErrorData(e), false);
			}

			protected void onSucceed(ListSmsResult result) {
				updateResult(this, 8, result, true);
			}

		});
	}

}
