/*
 * Starts the app's server requests as background tasks and hands their outcomes to registered
 * DataUpdateListeners, each under a fixed integer code chosen by the calling method. Most request
 * methods build two identical task instances. executeTask starts the first and, when that task
 * needs authentication, keeps the unstarted twin in waitingTasks under the running one.
 * updateResult sees outcomes first: a TokenExpiresException, or a Result whose code is -10000, is
 * not delivered but starts login with the stored account. That login chains through loginIClass to
 * getGroupList with relateToUI false, whose success calls continueRequest to start the kept twins.
 * Any other outcome drops the task's entry and is passed to every listener while the listener set
 * is locked.
 */
package com.ralsarex.mobile72.hjnew.task;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.ralsarex.mobile72.hjnew.Consts;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;
import com.ralsarex.mobile72.hjnew.data.Account;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.Discuss;
import com.ralsarex.mobile72.hjnew.data.EditFamiliarityNumResult;
import com.ralsarex.mobile72.hjnew.data.FavoriteResult;
import com.ralsarex.mobile72.hjnew.data.GiftResult;
import com.ralsarex.mobile72.hjnew.data.IndividualInfo;
import com.ralsarex.mobile72.hjnew.data.ListActionTaskResult;
import com.ralsarex.mobile72.hjnew.data.ListAlbumResult;
import com.ralsarex.mobile72.hjnew.data.ListCommentResult;
import com.ralsarex.mobile72.hjnew.data.ListCommentResult_sq;
import com.ralsarex.mobile72.hjnew.data.ListDataConfigResult;
import com.ralsarex.mobile72.hjnew.data.ListDiscussResult;
import com.ralsarex.mobile72.hjnew.data.ListDynamicCommentResult;
import com.ralsarex.mobile72.hjnew.data.ListDynamicResult;
import com.ralsarex.mobile72.hjnew.data.ListEventTaskResult;
import com.ralsarex.mobile72.hjnew.data.ListExchangeRecordTaskResult;
import com.ralsarex.mobile72.hjnew.data.ListImageResult;
import com.ralsarex.mobile72.hjnew.data.ListLogResult;
import com.ralsarex.mobile72.hjnew.data.ListNoticeResult;
import com.ralsarex.mobile72.hjnew.data.ListOutSmsTaskResult;
import com.ralsarex.mobile72.hjnew.data.ListSchoolNewResult;
import com.ralsarex.mobile72.hjnew.data.ListSigninDatesResult;
import com.ralsarex.mobile72.hjnew.data.ListSigninHistoryResult;
import com.ralsarex.mobile72.hjnew.data.ListSmsContact;
import com.ralsarex.mobile72.hjnew.data.ListSmsResult;
import com.ralsarex.mobile72.hjnew.data.ListSmsStatusReportTaskResult;
import com.ralsarex.mobile72.hjnew.data.ListSpecialAppResult;
import com.ralsarex.mobile72.hjnew.data.ListTeacherClass;
import com.ralsarex.mobile72.hjnew.data.ListTeacherFamiliarityNumberResult;
import com.ralsarex.mobile72.hjnew.data.ListUserTaskResult;
import com.ralsarex.mobile72.hjnew.data.ListVideoResult;
import com.ralsarex.mobile72.hjnew.data.LoginResult;
import com.ralsarex.mobile72.hjnew.data.NetDiskListResult;
import com.ralsarex.mobile72.hjnew.data.P2pDialGroupResultList;
import com.ralsarex.mobile72.hjnew.data.ParentClass;
import com.ralsarex.mobile72.hjnew.data.RemoteErrorData;
import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.data.SchoolNews;
import com.ralsarex.mobile72.hjnew.data.SchoolTableResult;
import com.ralsarex.mobile72.hjnew.data.Sms;
import com.ralsarex.mobile72.hjnew.data.SmsCount;
import com.ralsarex.mobile72.hjnew.data.TempInfo;
import com.ralsarex.mobile72.hjnew.data.UploadDynamicAttachmentResult;
import com.ralsarex.mobile72.hjnew.data.VersionInfo;
import com.ralsarex.mobile72.hjnew.data.clazzwork.ClazzWorkContactGroup;
import com.ralsarex.mobile72.hjnew.data.clazzwork.CommonRet;
import com.ralsarex.mobile72.hjnew.data.clazzwork.GroupMemberList;
import com.ralsarex.mobile72.hjnew.data.shequ.DiskRet;
import com.ralsarex.mobile72.hjnew.data.shequ.Resource;
import com.ralsarex.mobile72.hjnew.data.shequ.ResourceInfo;
import com.ralsarex.mobile72.hjnew.data.shequ.ShuoShuo;
import com.ralsarex.mobile72.hjnew.datasource.DataSource;
import com.ralsarex.mobile72.hjnew.exceptions.SchoolException;
import com.ralsarex.mobile72.hjnew.exceptions.TokenExpiresException;
import com.ralsarex.mobile72.hjnew.im.ChatNotifyUtils;
import com.ralsarex.mobile72.hjnew.task.clazzwork.BaseClazzWorkRequestTask;
import com.ralsarex.mobile72.hjnew.task.clazzwork.FavoriteDelTask;
import com.ralsarex.mobile72.hjnew.task.clazzwork.FavoriteGetTask;
import com.ralsarex.mobile72.hjnew.task.clazzwork.GetGroupTask;
import com.ralsarex.mobile72.hjnew.task.clazzwork.GroupMemberListTask;
import com.ralsarex.mobile72.hjnew.task.clazzwork.HjCreateGroupTask;
import com.ralsarex.mobile72.hjnew.task.clazzwork.HjQuitGroupTask;
import com.ralsarex.mobile72.hjnew.task.clazzwork.InviteGroupTask;
import com.ralsarex.mobile72.hjnew.task.clazzwork.InviteMemberListTask;
import com.ralsarex.mobile72.hjnew.task.clazzwork.LogoutIClassTask;
import com.ralsarex.mobile72.hjnew.task.network.AcceptAllTask;
import com.ralsarex.mobile72.hjnew.task.network.AddAlbumTask;
import com.ralsarex.mobile72.hjnew.task.network.AddDiscussCommentTask;
import com.ralsarex.mobile72.hjnew.task.network.AddImageCommentTask;
import com.ralsarex.mobile72.hjnew.task.network.AddTempToPrivateTask;
import com.ralsarex.mobile72.hjnew.task.network.CancelFavoriteSmsTask;
import com.ralsarex.mobile72.hjnew.task.network.CheckUpdateTask;
import com.ralsarex.mobile72.hjnew.task.network.DeleteAlbumOfClassTask;
import com.ralsarex.mobile72.hjnew.task.network.DeleteAlbumTask;
import com.ralsarex.mobile72.hjnew.task.network.DeleteClassPhotoTask;
import com.ralsarex.mobile72.hjnew.task.network.DeleteNetDiskFileTask;
import com.ralsarex.mobile72.hjnew.task.network.DeletePhotoTask;
import com.ralsarex.mobile72.hjnew.task.network.DeleteTempFromPrivateTask;
import com.ralsarex.mobile72.hjnew.task.network.EditFamiliarityNumTask;
import com.ralsarex.mobile72.hjnew.task.network.FavoriteSmsTask;
import com.ralsarex.mobile72.hjnew.task.network.FeedbackTask;
import com.ralsarex.mobile72.hjnew.task.network.GetActionListTask;
import com.ralsarex.mobile72.hjnew.task.network.GetAddressBookTask;
import com.ralsarex.mobile72.hjnew.task.network.GetAlbumImagesTask;
import com.ralsarex.mobile72.hjnew.task.network.GetAlbumsTask;
import com.ralsarex.mobile72.hjnew.task.network.GetConfigListTask;
import com.ralsarex.mobile72.hjnew.task.network.GetContactTask;
import com.ralsarex.mobile72.hjnew.task.network.GetDiscussCommentsTask;
import com.ralsarex.mobile72.hjnew.task.network.GetDiscussDetailTask;
import com.ralsarex.mobile72.hjnew.task.network.GetDiscussListTask;
import com.ralsarex.mobile72.hjnew.task.network.GetDynamicCommentTask;
import com.ralsarex.mobile72.hjnew.task.network.GetDynamicListTask;
import com.ralsarex.mobile72.hjnew.task.network.GetExchangeRecordTaskListTask;
import com.ralsarex.mobile72.hjnew.task.network.GetExchangeRewardsTask;
import com.ralsarex.mobile72.hjnew.task.network.GetGiftBoxTask;
import com.ralsarex.mobile72.hjnew.task.network.GetImageCommentsTask;
import com.ralsarex.mobile72.hjnew.task.network.GetIndividialInfoTask;
import com.ralsarex.mobile72.hjnew.task.network.GetLogsTask;
import com.ralsarex.mobile72.hjnew.task.network.GetNetDiskListTask;
import com.ralsarex.mobile72.hjnew.task.network.GetNoticeListTask;
import com.ralsarex.mobile72.hjnew.task.network.GetOtherShareFilesTask;
import com.ralsarex.mobile72.hjnew.task.network.GetOutSmsTask;
import com.ralsarex.mobile72.hjnew.task.network.GetP2pDialGroupsTask;
import com.ralsarex.mobile72.hjnew.task.network.GetQueryFamiliarityNumberTask;
import com.ralsarex.mobile72.hjnew.task.network.GetSMSCountTask;
import com.ralsarex.mobile72.hjnew.task.network.GetSchoolNewsDetailTask;
import com.ralsarex.mobile72.hjnew.task.network.GetSchoolNewsListTask;
import com.ralsarex.mobile72.hjnew.task.network.GetSchoolTimeTableTask;
import com.ralsarex.mobile72.hjnew.task.network.GetScoreTask;
import com.ralsarex.mobile72.hjnew.task.network.GetSharedFileTask;
import com.ralsarex.mobile72.hjnew.task.network.GetSignDatesTask;
import com.ralsarex.mobile72.hjnew.task.network.GetSigninHistoryTask;
import com.ralsarex.mobile72.hjnew.task.network.GetSmsStatusReportListTask;
import com.ralsarex.mobile72.hjnew.task.network.GetSmsTask;
import com.ralsarex.mobile72.hjnew.task.network.GetSpecialAppTask;
import com.ralsarex.mobile72.hjnew.task.network.GetTeacherClassTask;
import com.ralsarex.mobile72.hjnew.task.network.GetTempPrivateTask;
import com.ralsarex.mobile72.hjnew.task.network.GetTempPublicTask;
import com.ralsarex.mobile72.hjnew.task.network.GetUserTaskListTask;
import com.ralsarex.mobile72.hjnew.task.network.GetVCodeTask;
import com.ralsarex.mobile72.hjnew.task.network.GetVideoListTask;
import com.ralsarex.mobile72.hjnew.task.network.GetXXTContactTask;
import com.ralsarex.mobile72.hjnew.task.network.IsSigninTask;
import com.ralsarex.mobile72.hjnew.task.network.IsTaskTask;
import com.ralsarex.mobile72.hjnew.task.network.LikeDynamicTask;
import com.ralsarex.mobile72.hjnew.task.network.LoginTask;
import com.ralsarex.mobile72.hjnew.task.network.LogoutXXTTask;
import com.ralsarex.mobile72.hjnew.task.network.ModifyNetDiskFileShareTask;
import com.ralsarex.mobile72.hjnew.task.network.ModifyNickNameTask;
import com.ralsarex.mobile72.hjnew.task.network.RequestUtils;
import com.ralsarex.mobile72.hjnew.task.network.ResetPasswordTask;
import com.ralsarex.mobile72.hjnew.task.network.SendDynamicCommentTask;
import com.ralsarex.mobile72.hjnew.task.network.SendDynamicTask;
import com.ralsarex.mobile72.hjnew.task.network.SendLogTask;
import com.ralsarex.mobile72.hjnew.task.network.SendSmsTask;
import com.ralsarex.mobile72.hjnew.task.network.SigninTask;
import com.ralsarex.mobile72.hjnew.task.network.Teacherp2pDialRequestTask;
import com.ralsarex.mobile72.hjnew.task.network.UpdatePasswordTask;
import com.ralsarex.mobile72.hjnew.task.network.UploadDiscussImageTask;
import com.ralsarex.mobile72.hjnew.task.network.UploadDynamicAttachmentTask;
import com.ralsarex.mobile72.hjnew.task.network.UploadPersonalCenterBgTask;
import com.ralsarex.mobile72.hjnew.task.network.WriteDiscussTask;
import com.ralsarex.mobile72.hjnew.task.shequ.GetNetworkDiskListTask;
import com.ralsarex.mobile72.hjnew.task.shequ.GetResourcesInfoTask;
import com.ralsarex.mobile72.hjnew.task.shequ.GetResourcesListTask;
import com.ralsarex.mobile72.hjnew.task.shequ.ShuoShuoAddCommentTask;
import com.ralsarex.mobile72.hjnew.task.shequ.ShuoShuoAddTask;
import com.ralsarex.mobile72.hjnew.task.shequ.ShuoShuoCommentsTask;
import com.ralsarex.mobile72.hjnew.task.shequ.ShuoShuoGetListTask;
import com.ralsarex.mobile72.hjnew.task.shequ.UploadAvatarTask;
import com.ralsarex.mobile72.hjnew.utils.ArrayUtils;
import com.ralsarex.mobile72.hjnew.utils.L;
import com.ralsarex.mobile72.hjnew.utils.SmsCountUtils;
import com.ralsarex.mobile72.hjnew.utils.Utilities;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Implementing Consts.DATA_TYPE brings that interface's constants into scope, which is how
 * isSignin can use IS_SIGNIN without a qualifier.
 */
public class TaskManager implements Consts.DATA_TYPE {
	/**
	 * Set by the constructor to the most recently built instance. It stays null until some
	 * TaskManager has been constructed, and a second construction replaces the first for every
	 * later getInstance call.
	 */
	private static TaskManager sInstance = null;
	private static String TAG = TaskManager.class.getSimpleName();
	/**
	 * Asynchronous tasks are registered here just before they start, which is what lets stopTask
	 * and stopAll reach them. Synchronous runs in executeTask are never handed to it.
	 */
	private RequestManager mManager;
	/**
	 * Maps each started task that needs authentication to its unstarted twin. The twins exist
	 * because an AsyncTask instance can be executed only once. updateResult removes the key on
	 * normal delivery but leaves it on a token expiry, and continueRequest removes the entries it
	 * handles after starting their twins.
	 */
	private HashMap<AsyncTask, AsyncTask> waitingTasks = new HashMap<AsyncTask, AsyncTask>();


    /**
     * 执行线程的时候，结果通知的地方
     */

    public interface DataUpdateListener {
        /**
         * what is the fixed code chosen by the request method. When succeed
         * is false, data is a RemoteErrorData wrapping the exception, so a listener must check the
         * flag before casting data to the expected result type. The exceptions are codes 69, 210,
         * 218 and 228, where a server-side SchoolException also arrives with succeed true, as a
         * Result (a ListEventTaskResult for 228).
         */
        public void onUpdate(int what, BaseData data, boolean succeed);
    }

	/**
	 * Creating the manager also publishes it as the shared instance, so one must be constructed
	 * before any code relies on getInstance.
	 */
	public TaskManager() {
		mManager = new RequestManager();
		sInstance = this;

	}

	/**
	 * Exposes the RequestManager that holds the asynchronous tasks, for callers that need more
	 * than stopTask and stopAll offer.
	 */
	public RequestManager getManager() {
		return mManager;
	}

	/**
	 * Returns the instance stored by the last constructor call, or null if none has run. Nothing
	 * here creates an instance lazily.
	 */
	public static TaskManager getInstance() {
		return sInstance;
	}

	/**
	 * Delegates to the RequestManager with the task class. Tasks run synchronously through
	 * executeTask were never handed to it.
	 */
	public <T extends IManageableTask> void stopTask(Class<T> clss) {
		mManager.stopTask(clss);
	}

