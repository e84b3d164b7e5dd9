/*
 * A started service that signs the stored account in through an OAuth task, then fetches the
 * user's profile and caches it in a file. Each start cancels the previous login and profile tasks
 * and deletes the cached file before starting again. When a token arrives, the account is synced,
 * the token is stored under the account name, and a profile request follows. The saved profile is
 * then reported to the shared task manager. Failures in either step are only logged.
 */
package com.ralsarex.mobile72.hjnew.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ralsarex.mobile72.hjnew.AccountManager;
import com.ralsarex.mobile72.hjnew.Consts;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.activity.utils.CleanUtil;
import com.ralsarex.mobile72.hjnew.data.Account;
import com.ralsarex.mobile72.hjnew.data.shequ.AccessToken;
import com.ralsarex.mobile72.hjnew.data.shequ.User;
import com.ralsarex.mobile72.hjnew.task.AbstractAsyncRequestTask;
import com.ralsarex.mobile72.hjnew.task.network.RequestUtils;
import com.ralsarex.mobile72.hjnew.task.shequ.GetUserInfoTask;
import com.ralsarex.mobile72.hjnew.task.shequ.OAuthTask;
import com.ralsarex.mobile72.hjnew.task.shequ.SheQuRequestUtils;
import com.ralsarex.mobile72.hjnew.utils.FileUtil;
import com.ralsarex.mobile72.hjnew.utils.L;

public class LoginSqService extends Service implements Consts.DATA_TYPE {

	private AccountManager mAccountManager;
	private OAuthTask mOAuthTask;
	private GetUserInfoTask getUserInfo;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service only does work when it is started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mAccountManager = SchoolApp.getInstance().getAccountManager();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		doLogin();
	}

	private void doLogin() {
		// Cancelling earlier tasks first stops a repeated start from running two overlapping
		// logins.
		CleanUtil.cancelTask(mOAuthTask);
		CleanUtil.cancelTask(getUserInfo);
		// The cached profile is removed up front, so a failed login leaves no stale profile
		// behind.
		FileUtil.deleteFile(getApplicationContext().getFilesDir() + "/" + "user");
		Account account = mAccountManager.getAccount();
		// Without a stored account nothing more runs, but the cached file is already gone.
		if (account == null)
			return;
		// The login name is prefixed, so account "abc" logs in as "SH_abc" with user type 1.
		String name = "SH_" + account.getAccountName();
		String password = account.getAccountPassword();
		int userType = 1;
		mOAuthTask = new OAuthTask(SheQuRequestUtils.createOAuthParams(name,
				password, userType)) {

			@Override
			protected void onFailed(Exception ex) {
				L.d(this, "chat service login is fail");
				
			}

			@Override
			protected void onSucceed(AccessToken result) {
				L.d(this, "chat service login is success");
				onLoginSucced(result);
			}
		};
		mOAuthTask.execute();
	}

	private void onLoginSucced(AccessToken result) {
		mAccountManager.sync(false);
		Account account = mAccountManager.getAccount();
		SchoolApp.getInstance()
				.getDataSource()
				.updateAccountSheQuAccessToken(account.getAccountName(),
						result.getAccessToken());

		mAccountManager.sync(false);
		
		//获取牛人信息
		getUserInfo = new GetUserInfoTask(true, AbstractAsyncRequestTask.RequestMethod.GET, RequestUtils.getUserInfo("")) {

			@Override
			protected void onFailed(Exception ex) {
				L.d(this, "GetUserInfoTask is fail");
			}

			@Override
			protected void onSucceed(User result) {
				L.d(this, "GetUserInfoTask is success");
				// The profile is written to the same path that doLogin deletes.
				FileUtil.saveUser(result, LoginSqService.this.getApplicationContext().getFilesDir() + "/" + "user");
				SchoolApp.getInstance().getTaskManager().updateResult(this, 58, null, true);
			}
		};
		
		getUserInfo.execute();
		
	}

}
