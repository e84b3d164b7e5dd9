package com.ralsarex.mobile72.hjnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.activity.LoginActivity;
import com.ralsarex.mobile72.hjnew.im.service.ChatService;
import com.ralsarex.mobile72.hjnew.standin.ChatServer;
import com.ralsarex.mobile72.hjnew.standin.SchoolServer;
import com.ralsarex.mobile72.hjnew.widget.PullToRefreshBase;
import com.ralsarex.mobile72.hjnew.widget.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Helpers the tests share: running the main looper, logging in, following started screens, reading
 * lists and texts, starting the stand-ins.
 */
public class Screens {

	/** Runs the main looper until it has nothing due. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for at most 10 s. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met in 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Checks the condition and, while it does not hold, runs the main looper and checks again, for
	 * at most 10 s.
	 */
	public static void checkThenWaitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Scrolls the list to its end and drags it up past the threshold, loading the next page. */
	public static void pullUp(PullToRefreshBase<? extends AbsListView> pull) {
		AbsListView list = pull.getRefreshableView();
		list.setSelection(list.getCount() - 1);
		idle();
		long t = SystemClock.uptimeMillis();
		float x = pull.getWidth() / 2f;
		float y = pull.getHeight() - 10;
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y - 240, 0));
	}

	/** The list of a screen laid out with a pull-to-refresh list (base_pull_list). */
	public static ListView list(Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.base_pull_list)).getRefreshableView();
	}

	/** A list's own adapter, without the header and footer rows around it. */
	public static ListAdapter adapter(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** The text of a screen's TextView. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text of a TextView inside the view. */
	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Logs in as LoginActivity does and waits until the account and its chat token are stored. */
	public static void login(String username, String password) {
		SchoolApp app = SchoolApp.getInstance();
		app.getTaskManager().login(username, password, 0, "robolectric", "35", "000000000000000",
				"20260101120000", true);
		waitFor(() -> app.getAccountManager().getAccount() != null
				&& username.equals(app.getAccountManager().getAccount().getAccountName())
				&& app.getAccountManager().getAccount().getImAccessToken() != null);
	}

	/** Opens the login screen (kept in opened), fills in the account and submits it. */
	public static LoginActivity submitLogin(List<ActivityController<?>> opened, String username, String password) {
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
		opened.add(controller);
		LoginActivity login = controller.get();
		((EditText) login.findViewById(R.id.input_username)).setText(username);
		((EditText) login.findViewById(R.id.input_password)).setText(password);
		login.findViewById(R.id.login).performClick();
		return login;
	}

	/** The screen the given one started last, created and shown. */
	public static <T extends Activity> ActivityController<T> start(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Waits for the app to start the screen; returns the intent, earlier other starts are skipped. */
	public static Intent started(Class<? extends Activity> screen) {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			Intent intent;
			while ((intent = shadowOf(SchoolApp.getInstance()).getNextStartedActivity()) != null) {
				if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
					found[0] = intent;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** Waits for the app to start the screen and creates it (kept in opened) from its intent. */
	public static <T extends Activity> T open(List<ActivityController<?>> opened, Class<T> screen) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, started(screen)).setup();
		opened.add(controller);
		return controller.get();
	}

	/**
	 * Starts a fresh chat stand-in (no connections or held messages left from another test), resets
	 * the school stand-in and hands the app, which bound the chat service when it was created, the
	 * real service.
	 */
	public static void startChatStandIns() throws Exception {
		ChatServer.stop();
		ChatServer.start();
		SchoolServer.reset();
		Application app = RuntimeEnvironment.getApplication();
		ComponentName name = new ComponentName(app, ChatService.class);
		IBinder binder = Robolectric.setupService(ChatService.class).onBind(null);
		shadowOf(app).setComponentNameAndServiceForBindService(name, binder);
		for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
			connection.onServiceConnected(name, binder);
		}
	}
}
