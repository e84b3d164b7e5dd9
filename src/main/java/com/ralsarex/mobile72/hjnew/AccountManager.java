package com.ralsarex.mobile72.hjnew;

import android.content.Context;

import com.ralsarex.mobile72.hjnew.data.Account;
import com.ralsarex.mobile72.hjnew.datasource.database.SchoolDB;
import com.ralsarex.mobile72.hjnew.utils.AppNewMsgAlarm;

/**
 * The logged-in account: the default account row of SchoolDB, kept in memory. A login stores its
 * row as the default (DataSource.addAccount) and then calls sync; logout clears the default flag.
 * Because the flag is in the database, the account survives a restart of the app.
 */
public class AccountManager {

	private final Context mContext;

	private final SchoolDB mDB;

	private Account mAccount;

	public AccountManager(Context context, SchoolDB db) {
		mContext = context;
		mDB = db;
		mAccount = mDB.getDefaultAccount();
	}

	/**
	 * The account as last read from the database, null when nobody is logged in.
	 */
	public Account getAccount() {
		return mAccount;
	}

	/**
	 * Reads the account from the database without touching the one kept in memory.
	 */
	public Account getAccountFromdb() {
		return mDB.getDefaultAccount();
	}

	/**
	 * Reloads the account from the database after its row changed. With notify,
	 * notifyAccountChanged follows.
	 */
	public void sync(boolean notify) {
		mAccount = mDB.getDefaultAccount();
		if (notify) {
			notifyAccountChanged();
		}
	}

	/**
	 * Applies the account's own settings after it changed: the new-message alarm follows its rate.
	 */
	public void notifyAccountChanged() {
		if (mAccount != null) {
			AppNewMsgAlarm.updateAlarm(mContext, mAccount.getAccountName());
		}
	}

	/**
	 * Leaves the account stored (for the login history) but no longer the default one, so nobody
	 * is logged in, now or after a restart. Its new-message alarm stops.
	 */
	public void logout() {
		if (mAccount != null) {
			mDB.setDefaultAccount(mAccount.getAccountName(), false);
		}
		mAccount = null;
		AppNewMsgAlarm.stopAlarm(mContext);
	}
}
