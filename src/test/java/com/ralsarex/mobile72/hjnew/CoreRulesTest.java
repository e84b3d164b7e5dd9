/*
 * Robolectric tests under SchoolApp of three core rules. The first checks that the default account
 * survives a new database helper and leaves the defaults on logout while staying in the login
 * history. The second checks that passwords hash with MD5 and that encrypt gives Base64 which
 * decodes back to its input. The third checks that onRequestFail shows one toast for each known
 * failure and none for an expired token or an unrelated exception.
 */
package com.ralsarex.mobile72.hjnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.util.Base64;

import com.ralsarex.mobile72.hjnew.activity.base.BaseActivity;
import com.ralsarex.mobile72.hjnew.data.Account;
import com.ralsarex.mobile72.hjnew.data.RemoteErrorData;
import com.ralsarex.mobile72.hjnew.datasource.DataSource;
import com.ralsarex.mobile72.hjnew.datasource.database.SchoolDB;
import com.ralsarex.mobile72.hjnew.exceptions.NetworkNotAvaiableException;
import com.ralsarex.mobile72.hjnew.exceptions.SchoolException;
import com.ralsarex.mobile72.hjnew.exceptions.ServerException;
import com.ralsarex.mobile72.hjnew.exceptions.TokenExpiresException;
import com.ralsarex.mobile72.hjnew.utils.Utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = SchoolApp.class)
public class CoreRulesTest {

	/** Exposes BaseActivity.onRequestFail. */
	public static class FailingActivity extends BaseActivity {
		/**
		 * Wraps the exception in the error data a failed request carries.
		 */
		void fail(Exception e) {
			onRequestFail(new RemoteErrorData(e));
		}
	}

	/**
	 * A null password leaves the column out of the values instead of storing null, and the second
	 * login relies on that.
	 */
	private static ContentValues login(String name, String password, String token) {
		ContentValues cv = new ContentValues();
		cv.put("account_name", name);
		if (password != null) {
			cv.put("account_password", password);
		}
		cv.put("user_type", 1);
		cv.put("xxt_access_token", token);
		// Together with clearDefaultAccount before each add, this makes the added row the one
		// default account.
		cv.put("flag_is_default", 1);
		return cv;
	}

	@Test
	public void accountSurvivesRestartUntilLogout() {
		Context context = RuntimeEnvironment.getApplication();
		SchoolDB db = new SchoolDB(context);
		DataSource dataSource = new DataSource(db);
		// Removes any default already stored, so the restart can only find this login.
		dataSource.clearDefaultAccount();
		dataSource.addAccount(login("t1", "secret", "tok1"));
		// a later login of the same name without the password keeps the stored one
		dataSource.clearDefaultAccount();
		dataSource.addAccount(login("t1", null, "tok2"));
		// Closing the helper means the next one reads only what reached the database file.
		db.close();

		// restart: a new database helper and manager over the same file
		SchoolDB db2 = new SchoolDB(context);
		AccountManager restarted = new AccountManager(context, db2);
		Account account = restarted.getAccount();
		assertEquals("t1", account.getAccountName());
		assertEquals("secret", account.getAccountPassword());
		// Checking tok2 beside secret shows the second login changed the token but not the
		// password.
		assertEquals("tok2", account.getXxtAccessToken());
		assertEquals(1, account.getUserType());

		restarted.logout();
		assertNull(restarted.getAccount());
		db2.close();
		// A third helper checks that logout also changed what a later restart reads, not just the
		// manager's memory.
		SchoolDB db3 = new SchoolDB(context);
		assertNull(new AccountManager(context, db3).getAccount());
		// still offered in the login history
		assertEquals("t1", new DataSource(db3).getAccounts()[0].getAccountName());
		db3.close();
	}

	@Test
	public void passwordMd5AndExtendEncoding() {
		// Hashes are expected as 32 lower-case hex digits.
		assertEquals("e10adc3949ba59abbe56e057f20f883e", Utilities.md5("123456"));
		// The input is three comma-joined fields. The output must be Base64 without line breaks
		// that decodes as UTF-8 to the same text.
		String extend = SchoolApp.getInstance().encrypt("tok,20260101120000,7");
		assertEquals("tok,20260101120000,7",
				new String(Base64.decode(extend, Base64.NO_WRAP), StandardCharsets.UTF_8));
	}

	@Test
	public void onRequestFailShowsOneMessagePerException() {
		FailingActivity activity = Robolectric.buildActivity(FailingActivity.class).create().get();

		activity.fail(new NetworkNotAvaiableException());
		assertEquals(activity.getString(R.string.network_not_avaiable), ShadowToast.getTextOfLatestToast());
		activity.fail(new ServerException(500, "Internal Server Error"));
		assertEquals(activity.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
		// A SchoolException's own message is shown as it is, not mapped to a string resource.
		activity.fail(new SchoolException(0, "密码错误"));
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

		// Taking the count before the last two failures means an unchanged count proves neither of
		// them showed a toast.
		int shown = ShadowToast.shownToastCount();
		activity.fail(new TokenExpiresException());
		activity.fail(new IllegalStateException());
		assertEquals(shown, ShadowToast.shownToastCount());
	}
}
