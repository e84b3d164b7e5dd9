/*
 * Drives the app the way a user does, from the manifest's launcher activity through help pages,
 * login, password reset, update dialogs and the main screen's tabs, against SchoolServer under
 * Robolectric. Instead of the shared Screens helpers the class keeps its own list of controllers
 * and its own polling: nextStarted takes the next intent the application started, follow checks
 * that it names the expected screen and builds it, and waitUntil advances the main looper clock
 * while destroying screens that finish. Update tests edit the version in the server's seed before
 * starting the app, so the start sees a newer version.
 */
package com.ralsarex.mobile72.hjnew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.data.Account;
import com.ralsarex.mobile72.hjnew.fragment.main.ChatContactExpandableListFragment;
import com.ralsarex.mobile72.hjnew.fragment.main.ChatsFragment;
import com.ralsarex.mobile72.hjnew.fragment.main.DiscoveryFragment;
import com.ralsarex.mobile72.hjnew.fragment.main.InteractionFragment;
import com.ralsarex.mobile72.hjnew.fragment.main.PersonalSettingFragment;
import com.ralsarex.mobile72.hjnew.standin.AccountCommands;
import com.ralsarex.mobile72.hjnew.standin.Request;
import com.ralsarex.mobile72.hjnew.standin.SchoolServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Start, log in, reset password and the main screen, driven from the launcher against the
 * stand-in school server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {

	/**
	 * The Robolectric application, whose shadow holds the queue of started intents and whose
	 * package info carries the installed versionCode.
	 */
	private Application mApp;

	/** The screens opened so far; a finishing one is destroyed as the system would. */
	private final List<ActivityController<?>> mScreens = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		SchoolServer.start();
		SchoolServer.reset();
		// Taken after the server is reset, so each test sees the application Robolectric set up
		// for it.
		mApp = RuntimeEnvironment.getApplication();
	}

	@Test
	public void aFreshInstallShowsTheHelpPagesOncePerVersionThenLogin() {
		// A first start shows the help pages; leaving them leads on to login.
		startApp();
		leaveHelp(follow(nextStarted(), HelpActivity.class));
		follow(nextStarted(), LoginActivity.class);

		// A second start with the same version goes straight to login.
		startApp();
		follow(nextStarted(), LoginActivity.class);

		// Raising the installed versionCode to 2 makes the help pages come back, so they are shown
		// once per version code.
		shadowOf(mApp.getPackageManager()).getInternalMutablePackageInfo(mApp.getPackageName()).versionCode = 2;
		startApp();
		follow(nextStarted(), HelpActivity.class);
	}

	@Test
	public void aStartAfterLoginOpensTheMainScreen() {
		login(openLogin(), "teacher", "teacher123");
		follow(nextStarted(), MainActivity.class);

		// With a stored account the launcher skips help and login and opens the main screen.
		startApp();
		follow(nextStarted(), MainActivity.class);
	}

	@Test
	public void theRightPasswordStoresTheAccountAndOpensTheMainScreen() {
		LoginActivity login = openLogin();
		login(login, "teacher", "teacher123");

		follow(nextStarted(), MainActivity.class);
		assertTrue(login.isFinishing());
		Account account = SchoolApp.getInstance().getAccountManager().getAccount();
		assertEquals("teacher", account.getAccountName());
		// The login also stores a non-empty access token for the chat connection alongside the
		// account name.
		assertFalse(account.getimAccessToken().isEmpty());
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() {
		LoginActivity login = openLogin();
		login(login, "teacher", "wrong");

		waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(mApp).getNextStartedActivity());
		assertNull(SchoolApp.getInstance().getAccountManager().getAccount());
		// A failed login hides the progress bar again and stores no account.
		assertEquals(View.GONE, login.findViewById(R.id.login_progressbar).getVisibility());
	}

	@Test
	public void anEmptyUserNameOrPasswordIsRefusedWithoutARequest() {
		LoginActivity login = openLogin();
		// Held to prove at the end that neither refused attempt reached the server.
		Request before = SchoolServer.lastRequest();
		String refused = mApp.getString(R.string.empty_username_password);

		login(login, "", "teacher123");
		assertEquals(refused, ShadowToast.getTextOfLatestToast());
		// Clearing the toasts makes the second assertion depend on the second attempt, not on the
		// first toast.
		ShadowToast.reset();
		login(login, "teacher", "");
		assertEquals(refused, ShadowToast.getTextOfLatestToast());

		// A second of looper time gives any request that had been posted the chance to go out
		// before the check.
		idle(1000);
		assertSame(before, SchoolServer.lastRequest());
	}

	@Test
	public void aResetPasswordIsTheOneTheNextLoginNeeds() {
		LoginActivity login = openLogin();
		login.findViewById(R.id.reset_password_link).performClick();
		ResetPasswordActivity reset = follow(nextStarted(), ResetPasswordActivity.class);
		text(reset, R.id.input_username, "teacher");
		Button getCode = (Button) reset.findViewById(R.id.get_verification_code_btn);
		getCode.performClick();
		// The code is read back from the server, and the button turns disabled once a code has
		// been sent.
		waitUntil(() -> AccountCommands.vcode("teacher") != null && !getCode.isEnabled());

		text(reset, R.id.input_varification_code, AccountCommands.vcode("teacher"));
		text(reset, R.id.input_conform_new_password, "fresh456");
		// The new password field is still empty while only its confirmation is set, so the screen
		// refuses with password_null.
		reset.findViewById(R.id.reset_password_button1).performClick();
		assertEquals(mApp.getString(R.string.password_null), ShadowToast.getTextOfLatestToast());
		text(reset, R.id.input_new_password, "fresh456");
		text(reset, R.id.input_conform_new_password, "fresh456");
		reset.findViewById(R.id.reset_password_button1).performClick();
		waitUntil(reset::isFinishing);

		// The old password is refused after the reset; the new one then reaches the main screen.
		login(login, "teacher", "teacher123");
		waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		login(login, "teacher", "fresh456");
		follow(nextStarted(), MainActivity.class);
	}

	@Test
	public void theMainScreensTabsSwitch() {
		login(openLogin(), "teacher", "teacher123");
		MainActivity main = follow(nextStarted(), MainActivity.class);
		// The main screen keeps a static reference to its live instance, which must be this one.
		assertSame(main, MainActivity.getCurrentInstance());

		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		LinearLayout tabs = (LinearLayout) main.findViewById(android.R.id.tabs);
		FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
		Class<?>[] order = { ChatsFragment.class, ChatContactExpandableListFragment.class,
				InteractionFragment.class, DiscoveryFragment.class, PersonalSettingFragment.class };
		assertEquals(order.length, tabs.getChildCount());
		for (int i = 0; i < order.length; i++) {
			assertEquals(order[i], adapter.getItem(i).getClass());
		}
		assertEquals(0, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(0).isSelected());

		// The non-sequential order makes each click jump over tabs and end back on tab 0; after
		// each one exactly the clicked tab is selected.
		for (int tab : new int[] { 3, 1, 4, 2, 0 }) {
			tabs.getChildAt(tab).performClick();
			idle(100);
			assertEquals(tab, pager.getCurrentItem());
			for (int i = 0; i < tabs.getChildCount(); i++) {
				assertEquals(i == tab, tabs.getChildAt(i).isSelected());
			}
		}
	}

	@Test
	public void aForcedUpdateOffersOnlyUpdateOrExit() {
		// The server now reports version 2; with force set the start shows an update dialog that
		// cannot be cancelled.
		newVersion(true);
		Activity splash = startApp();
		Dialog dialog = waitForDialog();

		assertFalse(shadowOf(dialog).isCancelable());
		Button update = (Button) dialog.findViewById(R.id.dialog_button1);
		Button exit = (Button) dialog.findViewById(R.id.dialog_button2);
		assertEquals(mApp.getString(R.string.verisonupdate_ok), update.getText().toString());
		assertEquals(mApp.getString(R.string.verisonupdate_exit), exit.getText().toString());

		// Update opens the download address in a view intent and does not close the dialog, so
		// exit can still be tapped.
		update.performClick();
		Intent browser = shadowOf(mApp).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertTrue(browser.getDataString().endsWith("/classSpace/download/hjnew.apk"));

		// Exit finishes the splash screen; five more seconds of looper time start nothing, so the
		// start does not go on after exit.
		exit.performClick();
		assertTrue(splash.isFinishing());
		idle(5000);
		assertNull(shadowOf(mApp).getNextStartedActivity());
	}

	@Test
	public void anOptionalUpdateCanBePutOff() {
		// Without force the dialog can be cancelled, and putting the update off continues the
		// normal start to the help pages.
		newVersion(false);
		startApp();
		Dialog dialog = waitForDialog();

		assertTrue(shadowOf(dialog).isCancelable());
		Button later = (Button) dialog.findViewById(R.id.dialog_button2);
		assertEquals(mApp.getString(R.string.cancel_update), later.getText().toString());
		later.performClick();

		follow(nextStarted(), HelpActivity.class);
	}

	@Test
	public void backingOutOfAnOptionalUpdatePutsItOffToo() {
		newVersion(false);
		startApp();
		// The back key on the optional dialog acts like putting the update off.
		waitForDialog().onBackPressed();

		follow(nextStarted(), HelpActivity.class);
	}

	@Test
	public void theStartFetchesTheNoticesTheNoticeListShows() {
		startApp();
		// The start itself loads the two seeded notices into the data source, before any notice
		// screen exists.
		waitUntil(() -> SchoolApp.getInstance().getDataSource().getNotices().size() == 2);
		// The notice list is opened directly from an intent, as no click path is used here.
		NoticeListActivity notices = open(NoticeListActivity.class, new Intent(mApp, NoticeListActivity.class));
		ListView list = (ListView) notices.findViewById(R.id.notice_list);
		waitUntil(() -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("新版客户端发布", ((TextView) row.findViewById(R.id.sender_name)).getText().toString());
		assertEquals("新版支持签到送流量，欢迎升级体验。", ((TextView) row.findViewById(R.id.msg_content)).getText().toString());
	}

	// helpers

	/** Starts the manifest's launcher activity, as the home screen does. */
	@SuppressWarnings("unchecked")
	private Activity startApp() {
		// The launch intent comes from the manifest, so the test follows whichever activity it
		// names.
		Intent launch = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
		try {
			// The class name in the intent's component is turned into a class so it can be built;
			// a missing class fails the test.
			Class<? extends Activity> launcher = (Class<? extends Activity>) Class
					.forName(launch.getComponent().getClassName());
			return open(launcher, launch);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens the screen the intent names, after checking it is the expected one. */
	private <T extends Activity> T follow(Intent intent, Class<T> expected) {
		// A null intent means nothing was started while nextStarted polled.
		assertNotNull("no screen was started", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return open(expected, intent);
	}

	private <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup runs the screen through create, start and resume and makes it visible; keeping the
		// controller lets waitUntil destroy it once it finishes.
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		mScreens.add(controller);
		return controller.get();
	}

	/** From the launcher, through the help pages, to the login screen. */
	private LoginActivity openLogin() {
		startApp();
		leaveHelp(follow(nextStarted(), HelpActivity.class));
		return follow(nextStarted(), LoginActivity.class);
	}

	/** Turns to the last help page and taps the button shown there. */
	private static void leaveHelp(HelpActivity help) {
		ViewPager pager = (ViewPager) help.findViewById(R.id.helpviewpage);
		View leave = help.findViewById(R.id.HelpBtn);
		// The leave button is hidden until the last help page is shown.
		assertEquals(View.GONE, leave.getVisibility());
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		assertEquals(View.VISIBLE, leave.getVisibility());
		leave.performClick();
	}

	private static void login(LoginActivity login, String username, String password) {
		text(login, R.id.input_username, username);
		text(login, R.id.input_password, password);
		login.findViewById(R.id.login).performClick();
	}

	private static void text(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void newVersion(boolean force) {
		// Edits the server's seed version, which the app fetches on start, so it must be called
		// before startApp.
		JsonObject version = SchoolServer.state().seed.getAsJsonObject("version");
		version.addProperty("versionCode", 2);
		version.addProperty("force", force);
	}

	/** Runs the main looper, moving the clock on, until a screen is started; null after 10 s. */
	private Intent nextStarted() {
		// A one-element array lets the lambda keep the intent it took: getNextStartedActivity
		// removes the intent from the queue, so a second call would not see it.
		Intent[] started = new Intent[1];
		waitUntil(() -> (started[0] = shadowOf(mApp).getNextStartedActivity()) != null);
		return started[0];
	}

	private Dialog waitForDialog() {
		// A dialog counts only once it shows, since the latest dialog may be an older one already
		// dismissed.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Runs the main looper, moving the clock on 50 ms a round and destroying finished screens,
	 * until the condition holds (10 s at most).
	 */
	private void waitUntil(BooleanSupplier condition) {
		// Each round advances the looper clock by 50 ms, destroys finishing screens and then tests
		// the condition; when the rounds run out it returns without failing, and the caller's next
		// assertion reports the failure.
		for (int i = 0; i < 500; i++) {
			idle(50);
			// The iterator's remove drops destroyed screens while walking the list, so none is
			// destroyed twice.
			for (Iterator<ActivityController<?>> it = mScreens.iterator(); it.hasNext();) {
				ActivityController<?> screen = it.next();
				if (screen.get().isFinishing()) {
					screen.pause().stop().destroy();
					it.remove();
				}
			}
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				// A short real sleep lets work on other threads, such as server answers, move on
				// between rounds.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	private static void idle(long millis) {
		// idleFor runs the main looper's due tasks while moving its clock on by the given time, so
		// delayed posts such as timers fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