	/**
	 * Common exit for task outcomes. A Result carrying code -10000, or a RemoteErrorData wrapping
	 * TokenExpiresException, starts a background re-login and returns without telling listeners.
	 * Anything else removes curTask from waitingTasks and reaches each listener unchanged. For
	 * example, a failed inbox fetch arrives as (4, RemoteErrorData, false) and listeners receive
	 * exactly that triple. The same fetch failing with TokenExpiresException produces no callback
	 * at all until its twin has been re-run.
	 */
	public void updateResult(AsyncTask curTask, int what, BaseData date, boolean successed) {
		Log.e(TAG, "updateResult==" + what);
		// Only Result instances are inspected here. Because code -10000 is handled like an expired
		// token, a response delivered through onSucceed can still be swallowed and replaced by a
		// re-login.
		if (date instanceof Result) {
			Result res = (Result) date;
			if (res.getResult() == -10000) {
				try {
					// The chat service is logged out before the re-login, which ends in a fresh
					// chat login inside loginIClass. A RemoteException is only printed, and the
					// re-login goes ahead anyway.
					SchoolApp.getInstance().getChatService().logout();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				// The re-login reuses the stored account name and password with class id 0 and the
				// current device model, SDK, IMEI and time. relateToUI false makes the chain end
				// in continueRequest rather than in a 402 callback.
				Account account = SchoolApp.getInstance().getAccountManager().getAccount();
				login(account.getAccountName(), account.getAccountPassword(), 0, Utilities.model(), Utilities.sdk(),
						Utilities.getIMEI(SchoolActivity.getTopSchoolActivity()), Utilities.formatNow(null), false);
				// Returning before the removal below keeps curTask in waitingTasks, which is what
				// lets continueRequest start its twin later.
				return;
			}
		}
		if (date instanceof RemoteErrorData) {

			RemoteErrorData error = (RemoteErrorData) date;
			// Only a TokenExpiresException changes the flow here. Every other error falls through
			// to the listeners with the succeed flag the caller passed.
			Exception e = error.getException();

			if (e instanceof TokenExpiresException) {
				// Same re-login as the -10000 case above, with the same early return that keeps
				// the task's waitingTasks entry in place.
				Account account = SchoolApp.getInstance().getAccountManager().getAccount();
				login(account.getAccountName(), account.getAccountPassword(), 0, Utilities.model(), Utilities.sdk(),
						Utilities.getIMEI(SchoolActivity.getTopSchoolActivity()), Utilities.formatNow(null), false);
				return;
			}

		}
		// Removing an absent key leaves the map unchanged. That covers the null task passed by
		// getAVATAR_chage and a twin started by continueRequest, which was never stored.
		this.waitingTasks.remove(curTask);
		// Listeners run on the thread that called updateResult while mListeners is locked, so
		// registration from another thread waits until all of them have been called. A listener
		// that registers or unregisters from inside onUpdate modifies the set during this loop,
		// and the HashSet iterator then throws ConcurrentModificationException.
		synchronized (mListeners) {
			for (DataUpdateListener l : mListeners) {
				l.onUpdate(what, date, successed);
			}
		}

	}

	/**
	 * Being a HashSet, it gives a listener registered twice only one call per update, and the
	 * order in which listeners are called is not defined.
	 */
	private Set<DataUpdateListener> mListeners = new HashSet<DataUpdateListener>();

	/**
	 * Takes the same lock as the delivery loop in updateResult, so a listener added from another
	 * thread waits for an ongoing delivery to finish.
	 */
	public void registerDataListener(DataUpdateListener listener) {
		synchronized (mListeners) {
			mListeners.add(listener);
		}

	}

	/**
	 * Removing a listener that was never registered does nothing. A removal from another thread
	 * during a delivery waits for that delivery, so the listener misses only later updates.
	 */
	public void unregisterDataListener(DataUpdateListener listener) {

		synchronized (mListeners) {
			mListeners.remove(listener);
		}

	}

	/**
	 * Delegates to the RequestManager, which only holds tasks started with async true.
	 * waitingTasks is not cleared, so continueRequest can still start stored twins after this
	 * call.
	 */
	public void stopAll() {
		mManager.stopAll();
	}

	// Keeps a duplicate of an authenticated task so it can be re-run after re-login.
	private void store(AsyncTask task, AsyncTask dup) {
		// A null twin means there is nothing to re-run. login, loginIClass and continueRequest
		// pass null, which keeps their own tasks out of waitingTasks.
		if (task == null || dup == null) return;
		// A BaseApiRequestTask whose mNeedAuth is false is not stored, so a token re-login never
		// re-runs it.
		if (task instanceof BaseApiRequestTask) {
			BaseApiRequestTask bart = (BaseApiRequestTask) task;
			if (!bart.mNeedAuth) return;
		}
		// Same test for BaseClazzWorkRequestTask. A task of neither type falls through to the put
		// and is stored whenever a twin is given.
		if (task instanceof BaseClazzWorkRequestTask) {
			BaseClazzWorkRequestTask bart = (BaseClazzWorkRequestTask) task;
			if (!bart.mNeedAuth) return;
		}
		// Keyed by the started task, the same object that updateResult later receives as curTask
		// and removes.
		waitingTasks.put(task, dup);
	}

	/**
	 * Runs a standard request task either on the caller's thread or as a managed AsyncTask. The
	 * returned boolean means success only for synchronous runs. For async runs it is always true
	 * and says only that the task was started; the outcome comes later through updateResult. Every
	 * caller in this class passes async true.
	 */
	private <T> boolean executeTask(boolean async, AbstractAsyncRequestTask<T> task,
			AbstractAsyncRequestTask<T> dup) {
		// The twin is stored before the task starts, so the entry already exists by the time the
		// task's callback reaches updateResult.
		store(task, dup);
		boolean succeed;
		// A synchronous run blocks the caller until the request completes and is not registered
		// with mManager, so stopTask and stopAll cannot reach it.
		if (!async) {
			task.syncExecute();
			succeed = task.isSucceed();
		}
		else {
			// Registering before execute lets stopTask and stopAll find the task from the moment
			// it starts.
			mManager.manageTask(task);
			task.execute();
			succeed = true;
		}
		return succeed;
	}

	/**
	 * Same contract as the overload above, for BaseClazzWorkRequestTask subclasses such as
	 * GetGroupTask and the clazzwork LoginTask.
	 */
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

	/**
	 * First step of the login chain. A successful LoginTask writes the account row and then calls
	 * loginIClass, which ends with a chat login and getGroupList. relateToUI is passed down
	 * unchanged: updateResult passes false, so the chain ends in continueRequest, while true ends
	 * in a 402 callback. Failures at this step arrive as code 1 with succeed false.
	 */
	public void login(final String username, final String password, final long classId, String phoneModel,
			String phoneOs, String imei, String loginTime, final boolean relateToUI) {
		// The null twin keeps the login task itself out of waitingTasks, so continueRequest never
		// re-runs it.
		executeTask(true, new LoginTask(RequestUtils.createLoginParams(username, password, classId, phoneModel,
				phoneOs, imei, loginTime)) {

					protected void onFailed(Exception e) {
						updateResult(this, 1, new RemoteErrorData(e), false);
					}

					protected void onSucceed(LoginResult result) {
						// The account row is built from the typed credentials plus the server
						// result. remember and flag_is_default are both set to 1 on every
						// successful login.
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
						// For user type 3, the class comes from the first ParentClass in the
						// result, and user_id is that entry's child id. If that first entry is
						// null, no class fields are written and the ParentClass list is not
						// inserted.
						if (result.getType() == 3) {
							ParentClass firstPc = ArrayUtils.first(result.getParentClassList());
							if (firstPc != null) {
								// The class id is written here as a string, while loginIClass
								// writes the same column from the raw value.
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
						// A null background URL is left out of the row rather than written as
						// null.
						if (result.getBgUrl() != null) {
							cv.put("personal_center_bg", result.getBgUrl());
						}
						// The default flag is cleared before the new row, which carries
						// flag_is_default 1, is added.
						dataSource.clearDefaultAccount();
						dataSource.addAccount(cv);
						SchoolApp.getInstance()
								.getDataSource()
								.updateCSAvatar(username, result.getBigAvatarUrl(), result.getMiddleAvatarUrl(),
										result.getSmallAvatarUrl());
						// The account manager is synced after the row and the avatar URLs are
						// written, and before ThreadsManager is initialised and loginIClass
						// starts.
						SchoolApp.getInstance().getAccountManager().sync(true);
						ThreadsManager.initInstance(SchoolActivity.getTopSchoolActivity());
						// The id sent to the clazzwork login depends on the user type. Type 1
						// sends the numeric result id as text, so an id of 1024 becomes "1024";
						// type 3 sends the login name, and any other type sends an empty string.
						String userid = "";
						int userType = result.getType();
						if (userType == 1) {
							userid = String.valueOf(result.getId());
						}
						else if (userType == 3) {
							userid = username;
						}
						// The credentials and the whole LoginResult are handed on because
						// loginIClass writes the account row again with the chat token added.
						loginIClass(username, password, result, userid, relateToUI);
					}

				}, null);
	}

	/**
	 * Second step of the login chain; in this class it is called only from login's success path.
	 * It logs into the clazzwork service with the derived user id. On a non-blank token it writes
	 * the account row with im_token and im_id, starts the chat login and requests the group list.
	 * Failures, including a blank token, arrive as code 401 with succeed false.
	 */
	public void loginIClass(final String username, final String password, final LoginResult icres, final String userId,
			final boolean relateToUI) {

		// The null twin keeps this task out of waitingTasks as well, so a token expiry inside the
		// chain is not queued for re-run.
		executeTask(true, new com.ralsarex.mobile72.hjnew.task.clazzwork.LoginTask(
				RequestUtils.createLoginClazzWorkParams(userId)) {

			protected void onFailed(Exception e) {
				updateResult(this, 401, new RemoteErrorData(e), false);
			}

			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.clazzwork.LoginResult result) {
				// A null token, "", or "   " (which trims to "") is reported as failure 401 before
				// anything is stored, so no account row is written with an empty im_token.
				if (result.token == null || result.token.trim().equals("")) {
					updateResult(this, 401, new RemoteErrorData(new Exception("empty token")), false);
					return;
				}
				// The row repeats the fields login wrote and adds the chat token and the shequ
				// user id. It goes through clearDefaultAccount and addAccount in the same order
				// login uses.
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
						// Unlike login, the class id goes into the row without being turned into a
						// string first.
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
				// Chat notification defaults are applied for this login name, and the account
				// manager announces the change before the chat login starts.
				ChatNotifyUtils.setDefaultSettings(SchoolActivity.getTopSchoolActivity(), username);
				SchoolApp.getInstance().getAccountManager().notifyAccountChanged();
				// The clazzwork token is passed as the first argument of the chat login, with an
				// empty second argument and type 1.
				loginIm(result.token, "", 1);
				// Group list request with an empty user id and group id and type "0". Its
				// relateToUI decides between a 402 callback and continueRequest.
				getGroupList("", 0 + "", "", relateToUI);
			}
		}, null);
	}

	/**
	 * Wraps the chat login in a Runnable that SchoolApp runs through callWhenServiceConnected. A
	 * RemoteException is printed and never reported to listeners.
	 */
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

	/**
	 * Overload for callers that want the list itself: it fixes relateToUI to true, so success is
	 * delivered as code 402 and waiting requests are not resumed.
	 */
	public void getGroupList(String userId, String type, String groupId) {
		getGroupList(userId, type, groupId, true);
	}

	/**
	 * Fetches the clazzwork group list. On success, relateToUI true delivers it as code 402;
	 * false, the re-login case, skips the listeners and calls continueRequest to start the stored
	 * twins. Failures arrive as 402 with succeed false whichever flag is set. A twin is passed, so
	 * this request can itself be re-run after a re-login if its task needs authentication.
	 */
	public void getGroupList(String userId, String type, String groupId, final boolean relateToUI) {
		executeTask(true, new GetGroupTask(RequestUtils.createGetGroupParams(userId, type, groupId)) {

			protected void onFailed(Exception e) {
				updateResult(this, 402, new RemoteErrorData(e), false);
			}

			protected void onSucceed(CommonRet<List<ClazzWorkContactGroup>> result) {
				// The false path never calls updateResult, so listeners get no 402 for a group
				// fetch that only closes a re-login.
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
		// Reached from getGroupList's success when relateToUI is false, that is, at the end of the
		// re-login chain that updateResult starts.
		L.d(this, "continueRequest()");
		// The map stays locked for the whole pass. executeTask is called inside the loop with a
		// null twin, so store returns before its put, and the map changes only through
		// iter.remove.
		synchronized (waitingTasks) {
			Set<AsyncTask> sets = waitingTasks.keySet();
			Iterator<AsyncTask> iter = sets.iterator();
			while (iter.hasNext()) {
				Object o = iter.next();
				// A task still in the RUNNING state keeps its entry for a later pass. Finished or
				// pending tasks have their twin started instead.
				if (((AsyncTask) o).getStatus() == AsyncTask.Status.RUNNING) {
					continue;
				}
				// The twin is started with a null twin of its own, so it is never stored. Each
				// original call therefore gets at most one automatic re-run, and if the twin also
				// hits an expired token, the resulting login has nothing of this call left to
				// resume.
				if (o instanceof AbstractAsyncRequestTask<?>) {
					AbstractAsyncRequestTask task = (AbstractAsyncRequestTask<?>) waitingTasks.get(o);
					// The superclass name is logged because the twin is an anonymous subclass
					// whose own class name does not name the request.
					L.e(this, "continueRequest()>task is " + task.getClass().getSuperclass().getName());
					executeTask(true, task, null);
				}
				else if (o instanceof BaseClazzWorkRequestTask<?>) {
					// Same re-run for clazzwork tasks. A key of neither type is removed below
					// without any re-run.
					BaseClazzWorkRequestTask task = (BaseClazzWorkRequestTask<?>) waitingTasks.get(o);
					L.e(this, "continueRequest()>task is " + task.getClass().getSuperclass().getName());
					executeTask(true, task, null);
				}
				// Removal goes through the iterator, because removing from the map directly during
				// this loop would make the next iter.next() throw ConcurrentModificationException.
				// Every entry that was not running is dropped here, whether or not a twin was
				// started.
				iter.remove();

			}
		}

	}

	/**
	 * Requests the teacher's classes and reports a ListTeacherClass, or the wrapped error, under
	 * code 2. As in most methods below, the second task is an identical unstarted twin, kept for
	 * one re-run after a token re-login.
	 */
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

	/**
	 * Fetches the first inbox page for the SMS type and month through GetSmsTask in INBOX mode,
	 * passing 16, start id 0L and an empty query key. Results arrive as code 4. getHSInboxMore and
	 * queryHSInbox build the same parameters with the caller's start id or query key instead, and
	 * report under their own codes.
	 */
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

	/**
	 * Outbox listing through GetOutSmsTask rather than GetSmsTask, so listeners receive a
	 * ListOutSmsTaskResult. It uses code 5, the code getHSOutbox uses for a ListSmsResult, so a
	 * listener handling 5 has to check the data's type before casting.
	 */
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

	/**
	 * Same request parameters as getOutSmsbox, but through GetSmsTask in OUTBOX mode. It delivers
	 * a ListSmsResult under the shared code 5.
	 */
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

	/**
	 * Inbox fetch with createJSInboxParams, which takes only the month, start id 0L and an empty
	 * query; no SMS type is sent. Delivered as code 6.
	 */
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

	/**
	 * Outbox fetch through GetSmsTask in OUTBOX mode with createJSOutboxParams, first page with no
	 * query. Reported as code 7 with a ListSmsResult.
	 */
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

	/**
	 * Same parameters as getJSOutbox, but through GetOutSmsTask, so code 7 here carries a
	 * ListOutSmsTaskResult. A listener for 7 receives either type depending on which of the two
	 * methods was called.
	 */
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

	/**
	 * Inbox fetch built by createPingAnInboxParams from the month, start id 0L and an empty query,
	 * reported as code 15. getPAInboxMore and queryPAInbox vary the last two arguments.
	 */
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

	/**
	 * Favorites box through GetSmsTask in FAVBOX mode with createHSFavboxParams: start id 0L, no
	 * query, code 8.
	 */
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


	/**
	 * Favorites box with createJSFavboxParams and the same first-page arguments (0L and an empty
	 * query), reported as code 9.
	 */
	public void getJSFavbox(String month) {
		executeTask(true, new GetSmsTask(GetSmsTask.SmsBoxType.FAVBOX,
				RequestUtils.createJSFavboxParams(month, 0L, "")) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 9, new RemoteErrorData(ex),
						false);
			}

			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 9, data, true);
			}
		}, new GetSmsTask(GetSmsTask.SmsBoxType.FAVBOX,
				RequestUtils.createJSFavboxParams(month, 0L, "")) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 9, new RemoteErrorData(ex),
						false);
			}

			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 9, data, true);
			}
		});
	}

	/**
	 * Inbox page from startID. It is identical to getHSInbox except that startID replaces 0L, and
	 * its results use code 16, which keeps them apart from the first-page code 4.
	 */
	public void getHSInboxMore(int smstype,String month, long startID) {
		executeTask(true, new GetSmsTask(GetSmsTask.SmsBoxType.INBOX,
				RequestUtils.createParams(smstype, month, 16, startID, "")) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 16, new RemoteErrorData(ex),
						false);
			}

			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 16, data, true);			
				
			}
		}, new GetSmsTask(GetSmsTask.SmsBoxType.INBOX,
				RequestUtils.createParams(smstype, month, 16, startID, "")) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 16, new RemoteErrorData(ex),
						false);
			}

			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 16, data, true);
			}
		});
	}
	/**
	 * Fetches a dynamics list from startID with 16, type 0 and teacher id -1L, the same defaults
	 * the two-argument overload passes on. Reported as code 202, and no message is set on the
	 * result.
	 */
	public void getDynamics(long startID) {
		executeTask(true, new GetDynamicListTask(
				RequestUtils.createGetDynamicListParams(startID,
						16, 0, -1L)) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 202, new RemoteErrorData(
						ex), false);
			}

			@Override
			protected void onSucceed(ListDynamicResult data) {
				updateResult(this, 202, data, true);
			}
		}, new GetDynamicListTask(RequestUtils.createGetDynamicListParams(
				startID, 16, 0, -1L)) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 202, new RemoteErrorData(
						ex), false);
			}

			@Override
			protected void onSucceed(ListDynamicResult data) {
				updateResult(this, 202, data, true);
			}
		});

	}
	
	/**
	 * Delegates with type 0 and teacher id -1L, so its result differs from getDynamics(long) only
	 * by the msg stored on it.
	 */
	public void getDynamics(long startID, String msg) {
		getDynamics(startID, msg, 0, -1L);
	}
	
	/**
	 * Full dynamics request. On success, msg is copied onto the ListDynamicResult before delivery,
	 * so a listener receiving code 202 from several callers can read back the msg passed here. A
	 * null result is delivered as it is, without the msg.
	 */
	public void getDynamics(long startID, String msg, int type, long teacherId) {
		executeTask(true, new GetDynamicListTask(
				RequestUtils.createGetDynamicListParams(startID,
						16, type, teacherId)) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 202, new RemoteErrorData(
						ex), false);
			}

			@Override
			protected void onSucceed(ListDynamicResult data) {
				// Guards setMsg, since the result object may be absent; delivery goes ahead either
				// way.
				if (data != null) {
					data.setMsg(msg);
				}
				updateResult(this, 202, data, true);
			}
		}, new GetDynamicListTask(RequestUtils.createGetDynamicListParams(
				startID, 16, type, teacherId)) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 202, new RemoteErrorData(
						ex), false);
			}

			@Override
			protected void onSucceed(ListDynamicResult data) {
				if (data != null) {
					data.setMsg(msg);
				}
				updateResult(this, 202, data, true);
			}
		});

	}
	/**
	 * Delegates to the four-argument form with type 0 and teacher id -1L, the same defaults
	 * getDynamics uses.
	 */
	public void getMoreDynamics(long startID, String msg) {
		getMoreDynamics(startID, 0, -1L, msg);
	}
	
	/**
	 * Same request and msg handling as the four-argument getDynamics, but reported as code 208,
	 * which keeps these results apart from the 202 deliveries.
	 */
	public void getMoreDynamics(long startID, int type, long teacherId, String msg) {
		executeTask(true, new GetDynamicListTask(
				RequestUtils.createGetDynamicListParams(startID,
						16, type, teacherId)) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 208, new RemoteErrorData(
						ex), false);
			}

			@Override
			protected void onSucceed(ListDynamicResult data) {
				if (data != null) {
					data.setMsg(msg);
				}
				updateResult(this, 208, data, true);
			}
		}, new GetDynamicListTask(RequestUtils.createGetDynamicListParams(
				startID, 16, type, teacherId)) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 208, new RemoteErrorData(
						ex), false);
			}

			@Override
			protected void onSucceed(ListDynamicResult data) {
				if (data != null) {
					data.setMsg(msg);
				}
				updateResult(this, 208, data, true);
			}
		});

	}
	
	/**
	 * Notice list request; both the task and its twin are built from a fresh empty Bundle, so no
	 * caller value is added here. Results use code 206.
	 */
	public void getNotices() {
		executeTask(true, new GetNoticeListTask(new Bundle()) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 206, new RemoteErrorData(
						ex), false);
			}

			@Override
			protected void onSucceed(ListNoticeResult data) {
				updateResult(this, 206, data, true);
			}
		}, new GetNoticeListTask(new Bundle()) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 206, new RemoteErrorData(
						ex), false);
			}

			@Override
			protected void onSucceed(ListNoticeResult data) {
				updateResult(this, 206, data, true);
			}
		});
	}
	/**
	 * Comments of one dynamic from startID, with a fixed 16 passed to the parameter builder. Code
	 * 203. getMoreDynamicComments builds the same request but reports 209.
	 */
	public void getDynamicComments(long startID, long dynamicID) {
		executeTask(true, new GetDynamicCommentTask(
				RequestUtils.createGetDynamicCommentListParams(startID,
						dynamicID, 16)) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 203,
						new RemoteErrorData(ex), false);
			}

			@Override
			protected void onSucceed(ListDynamicCommentResult data) {
				updateResult(this, 203, data, true);
			}
		}, new GetDynamicCommentTask(
				RequestUtils.createGetDynamicCommentListParams(startID,
						dynamicID, 16)) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 203,
						new RemoteErrorData(ex), false);
			}

			@Override
			protected void onSucceed(ListDynamicCommentResult data) {
				updateResult(this, 203, data, true);
			}
		});
	}
	/**
	 * Sign-in history starting at startID, delivered as a ListSigninHistoryResult under code 216.
	 */
	public void getSigninHistories(long startID) {
		executeTask(true, new GetSigninHistoryTask(
				RequestUtils.createGetSigninHistoriesParams(startID)) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 216,
						new RemoteErrorData(ex), false);
			}

			@Override
			protected void onSucceed(ListSigninHistoryResult data) {
				updateResult(this, 216, data, true);
			}
		}, new GetSigninHistoryTask(
				RequestUtils.createGetSigninHistoriesParams(startID)) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 216,
						new RemoteErrorData(ex), false);
			}

			@Override
			protected void onSucceed(ListSigninHistoryResult data) {
				updateResult(this, 216, data, true);
			}
		});
	}
	
	/**
	 * Same parameters as getDynamicComments; only the code differs, 209 instead of 203.
	 */
	public void getMoreDynamicComments(long startID, long dynamicID) {
		executeTask(true, new GetDynamicCommentTask(
				RequestUtils.createGetDynamicCommentListParams(startID,
						dynamicID, 16)) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 209,
						new RemoteErrorData(ex), false);
			}

			@Override
			protected void onSucceed(ListDynamicCommentResult data) {
				updateResult(this, 209, data, true);
			}
		}, new GetDynamicCommentTask(
				RequestUtils.createGetDynamicCommentListParams(startID,
						dynamicID, 16)) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 209,
						new RemoteErrorData(ex), false);
			}

			@Override
			protected void onSucceed(ListDynamicCommentResult data) {
				updateResult(this, 209, data, true);
			}
		});
	}
	/**
	 * Posts a dynamic made of text plus sound, photo and video ids, and reports the server Result
	 * under 201. If the task needs authentication, an expired token makes the same post run once
	 * more after re-login.
	 */
	public void sendDynamic(String text, String soundid, String photoid,String videoid) {
		executeTask(
				true,
				new SendDynamicTask(RequestUtils.createSendDynamicParams(text,
						soundid, photoid,videoid)) {
					@Override
					protected void onFailed(Exception ex) {
						updateResult(this, 201,
								new RemoteErrorData(ex), false);
					}

					@Override
					protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
						updateResult(this, 201, data, true);
					}
				}, new SendDynamicTask(RequestUtils.createSendDynamicParams(
						text, soundid, photoid,videoid)) {
					@Override
					protected void onFailed(Exception ex) {
						updateResult(this, 201,
								new RemoteErrorData(ex), false);
					}

					@Override
					protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
						updateResult(this, 201, data, true);
					}
				});

	}
	/**
	 * Posts a comment with text on dynamicID and reports the server Result as code 205.
	 */
	public void sendDynamicComment(String text, long dynamicID) {
		executeTask(
				true,
				new SendDynamicCommentTask(
						RequestUtils.createSendDynamicCommentParams(text,
								dynamicID)) {
					@Override
					protected void onFailed(Exception ex) {
						updateResult(this, 205,
								new RemoteErrorData(ex), false);
					}

					@Override
					protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
						updateResult(this, 205,
								data, true);
					}
				}, new SendDynamicCommentTask(
						RequestUtils.createSendDynamicCommentParams(text,
								dynamicID)) {
					@Override
					protected void onFailed(Exception ex) {
						updateResult(this, 205,
								new RemoteErrorData(ex), false);
					}

					@Override
					protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
						updateResult(this, 205,
								data, true);
					}
				});

	}
	/**
	 * Submits a sign-in with content and mood under code 217. Failures are delivered as
	 * RemoteErrorData, without the SchoolException conversion that isSignin applies.
	 */
	public void signin(String content, int mood) {
		executeTask(
				true,
				new SigninTask(RequestUtils.createSigninParams(content, mood)) {
					@Override
					protected void onFailed(Exception ex) {
						updateResult(this, 217, new RemoteErrorData(
								ex), false);
					}

					@Override
					protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
						updateResult(this, 217, data, true);
					}
				}, new SigninTask(RequestUtils.createSigninParams(content,
						mood)) {
					@Override
					protected void onFailed(Exception ex) {
						updateResult(this, 217, new RemoteErrorData(
								ex), false);
					}

					@Override
					protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
						updateResult(this, 217, data, true);
					}
				});

	}

	/**
	 * Asks the server for the sign-in state and reports under IS_SIGNIN. A SchoolException whose
	 * description equals one fixed text becomes a Result with code 3 and that text in its extras,
	 * delivered with succeed true. Every other failure, including a SchoolException with different
	 * text, is delivered as RemoteErrorData with false.
	 */
	public void isSignin() {
		executeTask(true, new IsSigninTask(new Bundle()) {
			@Override
			protected void onFailed(Exception ex) {
				// "not signed in" from the server is reported as a result, not an error
				if (ex instanceof SchoolException) {
					SchoolException se = (SchoolException) ex;
					// The comparison is exact, so any other description text, even one differing
					// only in whitespace, takes the error path below.
					if ((se.getDesc().toString())
							.equals("\u672a\u7b7e\u5230")) {
						com.ralsarex.mobile72.hjnew.data.Result result = new com.ralsarex.mobile72.hjnew.data.Result();
						result.setResult(3);
						result.setExtras("\u672a\u7b7e\u5230");
						updateResult(this, IS_SIGNIN, result, true);
						return;
					}
				}
				updateResult(this, IS_SIGNIN, new RemoteErrorData(ex),
						false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				updateResult(this, IS_SIGNIN, data, true);
			}
		}, new IsSigninTask(new Bundle()) {
			@Override
			protected void onFailed(Exception ex) {
				if (ex instanceof SchoolException) {
					SchoolException se = (SchoolException) ex;
					if ((se.getDesc().toString())
							.equals("\u672a\u7b7e\u5230")) {
						com.ralsarex.mobile72.hjnew.data.Result result = new com.ralsarex.mobile72.hjnew.data.Result();
						result.setResult(3);
						result.setExtras("\u672a\u7b7e\u5230");
						updateResult(this, IS_SIGNIN, result, true);
						return;
					}
				}
				updateResult(this, IS_SIGNIN, new RemoteErrorData(ex),
						false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				updateResult(this, IS_SIGNIN, data, true);
			}
		});
	}
	/**
	 * Uploads one dynamic attachment. The code depends on attachmentType: "0" reports as 204, and
	 * any other value, including null, as 207, so "1" gives 207. The task and its twin capture the
	 * same code.
	 */
	public void sendDynamicAttachment(String filePath, String attachmentType,
			String length) {
		final int datatype = "0".equals(attachmentType) ? 204
				: 207;
		executeTask(
				true,
				new UploadDynamicAttachmentTask(
						RequestUtils.createUploadDynamicAttachmentParams(
								filePath, attachmentType, length)) {
					@Override
					protected void onFailed(Exception ex) {
						updateResult(this, datatype, new RemoteErrorData(ex),
								false);
					}

					@Override
					protected void onSucceed(UploadDynamicAttachmentResult data) {
						updateResult(this, datatype, data, true);
					}
				}, new UploadDynamicAttachmentTask(
						RequestUtils.createUploadDynamicAttachmentParams(
								filePath, attachmentType, length)) {
					@Override
					protected void onFailed(Exception ex) {
						updateResult(this, datatype, new RemoteErrorData(ex),
								false);
					}

					@Override
					protected void onSucceed(UploadDynamicAttachmentResult data) {
						updateResult(this, datatype, data, true);
					}
				});

	}
	/**
	 * Uploads the background image at filePath for the personal center and reports the server
	 * Result as code 211.
	 */
	public void uploadPersonalCenterBg(String filePath) {
		executeTask(
				true,
				new UploadPersonalCenterBgTask(
						RequestUtils.createUploadPersonalCenterBgParams(filePath)) {
					@Override
					protected void onFailed(Exception ex) {
						updateResult(this, 211,
								new RemoteErrorData(ex), false);
					}

					@Override
					protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
						updateResult(this, 211,
								data, true);
					}
				}, new UploadPersonalCenterBgTask(
						RequestUtils
								.createUploadPersonalCenterBgParams(filePath)) {
					@Override
					protected void onFailed(Exception ex) {
						updateResult(this, 211,
								new RemoteErrorData(ex), false);
					}

					@Override
					protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
						updateResult(this, 211,
								data, true);
					}
				});

	}

	/**
	 * Outbox page from startID through GetOutSmsTask, so listeners get a ListOutSmsTaskResult
	 * under code 17. Its first-page counterpart getOutSmsbox reports 5.
	 */
	public void getHSOutboxMore(int smstype,String month, long startID) {
		executeTask(true, new GetOutSmsTask(RequestUtils.createParams(smstype, month,
				16, startID, "")) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 17, new RemoteErrorData(ex),
						false);
			}

			@Override
			protected void onSucceed(ListOutSmsTaskResult data) {
				updateResult(this, 17, data, true);
			}
		}, new GetOutSmsTask(RequestUtils.createParams(smstype, month,
				16, startID, "")) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 17, new RemoteErrorData(ex),
						false);
			}

			@Override
			protected void onSucceed(ListOutSmsTaskResult data) {
				updateResult(this, 17, data, true);
			}
		});
	}

	/**
	 * Page from startID of the inbox built by createJSInboxParams, reported as code 18, next to
	 * the first-page code 6.
	 */
	public void getJSInboxMore(String month, long startID) {
		executeTask(true, new GetSmsTask(GetSmsTask.SmsBoxType.INBOX,
				RequestUtils.createJSInboxParams(month, startID, "")) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 18, new RemoteErrorData(ex),
						false);
			}

			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 18, data, true);
			}
		}, new GetSmsTask(GetSmsTask.SmsBoxType.INBOX,
				RequestUtils.createJSInboxParams(month, startID, "")) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 18, new RemoteErrorData(ex),
						false);
			}

			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 18, data, true);
			}
		});
	}

	/**
	 * Page from startID through GetOutSmsTask, so it always yields a ListOutSmsTaskResult under
	 * code 19. The first page may come from getJSOutbox (ListSmsResult) or from getJSOutbox1
	 * (ListOutSmsTaskResult).
	 */
	public void getJSOutboxMore(String month, long startID) {
		executeTask(true, new GetOutSmsTask(RequestUtils.createJSOutboxParams(month, startID, "")) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 19,
						new RemoteErrorData(ex), false);
			}

			@Override
			protected void onSucceed(ListOutSmsTaskResult data) {
				updateResult(this, 19, data, true);
			}
		}, new GetOutSmsTask(RequestUtils.createJSOutboxParams(month, startID, "")) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 19,
						new RemoteErrorData(ex), false);
			}

			@Override
			protected void onSucceed(ListOutSmsTaskResult data) {
				updateResult(this, 19, data, true);
			}
		});
	}

	/**
	 * Page from startID of the inbox built by createPingAnInboxParams, reported as code 21.
	 */
	public void getPAInboxMore(String month, long startID) {
		executeTask(true, new GetSmsTask(GetSmsTask.SmsBoxType.INBOX,
				RequestUtils.createPingAnInboxParams(month, startID, "")) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 21, new RemoteErrorData(ex),
						false);
			}

			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 21, data, true);
			}
		}, new GetSmsTask(GetSmsTask.SmsBoxType.INBOX,
				RequestUtils.createPingAnInboxParams(month, startID, "")) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 21, new RemoteErrorData(ex),
						false);
			}

			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 21, data, true);
			}
		});
	}

	/**
	 * Page from startID of the favorites built by createHSFavboxParams, reported as code 20.
	 */
	public void getHSFavboxMore(String month, long startID) {
		executeTask(true, new GetSmsTask(GetSmsTask.SmsBoxType.FAVBOX,
				RequestUtils.createHSFavboxParams(month, startID, "")) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 20, new RemoteErrorData(ex),
						false);
			}

			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 20, data, true);
			}
		}, new GetSmsTask(GetSmsTask.SmsBoxType.FAVBOX,
				RequestUtils.createHSFavboxParams(month, startID, "")) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 20, new RemoteErrorData(ex),
						false);
			}

			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 20, data, true);
			}
		});
	}

	/**
	 * Favorites page with msgid in the start-id position of createJSFavboxParams, reported as code
	 * 22.
	 */
	public void getJSFavboxMore(String month, long msgid) {
		executeTask(true, new GetSmsTask(GetSmsTask.SmsBoxType.FAVBOX,
				RequestUtils.createJSFavboxParams(month, msgid, "")) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 22, new RemoteErrorData(ex),
						false);
			}

			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 22, data, true);
			}
		}, new GetSmsTask(GetSmsTask.SmsBoxType.FAVBOX,
				RequestUtils.createJSFavboxParams(month, msgid, "")) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 22, new RemoteErrorData(ex),
						false);
			}

			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 22, data, true);
			}
		});
	}


	
	/**
	 * Inbox search: first page (start 0L) with queryKey as the last parameter, code 23. This and
	 * queryHSOutbox are the only searches that take an SMS type.
	 */
	public void queryHSInbox(int smsType, final String month, final String queryKey){
		executeTask(true, new GetSmsTask(GetSmsTask.SmsBoxType.INBOX, RequestUtils.createParams(smsType, month, 16, 0L, queryKey)){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 23, new RemoteErrorData(ex), false);
			}
			
			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 23, data, true);
			}
		}, new GetSmsTask(GetSmsTask.SmsBoxType.INBOX, RequestUtils.createParams(smsType, month, 16, 0L, queryKey)){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 23, new RemoteErrorData(ex), false);
			}
			
			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 23, data, true);
			}
		});
	}
	
	/**
	 * Outbox search through GetOutSmsTask with the SMS type, month and queryKey, start 0L,
	 * reported as code 24 with a ListOutSmsTaskResult.
	 */
	public void queryHSOutbox(int smsType, final String month, final String queryKey){
		executeTask(true, new GetOutSmsTask(RequestUtils.createParams(smsType, month, 16, 0L, queryKey)){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 24, new RemoteErrorData(ex), false);
			}
			
			@Override
			protected void onSucceed(ListOutSmsTaskResult data) {
				updateResult(this, 24, data, true);
			}
		}, new GetOutSmsTask(RequestUtils.createParams(smsType, month, 16, 0L, queryKey)){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 24, new RemoteErrorData(ex), false);
			}
			
			@Override
			protected void onSucceed(ListOutSmsTaskResult data) {
				updateResult(this, 24, data, true);
			}
		});
	}
	
	/**
	 * Search of the inbox built by createJSInboxParams with queryKey, first page only, code 25.
	 */
	public void queryJSInbox(final String month, final String queryKey){
		executeTask(true, new GetSmsTask(GetSmsTask.SmsBoxType.INBOX, RequestUtils.createJSInboxParams(month, 0L, queryKey)){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 25, new RemoteErrorData(ex), false);
			}
			
			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 25, data, true);
			}
		}, new GetSmsTask(GetSmsTask.SmsBoxType.INBOX, RequestUtils.createJSInboxParams(month, 0L, queryKey)){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 25, new RemoteErrorData(ex), false);
			}
			
			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 25, data, true);
			}
		});
	}
	
	/**
	 * Search of the outbox built by createJSOutboxParams through GetOutSmsTask, code 26 with a
	 * ListOutSmsTaskResult.
	 */
	public void queryJSOutbox(final String month, final String queryKey){
		executeTask(true, new GetOutSmsTask(RequestUtils.createJSOutboxParams(month, 0L, queryKey)){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 26, new RemoteErrorData(ex), false);
			}
			
			@Override
			protected void onSucceed(ListOutSmsTaskResult data) {
				updateResult(this, 26, data, true);
			}
		}, new GetOutSmsTask(RequestUtils.createJSOutboxParams(month, 0L, queryKey)){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 26, new RemoteErrorData(ex), false);
			}
			
			@Override
			protected void onSucceed(ListOutSmsTaskResult data) {
				updateResult(this, 26, data, true);
			}
		});
	}
	
	/**
	 * Search of the inbox built by createPingAnInboxParams with queryKey from start 0L, code 29.
	 */
	public void queryPAInbox(final String month, final String queryKey) {
		executeTask(true, new GetSmsTask(GetSmsTask.SmsBoxType.INBOX, RequestUtils.createPingAnInboxParams(month, 0L, queryKey)){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 29, new RemoteErrorData(ex), false);
			}
			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 29, data, true);
			}
		} , new GetSmsTask(GetSmsTask.SmsBoxType.INBOX, RequestUtils.createPingAnInboxParams(month, 0L, queryKey)){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 29, new RemoteErrorData(ex), false);
			}
			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 29, data, true);
			}
		});
	}

	/**
	 * Search of the favorites built by createHSFavboxParams with queryKey, code 27.
	 */
	public void queryHSFavbox(final String month, final String queryKey){
		executeTask(true, new GetSmsTask(GetSmsTask.SmsBoxType.FAVBOX, RequestUtils.createHSFavboxParams(month, 0L, queryKey)){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 27, new RemoteErrorData(ex), false);
			}
			
			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 27, data, true);
			}
		}, new GetSmsTask(GetSmsTask.SmsBoxType.FAVBOX, RequestUtils.createHSFavboxParams(month, 0L, queryKey)){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 27, new RemoteErrorData(ex), false);
			}
			
			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 27, data, true);
			}
		});
	}

	/**
	 * Search of the favorites built by createJSFavboxParams with queryKey, code 28.
	 */
	public void queryJSFavbox(final String month, final String queryKey){
		executeTask(true, new GetSmsTask(GetSmsTask.SmsBoxType.FAVBOX, RequestUtils.createJSFavboxParams(month, 0L, queryKey)){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 28, new RemoteErrorData(ex), false);
			}
			
			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 28, data, true);
			}
		}, new GetSmsTask(GetSmsTask.SmsBoxType.FAVBOX, RequestUtils.createJSFavboxParams(month, 0L, queryKey)){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 28, new RemoteErrorData(ex), false);
			}
			
			@Override
			protected void onSucceed(ListSmsResult data) {
				updateResult(this, 28, data, true);
			}
		});
	}
	
	/**
	 * Sends a message. The builder collects all eight fields, and build() is called separately for
	 * the task and for its twin. Code 10. If the task needs authentication, an expired token makes
	 * the same send run once more after re-login.
	 */
	public void sendSms(int smsType, long senderId, int sendMode, String receiverIds, String receivedClassIds, long replyedSmsId, String sendTime, String content){

	    RequestUtils.SendSmsBuilder builder = new RequestUtils.SendSmsBuilder();
	    builder.setSmsType(smsType)
	    		.setSenderId(senderId)
	    		.setSendMode(sendMode)
	    		.setReceiverIds(receiverIds)
	    		.setReceivedClassIds(receivedClassIds)
	    		.setReplyedSmsId(replyedSmsId)
	    		.setSendTime(sendTime)
	    		.setContent(content);
	    executeTask(true, new SendSmsTask(builder.build()){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 10, new RemoteErrorData(ex), false);
			}
			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				updateResult(this, 10, data, true);
			}
		}, new SendSmsTask(builder.build()){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 10, new RemoteErrorData(ex), false);
			}
			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				updateResult(this, 10, data, true);
			}
		});
		
	}
	
	/**
	 * Sends from a prepared Bundle. The task and its twin are both constructed with that same
	 * Bundle reference, and both report code 10, like the builder overload.
	 */
	public void sendSms(Bundle params){
		executeTask(true, new SendSmsTask(params){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 10, new RemoteErrorData(ex), false);
			}
			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				updateResult(this, 10, data, true);
			}
		}, new SendSmsTask(params){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 10, new RemoteErrorData(ex), false);
			}
			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				updateResult(this, 10, data, true);
			}
		});
	}
	
	
	/**
	 * Changes the nickname. A SchoolException becomes a Result carrying its result code and
	 * description, delivered as code 210 with succeed true. Only other exceptions arrive as
	 * RemoteErrorData with false, so listeners on 210 have to read the Result's code rather than
	 * rely on the flag.
	 */
	public void modifyNickname(final String nickname) {
		executeTask(true, new ModifyNickNameTask(RequestUtils.createModifyNicknameParams(nickname)) {

			@Override
			protected void onFailed(Exception ex) {
				Log.e("修改昵称---失败", ex.getMessage()+"==");
				// a SchoolException carries a server result that is delivered as a normal result
				if (ex instanceof SchoolException) {
					com.ralsarex.mobile72.hjnew.data.Result result = new com.ralsarex.mobile72.hjnew.data.Result();
					result.setResult(((SchoolException) ex).getResult());
					result.setDesc(((SchoolException) ex).getDesc());
					updateResult(this, 210, result, true);
					
				} else {
					updateResult(this, 210, new RemoteErrorData(ex), false);
				}
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				updateResult(this, 210, data, true);
			}
		}, new ModifyNickNameTask(RequestUtils.createModifyNicknameParams(nickname)) {

			@Override
			protected void onFailed(Exception ex) {
				Log.e("修改昵称---失败", ex.getMessage()+"==");
				if (ex instanceof SchoolException) {
					com.ralsarex.mobile72.hjnew.data.Result result = new com.ralsarex.mobile72.hjnew.data.Result();
					result.setResult(((SchoolException) ex).getResult());
					result.setDesc(((SchoolException) ex).getDesc());
					updateResult(this, 210, result, true);
					
				} else {
					updateResult(this, 210, new RemoteErrorData(ex), false);
				}
				
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				updateResult(this, 210, data, true);
			}
		});
	}
	
	/**
	 * Likes a dynamic. The id is turned into its decimal string before the parameters are built,
	 * so 42 is sent as "42". Code 212.
	 */
	public void likeDynamic(long dynamicId) {
		executeTask(true, new LikeDynamicTask(RequestUtils.createLikeDynamicParams(String.valueOf(dynamicId))) {
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 212, new RemoteErrorData(ex), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				updateResult(this, 212, data, true);
			}
		}, new LikeDynamicTask(RequestUtils.createLikeDynamicParams(String.valueOf(dynamicId))) {

			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 212, new RemoteErrorData(ex), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				updateResult(this, 212, data, true);
			}
		});
	}
	
	/**
	 * Fetches contacts for type, groupType and groupId, delivered as a ListSmsContact under code
	 * 11.
	 */
	public void getSmsContact(int type, int groupType, long groupId){
		executeTask(true, new GetContactTask(RequestUtils.createGetSmsContactParams(type, groupType, groupId))
		{
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 11, new RemoteErrorData(ex), false);
			}
			@Override
			protected void onSucceed(ListSmsContact data) {
				updateResult(this, 11, data, true);
			}
		}, new GetContactTask(RequestUtils.createGetSmsContactParams(type, groupType, groupId))
		{
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 11, new RemoteErrorData(ex), false);
			}
			@Override
			protected void onSucceed(ListSmsContact data) {
				updateResult(this, 11, data, true);
			}
		});
	}

	/**
	 * Same parameters as getSmsContact, but through GetAddressBookTask, with the same code 11 and
	 * result type. A listener cannot tell which of the two methods produced a delivery.
	 */
	public void getAddressBook(int type, int groupType, long groupId){
		executeTask(true, new GetAddressBookTask(RequestUtils.createGetSmsContactParams(type, groupType, groupId))
		{
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 11, new RemoteErrorData(ex), false);
			}
			@Override
			protected void onSucceed(ListSmsContact data) {
				updateResult(this, 11, data, true);
			}
		}, new GetAddressBookTask(RequestUtils.createGetSmsContactParams(type, groupType, groupId))
		{
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 11, new RemoteErrorData(ex), false);
			}
			@Override
			protected void onSucceed(ListSmsContact data) {
				updateResult(this, 11, data, true);
			}
		});
	}	
	/**
	 * Requests a verification code for username and userType. The server Result is reported as
	 * code 12, and resetPassword sends the code back.
	 */
	public void getVCode(String username, String userType){
    	 executeTask(true,new GetVCodeTask(RequestUtils.createVCodeParams(username,userType)){
 			@Override
 			protected void onFailed(Exception ex) {
 				updateResult(this, 12, new RemoteErrorData(ex), false);
 			}
 			@Override
 			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
 				updateResult(this, 12, data, true);
 			}
     		 
     	 },new GetVCodeTask(RequestUtils.createVCodeParams(username,userType)){
 			@Override
 			protected void onFailed(Exception ex) {
 				updateResult(this, 12, new RemoteErrorData(ex), false);
 				
 			}
 			@Override
 			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
 				updateResult(this, 12, data, true);
 			}
     		 
     	 }); 
		
	}
	/**
	 * Fetches the score with an empty Bundle and reports the returned Result as code 215.
	 */
	public void getScore(){
		executeTask(true, new GetScoreTask(new Bundle())
		{
			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
				updateResult(this, 215, result, true);
			}
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 215, new RemoteErrorData(ex), false);
			}
		}, new GetScoreTask(new Bundle()){
			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
				updateResult(this, 215, result, true);
			}
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 215, new RemoteErrorData(ex), false);
				
			}
		});
	}
	/**
	 * Resets the password using a verification code and reports code 13. Like other requests it
	 * keeps a twin, so if the task needs authentication an expired token re-runs the reset once.
	 */
	public void resetPassword(String username, int userType, String vcode, String newPassword){
		executeTask(true, new ResetPasswordTask(RequestUtils.createResetPwdParams(username,userType,vcode,newPassword))
		{
			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
				updateResult(this, 13, result, true);
			}
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 13, new RemoteErrorData(ex), false);
			}
		}, new ResetPasswordTask(RequestUtils.createResetPwdParams(username,userType,vcode,newPassword))
		{
			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
				updateResult(this, 13, result, true);
			}
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 13, new RemoteErrorData(ex), false);
			}
		});
	}
	/**
	 * Changes the password from oldPwd to newPwd and reports the server Result as code 14.
	 */
	public void updatePassword(String oldPwd, String newPwd){
		executeTask(true, new UpdatePasswordTask(RequestUtils.createUpdatePwdParams(oldPwd, newPwd))
		{
			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
				updateResult(this, 14, result, true);
			}
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 14, new RemoteErrorData(ex), false);
			}
		}, new UpdatePasswordTask(RequestUtils.createUpdatePwdParams(oldPwd, newPwd))
		{
			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
				updateResult(this, 14, result, true);
			}
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 14, new RemoteErrorData(ex), false);
			}
		});
	}	
	/**
	 * Adds the given Sms to the favorites, with the parameters built from the object, and reports
	 * code 30.
	 */
	public void favoriteSms(Sms sms){
		executeTask(true, new FavoriteSmsTask(RequestUtils.createFavoriteSmsParams(sms))
		{
			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
				updateResult(this, 30, result, true);
			}
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 30, new RemoteErrorData(ex), false);
			}
		}, new FavoriteSmsTask(RequestUtils.createFavoriteSmsParams(sms))
		{
			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
				updateResult(this, 30, result, true);
			}
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 30, new RemoteErrorData(ex), false);
			}
		});
	}
	/**
	 * Removes the favorite with smsId and reports code 31, next to favoriteSms's 30.
	 */
	public void cancelFavoriteSms(long smsId){
		executeTask(true, new CancelFavoriteSmsTask(RequestUtils.createUnFavoriteSmsParams(smsId))
		{
			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
				updateResult(this, 31, result, true);
			}
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 31, new RemoteErrorData(ex), false);
			}
		}, new CancelFavoriteSmsTask(RequestUtils.createUnFavoriteSmsParams(smsId))
		{
			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
				updateResult(this, 31, result, true);
			}
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 31, new RemoteErrorData(ex), false);
			}
		});
	}
	
	/**
	 * Discussion list for classId from start 0L with a fixed 25, code 32. getDiscusses(String,
	 * int) reports under the same code.
	 */
	public void getDiscusses(final long classId){
		executeTask(true, new GetDiscussListTask(RequestUtils.createGetDiscussListParams(classId, 0L, 25)){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 32, new RemoteErrorData(ex), false);
			}
			
			@Override
			protected void onSucceed(ListDiscussResult data) {
				updateResult(this, 32, data, true);
			}
		}, new GetDiscussListTask(RequestUtils.createGetDiscussListParams(classId, 0L, 25)){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 32, new RemoteErrorData(ex), false);
			}
			
			@Override
			protected void onSucceed(ListDiscussResult data) {
				updateResult(this, 32, data, true);
			}
		});
	}
	
	/**
	 * Discussion list for classId from minId, code 33, shared with getDiscussesMore(String, long,
	 * int).
	 */
	public void getDiscussesMore(final long classId, final long minId){
		executeTask(true, new GetDiscussListTask(RequestUtils.createGetDiscussListParams(classId, minId, 25)){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 33, new RemoteErrorData(ex), false);
			}
			
			@Override
			protected void onSucceed(ListDiscussResult data) {
				updateResult(this, 33, data, true);
			}
		}, new GetDiscussListTask(RequestUtils.createGetDiscussListParams(classId, minId, 25)){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 33, new RemoteErrorData(ex), false);
			}
			
			@Override
			protected void onSucceed(ListDiscussResult data) {
				updateResult(this, 33, data, true);
			}
		});
	}

	/**
	 * Variant keyed by a string id and a type, using the four-argument builder. It still reports
	 * code 32, so listeners see it exactly like the class-id form.
	 */
	public void getDiscusses(final String id, final int type){
		executeTask(true, new GetDiscussListTask(RequestUtils.createGetDiscussListParams(id, 0L, 25, type)){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 32, new RemoteErrorData(ex), false);
			}

			@Override
			protected void onSucceed(ListDiscussResult data) {
				updateResult(this, 32, data, true);
			}
		}, new GetDiscussListTask(RequestUtils.createGetDiscussListParams(id, 0L, 25, type)){
			@Override
			protected void onFailed(Exception ex) {
				updateResult(this, 32, new RemoteErrorData(ex), false);
			}

			@Override
			protected void onSucceed(ListDiscussResult data) {
				updateResult(this, 32, data, true);
			}
		});
	}


    /**
     * Same request shape as getDiscusses(String, int), but from minId and reported as code 33.
     * Naming the two tasks before executeTask does not change the order: the first is started and
     * the second kept as its twin.
     */
    public void getDiscussesMore(String Id, long minId, int type) {// 申请发言列表

        AbstractAsyncRequestTask<ListDiscussResult> stask = new GetDiscussListTask(
                RequestUtils.createGetDiscussListParams(Id, minId, 25, type)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 33, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListDiscussResult data) {
                updateResult(this, 33, data, true);
            }
        };
        AbstractAsyncRequestTask<ListDiscussResult> ntask = new GetDiscussListTask(
                RequestUtils.createGetDiscussListParams(Id, minId, 25, type)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 33, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListDiscussResult data) {
                updateResult(this, 33, data, true);
            }
        };

        executeTask(true, stask, ntask);
    }

    // 请求相册列表
    public void getAlbumes(String Id, int type) {
        // First album page for the id and type, from 0 with a fixed 20, delivered as a
        // ListAlbumResult under code 34.
        AbstractAsyncRequestTask<ListAlbumResult> stask = new GetAlbumsTask(
                RequestUtils.createGetAlbumsParams(Id, type, 0, 20)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 34, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(ListAlbumResult data) {
                updateResult(this, 34, data, true);
            }

        };
        AbstractAsyncRequestTask<ListAlbumResult> ntask = new GetAlbumsTask(RequestUtils.createGetAlbumsParams(Id, type, 0, 20)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 34, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(ListAlbumResult data) {
                updateResult(this, 34, data, true);
            }

        };

        executeTask(true, stask, ntask);
    }

    /** 请求更多相册列表 */
    public void getAlbumesMore(String Id, int type, long minId) {
        // Album page from minId for the same id and type, reported as code 35.
        AbstractAsyncRequestTask<ListAlbumResult> stask = new GetAlbumsTask(RequestUtils.createGetAlbumsParams(Id, type, minId, 20)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 35, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListAlbumResult data) {
                updateResult(this, 35, data, true);

            }

        };
        AbstractAsyncRequestTask<ListAlbumResult> ntask = new GetAlbumsTask(
                RequestUtils.createGetAlbumsParams(Id, type, minId, 20)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 35, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListAlbumResult data) {
                updateResult(this, 35, data, true);

            }

        };

        executeTask(true, stask, ntask);
    }

    /**
     * Images of albumId for the id and type, from 0 with a fixed 24, delivered as a
     * ListImageResult under code 36.
     */
    public void getAlbumImages(long Id, int type, long albumId) {

        AbstractAsyncRequestTask<ListImageResult> stask = new GetAlbumImagesTask(
                RequestUtils.createGetAlbumImagesParams(Id, type, albumId, 0, 24)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 36, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListImageResult data) {
                updateResult(this, 36, data, true);

            }

        };
        AbstractAsyncRequestTask<ListImageResult> ntask = new GetAlbumImagesTask(
                RequestUtils.createGetAlbumImagesParams(Id, type, albumId, 0, 24)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 36, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListImageResult data) {
                updateResult(this, 36, data, true);

            }

        };

        executeTask(true, stask, ntask);
    }

    /**
     * Images of albumId from minId, otherwise identical to getAlbumImages, reported as code 37.
     */
    public void getAlbumImagesMore(long Id, int type, long albumId, long minId) {

        AbstractAsyncRequestTask<ListImageResult> stask = new GetAlbumImagesTask(
                RequestUtils.createGetAlbumImagesParams(Id, type, albumId, minId, 24)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 37, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListImageResult data) {
                updateResult(this, 37, data, true);

            }

        };
        AbstractAsyncRequestTask<ListImageResult> ntask = new GetAlbumImagesTask(
                RequestUtils.createGetAlbumImagesParams(Id, type, albumId, minId, 24)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 37, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListImageResult data) {
                updateResult(this, 37, data, true);

            }

        };

        executeTask(true, stask, ntask);
    }

    /** 请求图片评论列表 */
    public void getImageComments(long id, long albumId, int type) {
        // First page of comments on image id in albumId, from 0 with a fixed 26 and the type,
        // delivered as a ListCommentResult under code 38.
        AbstractAsyncRequestTask<ListCommentResult> stask = new GetImageCommentsTask(
                RequestUtils.createGetImageCommentsParams(id, albumId, 0, 26, type)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 38, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListCommentResult result) {
                updateResult(this, 38, result, true);
            }

        };
        AbstractAsyncRequestTask<ListCommentResult> ntask = new GetImageCommentsTask(
                RequestUtils.createGetImageCommentsParams(id, albumId, 0, 26, type)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 38, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListCommentResult result) {
                updateResult(this, 38, result, true);
            }

        };

        executeTask(true, stask, ntask);
    }

    /**
     * Image comments from minId with the same fixed 26, reported as code 39.
     */
    public void getImageCommentsMore(long id, long albumId, long minId, int type) {

        AbstractAsyncRequestTask<ListCommentResult> stask = new GetImageCommentsTask(
                RequestUtils.createGetImageCommentsParams(id, albumId, minId, 26, type)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 39, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListCommentResult result) {
                updateResult(this, 39, result, true);
            }

        };
        AbstractAsyncRequestTask<ListCommentResult> ntask = new GetImageCommentsTask(
                RequestUtils.createGetImageCommentsParams(id, albumId, minId, 26, type)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 39, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListCommentResult result) {
                updateResult(this, 39, result, true);
            }

        };
        executeTask(true, stask, ntask);
    }

    /**
     * Adds a comment on imageId with the author's name, type and user id, and reports the server
     * Result as code 40.
     */
    public void addImageComment(long imageId, String content, String username, int type, String userid) {
        AbstractAsyncRequestTask<com.ralsarex.mobile72.hjnew.data.Result> stask = new AddImageCommentTask(RequestUtils.createAddImageCommentParams(
                imageId, content, username, type, userid)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 40, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
                updateResult(this, 40, data, true);
            }
        };
        AbstractAsyncRequestTask<com.ralsarex.mobile72.hjnew.data.Result> ntask = new AddImageCommentTask(RequestUtils.createAddImageCommentParams(
                imageId, content, username, type, userid)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 40, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
                updateResult(this, 40, data, true);
            }
        };
        executeTask(true, stask, ntask);
    }

    /**
     * Comments of discussion id from 0 with a fixed 26 and the type, code 42. The overload without
     * type uses the same code.
     */
    public void getDiscussComments(long id, int type) {

        AbstractAsyncRequestTask<ListCommentResult> stask = new GetDiscussCommentsTask(
                RequestUtils.createGetDiscussComments(id, 0, 26, type)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 42, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListCommentResult data) {
                updateResult(this, 42, data, true);
            }
        };
        AbstractAsyncRequestTask<ListCommentResult> ntask = new GetDiscussCommentsTask(
                RequestUtils.createGetDiscussComments(id, 0, 26, type)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 42, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListCommentResult data) {
                updateResult(this, 42, data, true);
            }
        };
        executeTask(true, stask, ntask);
    }

    /**
     * Discussion comments from minId with the type, code 43, shared with the overload without
     * type.
     */
    public void getDiscussCommentsMore(long id, long minId, int type) {
        AbstractAsyncRequestTask<ListCommentResult> stask = new GetDiscussCommentsTask(
                RequestUtils.createGetDiscussComments(id, minId, 26, type)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 43, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListCommentResult data) {
                updateResult(this, 43, data, true);
            }
        };
        AbstractAsyncRequestTask<ListCommentResult> ntask = new GetDiscussCommentsTask(
                RequestUtils.createGetDiscussComments(id, minId, 26, type)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 43, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListCommentResult data) {
                updateResult(this, 43, data, true);
            }
        };

        executeTask(true, stask, ntask);
    }

    /**
     * Comments on a discussion with class id, forward flag, user id and type. Code 44, shared with
     * the five-argument overload.
     */
    public void addDiscussComment(long discussId, String content, String username, long classId, int forwardFlag,
            String userid, int type) {
        AbstractAsyncRequestTask<com.ralsarex.mobile72.hjnew.data.Result> stask = new AddDiscussCommentTask(RequestUtils.createAddDiscussComment(
                discussId, content, username, classId, forwardFlag, userid, type)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 44, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
                updateResult(this, 44, data, true);
            }
        };
        AbstractAsyncRequestTask<com.ralsarex.mobile72.hjnew.data.Result> ntask = new AddDiscussCommentTask(RequestUtils.createAddDiscussComment(
                discussId, content, username, classId, forwardFlag, userid, type)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 44, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
                updateResult(this, 44, data, true);
            }
        };
        executeTask(true, stask, ntask);
    }

    /**
     * Writes a discussion with optional picture path and forward id, plus user id and type. Code
     * 45, shared with the five-argument form.
     */
    public void writeDiscuss(String content, long classId, String picPath, long forwardId, String username, int type,
            String userid) {
        AbstractAsyncRequestTask<com.ralsarex.mobile72.hjnew.data.Result> stask = new WriteDiscussTask(RequestUtils.createWriteDiscussParams(content,
                classId, picPath, forwardId, username, type, userid)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 45, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
                updateResult(this, 45, data, true);
            }

        };
        AbstractAsyncRequestTask<com.ralsarex.mobile72.hjnew.data.Result> ntask = new WriteDiscussTask(RequestUtils.createWriteDiscussParams(content,
                classId, picPath, forwardId, username, type, userid)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 45, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
                updateResult(this, 45, data, true);
            }

        };
        executeTask(true, stask, ntask);
    }

    /**
     * Detail of discussion id for the given type, delivered as a Discuss under code 41. The
     * one-argument overload reports the same code.
     */
    public void getDiscussDetail(long id, int type) {
        AbstractAsyncRequestTask<Discuss> stask = new GetDiscussDetailTask(RequestUtils.createGetDiscussDetailParams(
                id, type)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 41, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(Discuss data) {
                updateResult(this, 41, data, true);
            }
        };
        AbstractAsyncRequestTask<Discuss> ntask = new GetDiscussDetailTask(RequestUtils.createGetDiscussDetailParams(
                id, type)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 41, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(Discuss data) {
                updateResult(this, 41, data, true);
            }
        };

        executeTask(true, stask, ntask);
    }

    /**
     * Detail without a type, using the one-argument builder, under the same code 41 as the typed
     * form.
     */
    public void getDiscussDetail(long id) {
        AbstractAsyncRequestTask<Discuss> stask = new GetDiscussDetailTask(RequestUtils.createGetDiscussDetailParams(
                id)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 41, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(Discuss data) {
                updateResult(this, 41, data, true);
            }
        };
        AbstractAsyncRequestTask<Discuss> ntask = new GetDiscussDetailTask(RequestUtils.createGetDiscussDetailParams(
                id)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 41, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(Discuss data) {
                updateResult(this, 41, data, true);
            }
        };

        executeTask(true, stask, ntask);
    }

    /**
     * Comments of discussion id without a type, from 0 with a fixed 26, code 42.
     */
    public void getDiscussComments(long id) {
        AbstractAsyncRequestTask<ListCommentResult> stask = new GetDiscussCommentsTask(RequestUtils
                .createGetDiscussComments(id, 0, 26)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 42, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListCommentResult data) {
                updateResult(this, 42, data, true);
            }
        };
        AbstractAsyncRequestTask<ListCommentResult> ntask = new GetDiscussCommentsTask(RequestUtils
                .createGetDiscussComments(id, 0, 26)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 42, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListCommentResult data) {
                updateResult(this, 42, data, true);
            }
        };
        executeTask(true, stask, ntask);
    }

    /**
     * Comments from minId without a type, code 43.
     */
    public void getDiscussCommentsMore(long id, long minId) {
        AbstractAsyncRequestTask<ListCommentResult> stask = new GetDiscussCommentsTask(RequestUtils
                .createGetDiscussComments(id, minId, 26)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 43, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListCommentResult data) {
                updateResult(this, 43, data, true);
            }
        };
        AbstractAsyncRequestTask<ListCommentResult> ntask = new GetDiscussCommentsTask(RequestUtils
                .createGetDiscussComments(id, minId, 26)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 43, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListCommentResult data) {
                updateResult(this, 43, data, true);
            }
        };
        executeTask(true, stask, ntask);
    }

    /**
     * Comment without user id or type, built by the five-argument builder, code 44.
     */
    public void addDiscussComment(long discussId, String content, String username, long classId, int forwardFlag) {
        AbstractAsyncRequestTask<com.ralsarex.mobile72.hjnew.data.Result> stask = new AddDiscussCommentTask(RequestUtils.createAddDiscussComment(
                discussId, content, username, classId, forwardFlag)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 44, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
                updateResult(this, 44, data, true);
            }
        };
        AbstractAsyncRequestTask<com.ralsarex.mobile72.hjnew.data.Result> ntask = new AddDiscussCommentTask(RequestUtils.createAddDiscussComment(
                discussId, content, username, classId, forwardFlag)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 44, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
                updateResult(this, 44, data, true);
            }
        };
        executeTask(true, stask, ntask);
    }

    /**
     * Discussion without user id or type, code 45, the same code as the seven-argument
     * writeDiscuss.
     */
    public void writeDiscuss(String content, long classId, String picPath, long forwardId, String username) {
        AbstractAsyncRequestTask<com.ralsarex.mobile72.hjnew.data.Result> stask = new WriteDiscussTask(RequestUtils.createWriteDiscussParams(content,
                classId, picPath, forwardId, username)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 45, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
                updateResult(this, 45, data, true);
            }

        };
        AbstractAsyncRequestTask<com.ralsarex.mobile72.hjnew.data.Result> ntask = new WriteDiscussTask(RequestUtils.createWriteDiscussParams(content,
                classId, picPath, forwardId, username)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 45, new RemoteErrorData(e), false);

            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
                updateResult(this, 45, data, true);
            }

        };
        executeTask(true, stask, ntask);
    }

    /**
     * Uploads the image at imagePath for classId and reports the server Result as code 46.
     */
    public void uploadDiscussImage(String imagePath, long classId) {
        AbstractAsyncRequestTask<com.ralsarex.mobile72.hjnew.data.Result> stask = new UploadDiscussImageTask(RequestUtils.createUploadDiscussImageParams(
                imagePath, classId)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 46, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
                updateResult(this, 46, data, true);
            }

        };
        AbstractAsyncRequestTask<com.ralsarex.mobile72.hjnew.data.Result> ntask = new UploadDiscussImageTask(RequestUtils.createUploadDiscussImageParams(
                imagePath, classId)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 46, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
                updateResult(this, 46, data, true);
            }

        };
        executeTask(true, stask, ntask);
    }

    /**
     * First school news page for userId and classId, from 0 with a fixed 25, delivered as a
     * ListSchoolNewResult under code 48.
     */
    public void getSchoolNewsList(long userId, long classId) {
        AbstractAsyncRequestTask<ListSchoolNewResult> stask = new GetSchoolNewsListTask(RequestUtils
                .createGetSchoolNewsParams(userId, classId, 0, 25)) {
            @Override
            protected void onFailed(Exception e) {

                updateResult(this, 48, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSchoolNewResult data) {
                updateResult(this, 48, data, true);
            }
        };
        AbstractAsyncRequestTask<ListSchoolNewResult> ntask = new GetSchoolNewsListTask(RequestUtils
                .createGetSchoolNewsParams(userId, classId, 0, 25)) {
            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 48, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSchoolNewResult data) {
                updateResult(this, 48, data, true);
            }
        };
        executeTask(true, stask, ntask);
    }

    /**
     * School news from minNewsId, otherwise identical to getSchoolNewsList, reported as code 49.
     */
    public void getSchoolNewsListMore(long userId, long classId, long minNewsId) {

        AbstractAsyncRequestTask<ListSchoolNewResult> stask = new GetSchoolNewsListTask(RequestUtils
                .createGetSchoolNewsParams(userId, classId, minNewsId, 25)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 49, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSchoolNewResult data) {
                updateResult(this, 49, data, true);
            }
        };
        AbstractAsyncRequestTask<ListSchoolNewResult> ntask = new GetSchoolNewsListTask(RequestUtils
                .createGetSchoolNewsParams(userId, classId, minNewsId, 25)) {
            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 49, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(ListSchoolNewResult data) {
                updateResult(this, 49, data, true);
            }
        };

        executeTask(true, stask, ntask);
    }

    /**
     * Detail of one news item for userId and newsId, delivered as SchoolNews under code 50.
     */
    public void getSchoolNewsDetail(long userId, long newsId) {

        AbstractAsyncRequestTask<SchoolNews> stask = new GetSchoolNewsDetailTask(RequestUtils
                .createGetSchoolNewsDetailParams(userId, newsId)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 50, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(SchoolNews data) {
                updateResult(this, 50, data, true);
            }
        };
        AbstractAsyncRequestTask<SchoolNews> ntask = new GetSchoolNewsDetailTask(RequestUtils
                .createGetSchoolNewsDetailParams(userId, newsId)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 50, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(SchoolNews data) {
                updateResult(this, 50, data, true);
            }
        };

        executeTask(true, stask, ntask);
    }

    /**
     * Deletes photoId from albumId and reports the server Result as code 219. deleteClassPhoto
     * uses 244 for the class variant.
     */
    public void deletePhoto(long photoId, long albumId) {
        AbstractAsyncRequestTask<com.ralsarex.mobile72.hjnew.data.Result> stask = new DeletePhotoTask(RequestUtils.createDeletePhotoParams(photoId,
                albumId)) {

            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 219, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                updateResult(this, 219, result, true);
            }
        };
        AbstractAsyncRequestTask<com.ralsarex.mobile72.hjnew.data.Result> ntask = new DeletePhotoTask(RequestUtils.createDeletePhotoParams(photoId,
                albumId)) {
            @Override
            protected void onFailed(Exception e) {
                updateResult(this, 219, new RemoteErrorData(e), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                updateResult(this, 219, result, true);
            }
        };

        executeTask(true, stask, ntask);
    }

/**
 * 任务管理器.
 */

	/**
	 * 发起删除班级相册内照片请求.
	 *
	 * @param album_id
	 *            相册ID
	 * @param clazz_id
	 *            班级ID
	 * @param photo_id
	 *            相册照片ID
	 */
	public void deleteClassPhoto(final long album_id, final long clazz_id, final long photo_id) {
		// Deletes a photo from a class album. TaskManager.this makes the call go to this manager's
		// updateResult from inside the anonymous task. Code 244.
		executeTask(true, new DeleteClassPhotoTask(RequestUtils.createDeleteClassPhotoParams(album_id, clazz_id, photo_id)) {
			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 244, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				TaskManager.this.updateResult(this, 244, data, true);
			}
		}, new DeleteClassPhotoTask(RequestUtils.createDeleteClassPhotoParams(album_id, clazz_id, photo_id)) {
			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 244, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				TaskManager.this.updateResult(this, 244, data, true);
			}
		});
	}

	/**
	 * 发起删除个人网盘文件请求.
	 *
	 * @param fileId 文件ID
	 */
	public void deleteNetDiskFile(final String fileId) {
		// Deletes the net disk file fileId and reports the server Result as code 221.
		executeTask(true, new DeleteNetDiskFileTask(RequestUtils.createDeleteNetDiskFileParams(fileId)) {
			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 221, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				TaskManager.this.updateResult(this, 221, data, true);
			}
		}, new DeleteNetDiskFileTask(RequestUtils.createDeleteNetDiskFileParams(fileId)) {
			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 221, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				TaskManager.this.updateResult(this, 221, data, true);
			}
		});
	}

	/**
	 * 变更网盘文件公开/私有.
	 *
	 * @param fileId 文件ID
	 * @param share  是否公开
	 */
	public void modifyNetDiskFileShare(final String fileId, final boolean share) {
		// Changes whether fileId is shared, passing the boolean through to the parameter builder,
		// and reports code 223.
		executeTask(true, new ModifyNetDiskFileShareTask(RequestUtils.createModifyNetDiskFileShareParams(fileId, share)) {
			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 223, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				TaskManager.this.updateResult(this, 223, data, true);
			}
		}, new ModifyNetDiskFileShareTask(RequestUtils.createModifyNetDiskFileShareParams(fileId, share)) {
			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 223, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				TaskManager.this.updateResult(this, 223, data, true);
			}
		});
	}

	/**
	 * 发起删除[我的]相册请求.
	 *
	 * @param photoId 相册ID
	 */
	public void deleteAlbum(final long photoId) {
		// Builds the delete request from the value named photoId and reports the server Result as
		// code 220.
		executeTask(true, new DeleteAlbumTask(RequestUtils.createDeleteAlbumParams(photoId)) {
			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 220, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				TaskManager.this.updateResult(this, 220, data, true);
			}
		}, new DeleteAlbumTask(RequestUtils.createDeleteAlbumParams(photoId)) {
			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 220, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				TaskManager.this.updateResult(this, 220, data, true);
			}
		});
	}

	/**
	 * 发起删除[班级]相册请求.
	 *
	 * @param album_id 相册ID
	 * @param clazz_id 班级ID
	 */
	public void deleteAlbumOfClass(final long album_id, final long clazz_id) {
		// Deletes album_id within clazz_id and reports code 243, apart from deleteAlbum's 220.
		executeTask(true, new DeleteAlbumOfClassTask(RequestUtils.createDeleteAlbumOfClassParams(album_id, clazz_id)) {
			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 243, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				TaskManager.this.updateResult(this, 243, data, true);
			}
		}, new DeleteAlbumOfClassTask(RequestUtils.createDeleteAlbumOfClassParams(album_id, clazz_id)) {
			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 243, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				TaskManager.this.updateResult(this, 243, data, true);
			}
		});
	}

	/**
	 * 发起创建相册任务.
	 *
	 * @param albumName 相册名称
	 * @param classId   班级ID
	 * @param username  用户名
	 */
	public void createAlbum(final String albumName, final String classId, final String username) {

		// Creates an album named albumName for classId and username, reporting code 51. classId is
		// passed as a String here.
		executeTask(true, new AddAlbumTask(RequestUtils.createAddAlbumParams(albumName, classId, username)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 51, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				TaskManager.this.updateResult(this, 51, data, true);
			}
		}, new AddAlbumTask(RequestUtils.createAddAlbumParams(albumName, classId, username)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 51, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				TaskManager.this.updateResult(this, 51, data, true);
			}
		});
	}

	/**
	 * 获取视频列表
	 */
	public void getVideo() {
		// Requests the video list; both tasks are built with no arguments. Delivered as a
		// ListVideoResult under code 52.
		executeTask(true, new GetVideoListTask() {
			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 52, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(ListVideoResult data) {
				TaskManager.this.updateResult(this, 52, data, true);
			}
		}, new GetVideoListTask() {
			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 52, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(ListVideoResult data) {
				TaskManager.this.updateResult(this, 52, data, true);
			}
		});
	}

	/**
	 * 发起获取个人随身云盘列表任务.
	 * 结果类型为 5500 加上目录ID.
	 *
	 * @param folderId 目录ID
	 * @param fileId   文件ID
	 */
	public void getNetDiskList(final int folderId, final long fileId) {
		// Lists a disk folder under code folderId + 5500, so folder 0 reports 5500 and folder 3
		// reports 5503. Folder 1 gives 5501 and folder 2 gives 5502, the codes getNetDiskListXXT
		// and getOtherNetDiskListXXT use, so listeners on those codes must check the data type.
		// Both ids are sent as strings.
		executeTask(true, new GetNetworkDiskListTask(true, AbstractAsyncRequestTask.RequestMethod.GET, RequestUtils.createGetNetDiskListParams(String.valueOf(folderId), String.valueOf(fileId))) {

			@Override
			protected void onFailed(Exception exception) {
				// The code is computed inside each callback from the captured folderId, so the
				// task and its twin always agree.
				TaskManager.this.updateResult(this, folderId + 5500, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.shequ.CommonRet<List<DiskRet>> data) {
				TaskManager.this.updateResult(this, folderId + 5500, data, true);
			}
		}, new GetNetworkDiskListTask(true, AbstractAsyncRequestTask.RequestMethod.GET, RequestUtils.createGetNetDiskListParams(String.valueOf(folderId), String.valueOf(fileId))) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, folderId + 5500, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.shequ.CommonRet<List<DiskRet>> data) {
				TaskManager.this.updateResult(this, folderId + 5500, data, true);
			}
		});
	}

	/**
	 * 小学堂[个人云盘]获取个人随身云盘列表任务.
	 *
	 * @param start_id 起始ID
	 */

	public void getNetDiskListXXT(final String start_id) {
		// Lists the personal disk from start_id and reports a NetDiskListResult under code 5501,
		// which getNetDiskList also produces for folder 1.
		executeTask(true, new GetNetDiskListTask(RequestUtils.createGetNetDiskListXXTParams(start_id)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 5501, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(NetDiskListResult data) {
				TaskManager.this.updateResult(this, 5501, data, true);
			}
		}, new GetNetDiskListTask(RequestUtils.createGetNetDiskListXXTParams(start_id)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 5501, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(NetDiskListResult data) {
				TaskManager.this.updateResult(this, 5501, data, true);
			}
		});
	}

	/**
	 * 小学堂[共享网盘]获取共享网盘列表任务.
	 *
	 * @param start_id  起始ID
	 * @param searchStr 搜索字段
	 * @param userType  用户类型
	 */

	public void getNetSharedFileList(final long start_id, final String searchStr, final int userType) {
		// Lists shared files from start_id with a search string and user type, reported as a
		// NetDiskListResult under code 222.
		executeTask(true, new GetSharedFileTask(RequestUtils.createGetSharedNetworkFileParams(start_id, searchStr, userType)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 222, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(NetDiskListResult data) {
				TaskManager.this.updateResult(this, 222, data, true);
			}
		}, new GetSharedFileTask(RequestUtils.createGetSharedNetworkFileParams(start_id, searchStr, userType)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 222, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(NetDiskListResult data) {
				TaskManager.this.updateResult(this, 222, data, true);
			}
		});
	}


	/**
	 * 小学堂[他人共享文件]获取他人云盘列表任务.
	 *
	 * @param user_id  用户ID
	 * @param start_id 起始ID
	 */

	public void getOtherNetDiskListXXT(final long user_id, final int  start_id) {
		// Lists files shared by user_id from start_id, reported under code 5502, which
		// getNetDiskList also produces for folder 2.
		executeTask(true, new GetOtherShareFilesTask(RequestUtils.createOthersNetDiskListXXTParams(user_id,start_id)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 5502, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(NetDiskListResult data) {
				TaskManager.this.updateResult(this, 5502, data, true);
			}
		}, new GetOtherShareFilesTask(RequestUtils.createOthersNetDiskListXXTParams(user_id,start_id)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 5502, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(NetDiskListResult data) {
				TaskManager.this.updateResult(this, 5502, data, true);
			}
		});
	}


	/**
	 * 发起获取资源库资源列表任务.
	 *
	 * @param typeId    int     资源大类型
	 * @param subjectId String  科目ID
	 * @param tag       int     标签
	 * @param keyword   String  搜索字段
	 * @param grade     String  年级
	 * @param version   String  版本
	 * @param last_id   long    最后一个资源的ID
	 */
	public void getResourcesList(final int typeId, final String subjectId, final int tag, final String keyword, final String grade, final String version, final long last_id) {
		// Lists resource library entries for the given type, subject, tag, keyword, grade and
		// version after last_id, with a fixed 25. Delivered as code 56.
		executeTask(true, new GetResourcesListTask(true, AbstractAsyncRequestTask.RequestMethod.GET, RequestUtils.createGetResourcesListParams(typeId, subjectId, tag, keyword, 25, grade, version, last_id)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 56, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.shequ.CommonRet<List<Resource>> data) {
				TaskManager.this.updateResult(this, 56, data, true);
			}
		}, new GetResourcesListTask(true, AbstractAsyncRequestTask.RequestMethod.GET, RequestUtils.createGetResourcesListParams(typeId, subjectId, tag, keyword, 25, grade, version, last_id)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 56, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.shequ.CommonRet<List<Resource>> data) {
				TaskManager.this.updateResult(this, 56, data, true);
			}
		});
	}

	/**
	 * 发起获取资源库资源信息任务.
	 *
	 * @param resId 资源ID
	 */
	public void getResourcesInfo(final int resId) {
		// Fetches one resource by resId and reports the CommonRet of ResourceInfo as code 57.
		executeTask(true, new GetResourcesInfoTask(true, AbstractAsyncRequestTask.RequestMethod.GET, RequestUtils.createGetResourcesInfoParams(resId)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 57, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.shequ.CommonRet<ResourceInfo> data) {
				TaskManager.this.updateResult(this, 57, data, true);
			}
		}, new GetResourcesInfoTask(true, AbstractAsyncRequestTask.RequestMethod.GET, RequestUtils.createGetResourcesInfoParams(resId)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 57, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.shequ.CommonRet<ResourceInfo> data) {
				TaskManager.this.updateResult(this, 57, data, true);
			}
		});
	}

	/**
	 * 获取课表.
	 *
	 * @param classId 班级ID
	 * @param date    日期
	 */
	public void getSchoolTimeTable(final long classId, final String date) {
		// Fetches the timetable of classId for the given date string, delivered as a
		// SchoolTableResult under code 53.
		executeTask(true, new GetSchoolTimeTableTask(RequestUtils.createGetSchoolTimeTableParams(classId, date)) {
			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 53, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(SchoolTableResult data) {
				TaskManager.this.updateResult(this, 53, data, true);
			}
		}, new GetSchoolTimeTableTask(RequestUtils.createGetSchoolTimeTableParams(classId, date)) {
			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 53, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(SchoolTableResult data) {
				TaskManager.this.updateResult(this, 53, data, true);
			}
		});
	}

	/**
	 * Lists the user's private templates with pageSize and pages, code 76. getPublicTempList
	 * reports the same code and type, so listeners cannot tell the two lists apart.
	 */
	public void getPrivateTempList(final String userId, final int pageSize, final int pages) {

		executeTask(true, new GetTempPrivateTask(RequestUtils.getPrivateTemp(userId, pageSize, pages)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 76, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.shequ.CommonRet<List<TempInfo>> result) {
				TaskManager.this.updateResult(this, 76, result, true);
			}
		}, new GetTempPrivateTask(RequestUtils.getPrivateTemp(userId, pageSize, pages)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 76, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.shequ.CommonRet<List<TempInfo>> result) {
				TaskManager.this.updateResult(this, 76, result, true);
			}
		});

	}

	public void getPublicTempList(final int pageSize, final int pages) {

		// Lists public templates for pageSize and pages under code 76, the code also used for the
		// private list.
		executeTask(true, new GetTempPublicTask(RequestUtils.getPublicTemp(pageSize, pages)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 76, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.shequ.CommonRet<List<TempInfo>> result) {
				TaskManager.this.updateResult(this, 76, result, true);
			}
		}, new GetTempPublicTask(RequestUtils.getPublicTemp(pageSize, pages)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 76, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.shequ.CommonRet<List<TempInfo>> result) {
				TaskManager.this.updateResult(this, 76, result, true);
			}
		});

	}

	public void addTempToPrivate(final String userId, final String tempId) {

		// Adds template tempId to userId's private list and reports code 74; deleteTempFromPrivate
		// reports 75.
		executeTask(true, new AddTempToPrivateTask(RequestUtils.addPrivateTemp(userId, tempId)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 74, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
				TaskManager.this.updateResult(this, 74, result, true);
			}
		}, new AddTempToPrivateTask(RequestUtils.addPrivateTemp(userId, tempId)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 74, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
				TaskManager.this.updateResult(this, 74, result, true);
			}
		});

	}

	public void deleteTempFromPrivate(final String userId, final String tempId) {

		// Removes template tempId from userId's private list and reports the server Result as code
		// 75.
		executeTask(true, new DeleteTempFromPrivateTask(RequestUtils.deletePrivateTemp(userId, tempId)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 75, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
				TaskManager.this.updateResult(this, 75, result, true);
			}
		}, new DeleteTempFromPrivateTask(RequestUtils.deletePrivateTemp(userId, tempId)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 75, new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
				TaskManager.this.updateResult(this, 75, result, true);
			}
		});

	}

	public void checkVersionInfo(final String clientinfo) {

		// Checks for a new version by sending clientinfo, and delivers a VersionInfo under code
		// 54.
		executeTask(true,
				new CheckUpdateTask(RequestUtils.createCheckUpdateParams(clientinfo)) {

					@Override
					protected void onFailed(Exception exception) {
						TaskManager.this.updateResult(this, 54,
								new RemoteErrorData(exception), false);
					}

					@Override
					protected void onSucceed(VersionInfo data) {
						TaskManager.this.updateResult(this, 54, data, true);
					}
				}, new CheckUpdateTask(RequestUtils.createCheckUpdateParams(clientinfo)) {

					@Override
					protected void onFailed(Exception exception) {
						TaskManager.this.updateResult(this, 54,
								new RemoteErrorData(exception), false);
					}

					@Override
					protected void onSucceed(VersionInfo data) {
						TaskManager.this.updateResult(this, 54, data, true);
					}
				});
	}

	public void getsmsCount(final int usertype, final SmsCountUtils util,
							final String accountname, final String month) {
		// Fetches the SMS count for usertype. On success, the count is passed to
		// util.setCountLasted with accountname and month before listeners receive code 60. A
		// failure reaches listeners without touching util.
		executeTask(true, new GetSMSCountTask(usertype, new Bundle()) {

					@Override
					protected void onFailed(Exception exception) {
						TaskManager.this.updateResult(this, 60,
								new RemoteErrorData(exception), false);
					}

					@Override
					protected void onSucceed(SmsCount data) {
						// This call comes first, so util has been given the fresh count before any
						// listener handles code 60.
						util.setCountLasted(false,
								accountname, month, data);
						TaskManager.this.updateResult(this, 60, data,
								true);
					}
				},
				new GetSMSCountTask(usertype, new Bundle()) {

					@Override
					protected void onFailed(Exception exception) {
						TaskManager.this.updateResult(this, 60,
								new RemoteErrorData(exception), false);
					}

					@Override
					protected void onSucceed(SmsCount data) {
						util.setCountLasted(false,
								accountname, month, data);
						TaskManager.this.updateResult(this, 60, data,
								true);
					}
				});
	}

	/**
	 * 发送网络请求修改头像
	 *
	 * @param path
	 *            图片文件路径
	 */
	public void uploadAvatarImage(final String path) {

		// Uploads the avatar from path and reports code 58, the code getAVATAR_chage also uses
		// without any request.
		executeTask(true, new UploadAvatarTask(
				RequestUtils.createUploadAvatarParams(path)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 58,
						new RemoteErrorData(exception), false);

			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				TaskManager.this.updateResult(this, 58, data, true);
			}
		}, new UploadAvatarTask(
				RequestUtils.createUploadAvatarParams(path)) {

			@Override
			protected void onFailed(Exception exception) {
				TaskManager.this.updateResult(this, 58,
						new RemoteErrorData(exception), false);
			}

			@Override
			protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result data) {
				TaskManager.this.updateResult(this, 58, data, true);
			}
		});
	}


    // 上传照片
    public void uploadPhotoImage(final String path, final String albumId,
            final String aid, final String caption, final String clazzid,
            final String username) {

        // Uploads a photo into an album for a class id and username, reporting code 59. The
        // overload with a type reports the same code.
        executeTask(true,
                new UploadPhotoTask(RequestUtils.createUploadPhotoParams(path,
                        albumId, aid, caption, clazzid, username)) {

                    @Override
                    protected void onFailed(Exception ex) {
                        updateResult(this, 59, new RemoteErrorData(ex),
                                false);

                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                        updateResult(this, 59, result, true);
                    }

                }, new UploadPhotoTask(RequestUtils.createUploadPhotoParams(
                        path, albumId, aid, caption, clazzid, username)) {

                    @Override
                    protected void onFailed(Exception ex) {
                        updateResult(this, 59, new RemoteErrorData(ex),
                                false);

                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result target) {
                        updateResult(this, 59, target, true);
                    }

                });
    }

    // 上传照片
    public void uploadPhotoImage(final String path, final String albumId,
            final String aid, final String caption, final String id,
            final String username, final int type) {

        // Same upload with a generic id and a type, using the seven-argument builder, under the
        // same code 59.
        executeTask(true,
                new UploadPhotoTask(RequestUtils.createUploadPhotoParams(path,
                        albumId, aid, caption, id, username, type)) {

                    @Override
                    protected void onFailed(Exception ex) {
                        updateResult(this, 59, new RemoteErrorData(ex),
                                false);

                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                        updateResult(this, 59, result, true);
                    }

                }, new UploadPhotoTask(RequestUtils.createUploadPhotoParams(
                        path, albumId, aid, caption, id, username, type)) {

                    @Override
                    protected void onFailed(Exception ex) {
                        updateResult(this, 59, new RemoteErrorData(ex),
                                false);

                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result target) {
                        updateResult(this, 59, target, true);
                    }

                });
    }

    // 空间，获取列表
    public void getShuoShuoList(long ownerId) {
        // First page (page 1) of ownerId's shuoshuo list with a fixed 25, delivered as code 61.
        executeTask(true, new ShuoShuoGetListTask(RequestUtils
                .createGetShuoShuoListParams(ownerId, 1, 25)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 61, new RemoteErrorData(ex), false);
            }

            @Override
            protected void onSucceed(ShuoShuo.ListShuoShuoResult result) {
                updateResult(this, 61, result, true);
            }
        }, new ShuoShuoGetListTask(RequestUtils.createGetShuoShuoListParams(
                ownerId, 1, 25)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 61, new RemoteErrorData(ex), false);
            }

            @Override
            protected void onSucceed(ShuoShuo.ListShuoShuoResult target) {
                updateResult(this, 61, target, true);
            }
        });
    }

    // 空间，获取更多列表
    public void getShuoshuoListMore(long ownerId, int page) {
        // Shuoshuo list page for ownerId with the same fixed 25, reported as code 62, next to the
        // first-page code 61.
        executeTask(true, new ShuoShuoGetListTask(RequestUtils
                .createGetShuoShuoListParams(ownerId, page, 25)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 62,
                        new RemoteErrorData(ex), false);
            }

            @Override
            protected void onSucceed(ShuoShuo.ListShuoShuoResult result) {
                updateResult(this, 62, result, true);
            }
        }, new ShuoShuoGetListTask(RequestUtils.createGetShuoShuoListParams(
                ownerId, page, 25)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 62,
                        new RemoteErrorData(ex), false);
            }

            @Override
            protected void onSucceed(ShuoShuo.ListShuoShuoResult target) {
                updateResult(this, 62, target, true);
            }
        });
    }

    /**
     * 空间， 发一条说说
     */
    public void writeShuoShuo(String content) {
        // Posts a shuoshuo with content and reports the server Result as code 67.
        executeTask(true,
                new ShuoShuoAddTask(RequestUtils.createAddShuoShuoParams(content)) {

                    @Override
                    protected void onFailed(Exception ex) {
                        updateResult(this, 67, new RemoteErrorData(ex),
                                false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                        updateResult(this, 67, result, true);
                    }
                }, new ShuoShuoAddTask(RequestUtils.createAddShuoShuoParams(
                        content)) {

                    @Override
                    protected void onFailed(Exception ex) {
                        updateResult(this, 67, new RemoteErrorData(ex),
                                false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result target) {
                        updateResult(this, 67, target, true);
                    }
                });
    }

    /**
     * 空间，获取一条说说的评论
     */
    public void getShuoShuoComments(long ssId) {
        // First page (page 1) of comments on shuoshuo ssId, delivered as a ListCommentResult_sq
        // under code 64.
        executeTask(true, new ShuoShuoCommentsTask(RequestUtils
                .createGetShuoShuoComments(ssId, 1)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 64, new RemoteErrorData(ex),
                        false);
            }

            @Override
            protected void onSucceed(ListCommentResult_sq result) {
                updateResult(this, 64, result, true);
            }
        }, new ShuoShuoCommentsTask(RequestUtils.createGetShuoShuoComments(ssId,
                1)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 64, new RemoteErrorData(ex),
                        false);
            }

            @Override
            protected void onSucceed(ListCommentResult_sq target) {
                updateResult(this, 64, target, true);
            }
        });
    }

    /**
     * 空间， 获取更多评论
     */
    public void getShuoShuoCommentsMore(long ssId, int page) {
        // Comment page of ssId, reported as code 65 rather than 64.
        executeTask(true, new ShuoShuoCommentsTask(RequestUtils
                .createGetShuoShuoComments(ssId, page)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 65,
                        new RemoteErrorData(ex), false);
            }

            @Override
            protected void onSucceed(ListCommentResult_sq result) {
                updateResult(this, 65, result, true);
            }
        }, new ShuoShuoCommentsTask(RequestUtils.createGetShuoShuoComments(ssId,
                page)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 65,
                        new RemoteErrorData(ex), false);
            }

            @Override
            protected void onSucceed(ListCommentResult_sq target) {
                updateResult(this, 65, target, true);
            }
        });
    }

    /**
     * 空间， 给某条说说发一条评论
     * 
     * @param ownerId 说说所属人
     * @param ssId 说说id
     * @param content 内容
     */
    public void addShuoShuoComment(long ownerId, long ssId, String content) {
        // Adds a comment on ssId owned by ownerId and reports the server Result as code 66.
        executeTask(
                true,
                new ShuoShuoAddCommentTask(RequestUtils.createAddShuoShuoAddComment(
                        ownerId, ssId, content)) {

                    @Override
                    protected void onFailed(Exception ex) {
                        updateResult(this, 66, new RemoteErrorData(ex),
                                false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                        updateResult(this, 66, result, true);
                    }
                }, new ShuoShuoAddCommentTask(RequestUtils.createAddShuoShuoAddComment(
                        ownerId, ssId, content)) {

                    @Override
                    protected void onFailed(Exception ex) {
                        updateResult(this, 66, new RemoteErrorData(ex),
                                false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result target) {
                        updateResult(this, 66, target, true);
                    }
                });
    }

    /**
     * 更换头像成功
     */
    public void getAVATAR_chage() {
        // Sends no request. It delivers an empty Result as code 58 with succeed true and a null
        // task, which updateResult removes from waitingTasks without effect.
        com.ralsarex.mobile72.hjnew.data.Result dr = new com.ralsarex.mobile72.hjnew.data.Result();
        updateResult(null, 58, dr, true);
    }

    /**
     * 老师p2p拨打电话
     * 
     * @param tel 号码
     * @param studentid 学生Id
     */
    public void Teacherp2pDialRequest(int type, String tel,
            long studentid) {
        // Asks for a teacher p2p call to tel for studentid. A SchoolException becomes a Result
        // with only its description set, delivered as code 69 with succeed true; other failures
        // arrive as RemoteErrorData with false.
        executeTask(true, new Teacherp2pDialRequestTask(
                RequestUtils.createTeacherp2pDialParams(type, tel,
                        studentid)) {

            @Override
            protected void onFailed(Exception ex) {

                // 服务端返回的业务错误作为带描述的结果交给界面
                if (ex instanceof SchoolException) {
                    com.ralsarex.mobile72.hjnew.data.Result result = new com.ralsarex.mobile72.hjnew.data.Result();
                    result.setDesc(((SchoolException) ex).getDesc());
                    updateResult(this, 69, result, true);
                }
                else {
                    updateResult(this, 69, new RemoteErrorData(ex),
                            false);
                }

            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {

                updateResult(this, 69, result, true);
            }
        }, new Teacherp2pDialRequestTask(RequestUtils.createTeacherp2pDialParams(
                type, tel, studentid)) {

            @Override
            protected void onFailed(Exception ex) {

                if (ex instanceof SchoolException) {
                    com.ralsarex.mobile72.hjnew.data.Result result = new com.ralsarex.mobile72.hjnew.data.Result();
                    result.setDesc(((SchoolException) ex).getDesc());
                    updateResult(this, 69, result, true);
                }
                else {
                    updateResult(this, 69, new RemoteErrorData(ex),
                            false);
                }

            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result target) {
                updateResult(this, 69, target, true);
            }
        });

    }

    /**
     * 获取老师亲情号码
     */
    public void QueryFamiliarityNumberRequest() {
        // Fetches the teacher's numbers and delivers a ListTeacherFamiliarityNumberResult under
        // code 70. Only the first task logs on success and failure; its twin reports the same way
        // without logging.
        executeTask(true, new GetQueryFamiliarityNumberTask(
                RequestUtils.createQueryFamiliarityNumberParams()) {

            @Override
            protected void onFailed(Exception ex) {
                Log.e(TAG, "获取亲情号码-----失败");
                updateResult(this, 70,
                        new RemoteErrorData(ex), false);
            }

            @Override
            protected void onSucceed(ListTeacherFamiliarityNumberResult result) {
                updateResult(this, 70, result, true);
                Log.e(TAG, "获取亲情号码-----成功");
            }
        }, new GetQueryFamiliarityNumberTask(
                RequestUtils.createQueryFamiliarityNumberParams()) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 70,
                        new RemoteErrorData(ex), false);
            }

            @Override
            protected void onSucceed(ListTeacherFamiliarityNumberResult target) {
                updateResult(this, 70, target, true);
            }
        });
    }

    /**
     * 获取p2p拨号分组，结果中带上请求的分组类型
     */
    public void getP2pDialGroupsRequest(final int groupType, long groupId) {
        // Fetches p2p dial groups for groupType and groupId under code 72. Before delivery,
        // groupType is written into the result's grouptype, so a listener can tell which group
        // type a 72 result answers.
        executeTask(true, new GetP2pDialGroupsTask(
                RequestUtils.createGetP2pDialGroupsParams(groupType, groupId)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 72, new RemoteErrorData(ex), false);
            }

            @Override
            protected void onSucceed(P2pDialGroupResultList result) {
                result.grouptype = groupType;
                updateResult(this, 72, result, true);
            }
        }, new GetP2pDialGroupsTask(RequestUtils.createGetP2pDialGroupsParams(
                groupType, groupId)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 72, new RemoteErrorData(ex), false);
            }

            @Override
            protected void onSucceed(P2pDialGroupResultList target) {
                target.grouptype = groupType;
                updateResult(this, 72, target, true);
            }
        });
    }

    /**
     * 编辑亲情号码
     * 
     * @param name 名字
     * @param tel 手机号
     * @param position 号码位置
     */
    public void EditFamiliarityNumRequest(final int type, String name,
            String tel, int position) {
        // Edits a number entry with type, name, tel and position. The server Result is wrapped in
        // an EditFamiliarityNumResult together with the requested type before delivery as code 71,
        // so the listener receives the wrapper, not the Result.
        executeTask(true, new EditFamiliarityNumTask(
                RequestUtils.createEditFamiliarityNumberParams(type, name,
                        tel, position)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 71, new RemoteErrorData(ex),
                        false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                EditFamiliarityNumResult edittype_result = new EditFamiliarityNumResult();
                edittype_result.edittype = type;
                edittype_result.result = result;
                updateResult(this, 71, edittype_result, true);
            }
        }, new EditFamiliarityNumTask(RequestUtils.createEditFamiliarityNumberParams(
                type, name, tel, position)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 71, new RemoteErrorData(ex),
                        false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result target) {
                EditFamiliarityNumResult edittype_result = new EditFamiliarityNumResult();
                edittype_result.edittype = type;
                edittype_result.result = target;
                updateResult(this, 71, edittype_result, true);
            }
        });
    }

    /**
     * 获取校讯通的联系人，只回报失败
     */
    public void getXXTContact(String userid, String name, String type,
            int grouptype, int groupid) {
        // Requests the contacts. Only failures reach listeners, as code 73 with RemoteErrorData;
        // the String returned on success is not passed on.
        executeTask(true, new GetXXTContactTask(
                RequestUtils.createGetClassWorkContact(userid, name, type, grouptype,
                        groupid)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 73, new RemoteErrorData(ex),
                        false);
            }

            @Override
            protected void onSucceed(String result) {
            }

        }, new GetXXTContactTask(RequestUtils.createGetClassWorkContact(userid,
                name, type, grouptype, groupid)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 73, new RemoteErrorData(ex),
                        false);
            }

            @Override
            protected void onSucceed(String target) {
            }
        });
    }

    /**
     * 获取日志列表
     */
    public void getLog(String userid) {
        // First page of userid's logs, with a fixed 25 and start 0L, delivered as a ListLogResult
        // under code 175.
        executeTask(true, new GetLogsTask(RequestUtils.createGetLogsParams(
                userid, 25, 0L)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 175, new RemoteErrorData(ex), false);
            }

            @Override
            protected void onSucceed(ListLogResult result) {
                updateResult(this, 175, result, true);
            }
        }, new GetLogsTask(RequestUtils.createGetLogsParams(userid, 25, 0L)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 175, new RemoteErrorData(ex), false);
            }

            @Override
            protected void onSucceed(ListLogResult target) {
                updateResult(this, 175, target, true);
            }
        });
    }

    /**
     * 获取更多日志
     */
    public void getLogMore(String userid, long msgId) {

        // Logs of userid from msgId with the same fixed 25, reported as code 176.
        executeTask(true, new GetLogsTask(RequestUtils.createGetLogsParams(userid,
                25, msgId)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 176, new RemoteErrorData(ex),
                        false);
            }

            @Override
            protected void onSucceed(ListLogResult result) {
                updateResult(this, 176, result, true);
            }
        }, new GetLogsTask(RequestUtils.createGetLogsParams(userid, 25, msgId)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 176, new RemoteErrorData(ex),
                        false);
            }

            @Override
            protected void onSucceed(ListLogResult target) {
                updateResult(this, 176, target, true);
            }
        });
    }

    /**
     * 发送日志
     */
    public void sendLog(String userid, String title, String content,
            int flag) {

        // Sends a log entry with title, content and flag for userid, and reports the server Result
        // as code 177.
        executeTask(true, new SendLogTask(RequestUtils.createSendLogParams(userid,
                title, content, flag)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 177, new RemoteErrorData(ex), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                updateResult(this, 177, result, true);
            }
        }, new SendLogTask(RequestUtils.createSendLogParams(userid, title,
                content, flag)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 177, new RemoteErrorData(ex), false);
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result target) {
                updateResult(this, 177, target, true);
            }
        });

    }

    /**
     * 删除收藏项
     */
    public void delFavouriteMsg(String favoriteid, String currentuserid) {
        // Deletes favorite favoriteid for currentuserid. Each success first runs the task's own
        // onSucceed through super before listeners get code 213.
        executeTask(true,
                new FavoriteDelTask(RequestUtils.createFavoriteDelParams(favoriteid, currentuserid)) {

                    @Override
                    protected void onFailed(Exception ex) {
                        updateResult(this, 213, new RemoteErrorData(ex),
                                false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                        super.onSucceed(result);
                        updateResult(this, 213, result, true);
                    }
                }, new FavoriteDelTask(RequestUtils
                        .createFavoriteDelParams(favoriteid, currentuserid)) {

                    @Override
                    protected void onFailed(Exception ex) {
                        updateResult(this, 213, new RemoteErrorData(ex),
                                false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result target) {
                        super.onSucceed(target);
                        updateResult(this, 213, target, true);
                    }
                });
    }

    /**
     * 获取收藏列表
     */
    public void getFavouriteMsgs(String keyword, String currentuserid) {
        // Lists favorites matching keyword for currentuserid and delivers a FavoriteResult under
        // code 214.
        executeTask(true, new FavoriteGetTask(RequestUtils.createFavoriteListParams(
                keyword, currentuserid)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 214, new RemoteErrorData(ex), false);
            }

            @Override
            protected void onSucceed(FavoriteResult result) {
                updateResult(this, 214, result, true);
            }
        }, new FavoriteGetTask(RequestUtils.createFavoriteListParams(keyword,
                currentuserid)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 214, new RemoteErrorData(ex), false);
            }

            @Override
            protected void onSucceed(FavoriteResult target) {
                updateResult(this, 214, target, true);
            }
        });
    }

    /**
     * 获取签到日期列表
     */
    public void getSignDates(String year, String month) {
        // Fetches the sign-in dates of the given year and month as strings, delivered as a
        // ListSigninDatesResult under code 224.
        executeTask(true,
                new GetSignDatesTask(RequestUtils.createGetSignDateListParams(year,
                        month)) {

                    @Override
                    protected void onFailed(Exception ex) {
                        updateResult(this, 224, new RemoteErrorData(ex), false);
                    }

                    @Override
                    protected void onSucceed(ListSigninDatesResult result) {
                        updateResult(this, 224, result, true);
                    }
                }, new GetSignDatesTask(RequestUtils.createGetSignDateListParams(
                        year, month)) {

                    @Override
                    protected void onFailed(Exception ex) {
                        updateResult(this, 224, new RemoteErrorData(ex), false);
                    }

                    @Override
                    protected void onSucceed(ListSigninDatesResult target) {
                        updateResult(this, 224, target, true);
                    }
                });
    }

    /**
     * 获取任务列表
     */
    public void getUserTask(String page_size, String msgid) {

        // Fetches the user task list with page_size and msgid as strings, code 225.
        // getMoreUserTask sends the same parameters under 226.
        executeTask(true, new GetUserTaskListTask(RequestUtils.createGetUserTaskParams(
                page_size, msgid)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 225, new RemoteErrorData(ex), false);
            }

            @Override
            protected void onSucceed(ListUserTaskResult result) {
                updateResult(this, 225, result, true);
            }
        }, new GetUserTaskListTask(RequestUtils.createGetUserTaskParams(page_size,
                msgid)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 225, new RemoteErrorData(ex), false);
            }

            @Override
            protected void onSucceed(ListUserTaskResult result) {
                updateResult(this, 225, result, true);
            }
        });

    }

    /**
     * 获取更多任务列表
     */
    public void getMoreUserTask(String page_size, String msgid) {

        // Same request as getUserTask; only the result code differs, 226 instead of 225.
        executeTask(true, new GetUserTaskListTask(RequestUtils.createGetUserTaskParams(
                page_size, msgid)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 226, new RemoteErrorData(ex), false);
            }

            @Override
            protected void onSucceed(ListUserTaskResult result) {
                updateResult(this, 226, result, true);
            }
        }, new GetUserTaskListTask(RequestUtils.createGetUserTaskParams(page_size,
                msgid)) {

            @Override
            protected void onFailed(Exception ex) {
                updateResult(this, 226, new RemoteErrorData(ex), false);
            }

            @Override
            protected void onSucceed(ListUserTaskResult result) {
                updateResult(this, 226, result, true);
            }
        });

    }


    /**
     * 获取可领取的奖品列表（兑换）
     */
    public void getUserExchangeTask(long config_id) {
        // Requests the rewards for config_id and reports the server Result as code 227.
        executeTask(true,

                new GetExchangeRewardsTask(RequestUtils.createGetExchangeParams(config_id)) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 227, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                        TaskManager.this.updateResult(this, 227, result, true);

                    }

                },

                new GetExchangeRewardsTask(RequestUtils.createGetExchangeParams(config_id)) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 227, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                        TaskManager.this.updateResult(this, 227, result, true);
                    }

                }

        );


    }

    /**
     * 获取可显示的任务
     */
    public void isTaskTask(int page_size, int msgid) {
        // Fetches the tasks to show with page_size and msgid. A SchoolException is turned into a
        // ListEventTaskResult carrying its result and description, so listeners on 228 get the
        // same result type on both paths and must read its code.
        executeTask(true,


                new IsTaskTask(RequestUtils.createGetIsTaskParams(page_size, msgid)) {

                    @Override
                    protected void onFailed(Exception result) {
                        if (result instanceof SchoolException) {
                            SchoolException se = (SchoolException) result;
                            ListEventTaskResult lr = new ListEventTaskResult();
                            lr.setResult(se.getResult());
                            lr.setDesc(se.getDesc());
                            // The true flag is deliberate for this branch, as in isSignin,
                            // modifyNickname and Teacherp2pDialRequest. Other failure paths report false.
                            TaskManager.this.updateResult(this, 228, lr, true);
                        } else {
                            TaskManager.this.updateResult(this, 228, new RemoteErrorData(result), false);
                        }
                    }

                    @Override
                    protected void onSucceed(ListEventTaskResult result) {
                        Log.e("任务", "获取任务成功");
                        TaskManager.this.updateResult(this, 228, result, true);
                    }

                },

                new IsTaskTask(RequestUtils.createGetIsTaskParams(page_size, msgid)) {

                    @Override
                    protected void onFailed(Exception result) {
                        if (result instanceof SchoolException) {
                            SchoolException se = (SchoolException) result;
                            ListEventTaskResult lr = new ListEventTaskResult();
                            lr.setResult(se.getResult());
                            lr.setDesc(se.getDesc());
                            TaskManager.this.updateResult(this, 228, lr, true);
                        } else {
                            TaskManager.this.updateResult(this, 228, new RemoteErrorData(result), false);
                        }
                    }

                    @Override
                    protected void onSucceed(ListEventTaskResult result) {
                        Log.e("任务", "获取任务成功");
                        TaskManager.this.updateResult(this, 228, result, true);
                    }

                }

        );
    }

    /**
     * 承接任务列表
     */
    public void getAcceptTask() {
        // Sends the accept request with an empty Bundle and reports the server Result as code 229.
        executeTask(true,


                new AcceptAllTask(new Bundle()) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 229, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                        TaskManager.this.updateResult(this, 229, result, true);
                    }

                },

                new AcceptAllTask(new Bundle()) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 229, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                        TaskManager.this.updateResult(this, 229, result, true);
                    }

                }

        );
    }

    /**
     * 获取领奖标签
     */
    public void getGiftBox(int award_type) {
        // Fetches the gift box for award_type, delivered as a GiftResult under code 230.
        executeTask(true,

                new GetGiftBoxTask(RequestUtils.createGetGiftBoxParams(award_type)) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 230, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(GiftResult result) {
                        TaskManager.this.updateResult(this, 230, result, true);
                    }

                },

                new GetGiftBoxTask(RequestUtils.createGetGiftBoxParams(award_type)) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 230, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(GiftResult result) {
                        TaskManager.this.updateResult(this, 230, result, true);
                    }

                }
        );
    }

    /**
     * 获取兑换记录
     */
    public void getExchangeRecordTask(int page_size, int msgid) {
        // First exchange record page from an int msgid, delivered under code 231.
        executeTask(true,

                new GetExchangeRecordTaskListTask(RequestUtils.createGetExchangeRecordParams(page_size, msgid)) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 231, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(ListExchangeRecordTaskResult result) {
                        TaskManager.this.updateResult(this, 231, result, true);
                    }

                },

                new GetExchangeRecordTaskListTask(RequestUtils.createGetExchangeRecordParams(page_size, msgid)) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 231, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(ListExchangeRecordTaskResult result) {
                        TaskManager.this.updateResult(this, 231, result, true);
                    }

                }

        );
    }

    /**
     * 获取兑换记录
     */
    public void getMoreExchangeRecordTask(int page_size, long msgid) {
        // Exchange records from a long msgid, the only difference from getExchangeRecordTask
        // besides its code 232.
        executeTask(true,

                new GetExchangeRecordTaskListTask(RequestUtils.createGetExchangeRecordParams(page_size, msgid)) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 232, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(ListExchangeRecordTaskResult result) {
                        TaskManager.this.updateResult(this, 232, result, true);
                    }

                },

                new GetExchangeRecordTaskListTask(RequestUtils.createGetExchangeRecordParams(page_size, msgid)) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 232, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(ListExchangeRecordTaskResult result) {
                        TaskManager.this.updateResult(this, 232, result, true);
                    }

                }

        );
    }

    /**
     * 获取兑换列表信息
     */
    public void getGetConfigListTask() {
        // Fetches the exchange configuration list with an empty Bundle, delivered as a
        // ListDataConfigResult under code 233.
        executeTask(true,
                new GetConfigListTask(new Bundle()) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 233, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(ListDataConfigResult result) {
                        TaskManager.this.updateResult(this, 233, result, true);
                    }

                },

                new GetConfigListTask(new Bundle()) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 233, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(ListDataConfigResult result) {
                        TaskManager.this.updateResult(this, 233, result, true);
                    }

                }
        );
    }

    /**
     * 获取任务列表信息
     */
    public void getActionListTask(int taskid) {
        // Fetches the action list of taskid, delivered as a ListActionTaskResult under code 234.
        executeTask(true,
                new GetActionListTask(RequestUtils.createGetActionListParams(taskid)) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 234, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(ListActionTaskResult result) {
                        TaskManager.this.updateResult(this, 234, result, true);
                    }

                },

                new GetActionListTask(RequestUtils.createGetActionListParams(taskid)) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 234, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(ListActionTaskResult result) {
                        TaskManager.this.updateResult(this, 234, result, true);
                    }

                }
        );
    }

    /**
     * 获取发送状态报告
     */
    public void getSmsStatusReportListTask(String timestamp, String msg_id) {
        // Fetches SMS status reports for the timestamp and msg_id strings and delivers code 235.
        // Both the task and its twin log on each outcome.
        executeTask(true,
                new GetSmsStatusReportListTask(RequestUtils.createGetSmsStatusReportListParams(timestamp, msg_id)) {

                    @Override
                    protected void onFailed(Exception result) {
                        Log.e("getSmsStatusReportListTask", "获取发送状态报告失败");
                        TaskManager.this.updateResult(this, 235, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(ListSmsStatusReportTaskResult result) {
                        Log.e("getSmsStatusReportListTask", "获取发送状态报告---成功");
                        TaskManager.this.updateResult(this, 235, result, true);
                    }

                },

                new GetSmsStatusReportListTask(RequestUtils.createGetSmsStatusReportListParams(timestamp, msg_id)) {

                    @Override
                    protected void onFailed(Exception result) {
                        Log.e("getSmsStatusReportListTask", "获取发送状态报告失败");
                        TaskManager.this.updateResult(this, 235, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(ListSmsStatusReportTaskResult result) {
                        Log.e("getSmsStatusReportListTask", "获取发送状态报告---成功");
                        TaskManager.this.updateResult(this, 235, result, true);
                    }

                }
        );
    }


    /**
     * 获取反馈接口
     */
    public void getFeedbackTask(String feedbackString) {
        // Sends the feedback text straight to FeedbackTask, with no parameter builder involved,
        // and reports the server Result as code 236.
        executeTask(true, new FeedbackTask(feedbackString) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 236, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                        TaskManager.this.updateResult(this, 236, result, true);
                    }

                },

                new FeedbackTask(feedbackString) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 236, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                        TaskManager.this.updateResult(this, 236, result, true);
                    }

                }
        );
    }

    /**
     * 同步用户信息
     */
    public void syncUserInfo(String userId) {
        // Fetches the user info of userId, passing "3" as the second builder argument, and
        // delivers an IndividualInfo under code 242.
        executeTask(true,
                new GetIndividialInfoTask(RequestUtils.createGetIndividualParams(userId, String.valueOf(3))) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 242, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(IndividualInfo result) {
                        TaskManager.this.updateResult(this, 242, result, true);
                    }

                },

                new GetIndividialInfoTask(RequestUtils.createGetIndividualParams(userId, String.valueOf(3))) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 242, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(IndividualInfo result) {
                        TaskManager.this.updateResult(this, 242, result, true);
                    }

                }
        );
    }

    /**
     * 创建群组
     */
    public void getHjCreateGroupTask(String name, String desc) {
        // Creates a group named name with desc and reports the server Result as code 237.
        executeTask(true,
                new HjCreateGroupTask(RequestUtils.creatNewGroupParams(name, desc)) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 237, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                        TaskManager.this.updateResult(this, 237, result, true);
                    }

                },

                new HjCreateGroupTask(RequestUtils.creatNewGroupParams(name, desc)) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 237, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                        TaskManager.this.updateResult(this, 237, result, true);
                    }

                }
        );
    }

    /**
     * 群组成员列表
     */
    public void getGroupMemberListTask(String id, String type) {
        // Lists the members of group id for the given type, delivered as a GroupMemberList under
        // code 238.
        executeTask(true,
                new GroupMemberListTask(RequestUtils.createGroupMemberListParams(id, type)) {

                    @Override
                    protected void onFailed(Exception result) {
                        Log.e("getGroupMemberListTask", "获取群组成员列表-失败");
                        TaskManager.this.updateResult(this, 238, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(GroupMemberList result) {

                        TaskManager.this.updateResult(this, 238, result, true);
                    }

                },

                new GroupMemberListTask(RequestUtils.createGroupMemberListParams(id, type)) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 238, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(GroupMemberList result) {
                        TaskManager.this.updateResult(this, 238, result, true);
                    }

                }
        );
    }

    /**
     * 可邀请成员列表
     */
    public void getInviteMemberListTask(String group_id) {
        // Lists the users that can be invited to group_id, delivered as a GroupMemberList under
        // code 239.
        executeTask(true,
                new InviteMemberListTask(RequestUtils.createInviteMemberParams(group_id)) {

                    @Override
                    protected void onFailed(Exception result) {
                        Log.e(TAG + " getInviteMemberListTask", "获取可邀请的成员列表---失败");
                        TaskManager.this.updateResult(this, 239, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(GroupMemberList result) {
                        TaskManager.this.updateResult(this, 239, result, true);
                    }

                },

                new InviteMemberListTask(RequestUtils.createInviteMemberParams(group_id)) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 239, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(GroupMemberList result) {
                        TaskManager.this.updateResult(this, 239, result, true);
                    }

                }
        );
    }

    /**
     * 邀请
     */
    public void getInviteResultTask(String group_id, String user_id, String userName) {
        // Invites user_id with userName into group_id and reports the server Result as code 240.
        executeTask(true,
                new InviteGroupTask(RequestUtils.createInviteGroupParams(group_id, user_id, userName)) {

                    @Override
                    protected void onFailed(Exception result) {
                        Log.e(TAG + " getInviteResultTask", "邀请---失败");
                        TaskManager.this.updateResult(this, 240, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                        TaskManager.this.updateResult(this, 240, result, true);
                    }

                },

                new InviteGroupTask(RequestUtils.createInviteGroupParams(group_id, user_id, userName)) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 240, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                        TaskManager.this.updateResult(this, 240, result, true);
                    }

                }
        );
    }

    /**
     * 移除
     */
    public void getHjQuitGroupTask(String goup_id, String user_id) {
        // Removes user_id from the group goup_id and reports the server Result as code 241. Both
        // the task and its twin log on failure.
        executeTask(true,
                new HjQuitGroupTask(RequestUtils.creatQuitGroupParams(goup_id, user_id)) {

                    @Override
                    protected void onFailed(Exception result) {
                        Log.e(TAG + " getHjQuitGroupTask", "移除---失败");
                        TaskManager.this.updateResult(this, 241, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                        TaskManager.this.updateResult(this, 241, result, true);
                    }

                },

                new HjQuitGroupTask(RequestUtils.creatQuitGroupParams(goup_id, user_id)) {

                    @Override
                    protected void onFailed(Exception result) {
                        Log.e(TAG + " getHjQuitGroupTask", "移除---失败");
                        TaskManager.this.updateResult(this, 241, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                        TaskManager.this.updateResult(this, 241, result, true);
                    }

                }
        );
    }

    /**
     * 应用中心
     */
    public void getSpecialAppTask() {
        // Fetches the app center list with no caller arguments, delivered as a
        // ListSpecialAppResult under code 245.
        executeTask(true,
                new GetSpecialAppTask(RequestUtils.createGetSpecialAppListParams()) {

                    @Override
                    protected void onFailed(Exception result) {
                        Log.e(TAG + " getSpecialAppTask", "应用中心---失败");
                        TaskManager.this.updateResult(this, 245, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(ListSpecialAppResult result) {
                        TaskManager.this.updateResult(this, 245, result, true);
                    }

                },

                new GetSpecialAppTask(RequestUtils.createGetSpecialAppListParams()) {

                    @Override
                    protected void onFailed(Exception result) {
                        Log.e(TAG + " getSpecialAppTask", "应用中心-移除---失败");
                        TaskManager.this.updateResult(this, 245, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(ListSpecialAppResult result) {
                        TaskManager.this.updateResult(this, 245, result, true);
                    }

                }
        );
    }

    /**
     * 退出 iClass
     */
    public void getLogoutIClassTask(String iClassToken) {
        // Logs out with iClassToken and reports code 246. getLogoutXXTTask uses the same parameter
        // builder with another token and reports 247.
        executeTask(true,
                new LogoutIClassTask(RequestUtils.createGetLogoutParams(iClassToken)) {

                    @Override
                    protected void onFailed(Exception result) {
                        Log.e(TAG + " getLogoutXXTTask", "退出iclass------失败");
                        TaskManager.this.updateResult(this, 246, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                        TaskManager.this.updateResult(this, 246, result, true);
                    }

                },

                new LogoutIClassTask(RequestUtils.createGetLogoutParams(iClassToken)) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 246, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                        TaskManager.this.updateResult(this, 246, result, true);
                    }

                }
        );
    }

    /**
     * 退出 xxt
     */
    public void getLogoutXXTTask(String xxtToken) {
        // Logs out with xxtToken and reports code 247. As with every task here, a twin is passed,
        // so an expired token can re-run the logout once after re-login if the task needs
        // authentication.
        executeTask(true,
                new LogoutXXTTask(RequestUtils.createGetLogoutParams(xxtToken)) {

                    @Override
                    protected void onFailed(Exception result) {
                        Log.e(TAG + " getLogoutXXTTask", "退出 xxt------失败");
                        TaskManager.this.updateResult(this, 247, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                        TaskManager.this.updateResult(this, 247, result, true);
                    }

                },

                new LogoutXXTTask(RequestUtils.createGetLogoutParams(xxtToken)) {

                    @Override
                    protected void onFailed(Exception result) {
                        TaskManager.this.updateResult(this, 247, new RemoteErrorData(result), false);
                    }

                    @Override
                    protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                        TaskManager.this.updateResult(this, 247, result, true);
                    }

                }
        );
    }
}
