/*
 * Drives one-to-one chat end to end under Robolectric. Users log in through LoginActivity and send
 * from NewChatActivity; the tests then check the rows in Ws.MessageTable and Ws.ThreadTable, the
 * chats tab and the conversation screen. ChatServer runs in-process: setUp starts it and tearDown
 * stops it. Delivery is asynchronous, so every check goes through waitUntil, which idles the main
 * looper between polls. The helpers share mApp and query the content provider by account name,
 * buddy id and chat_type 0.
 */
package com.ralsarex.mobile72.hjnew.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.Screens;
import com.ralsarex.mobile72.hjnew.activity.LoginActivity;
import com.ralsarex.mobile72.hjnew.activity.MainActivity;
import com.ralsarex.mobile72.hjnew.activity.NewChatActivity;
import com.ralsarex.mobile72.hjnew.data.model.ThreadItem;
import com.ralsarex.mobile72.hjnew.fragment.main.ChatsFragment;
import com.ralsarex.mobile72.hjnew.im.provider.Ws;
import com.ralsarex.mobile72.hjnew.standin.ChatServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Chat between the seeded teacher (1001, "teacher") and parent (2001, "13800000001") through the
 * stand-in chat and school servers, each user logging in on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	/**
	 * User ids of the two logins; they appear as buddy_id in stored messages and threads and as
	 * the ids ChatServer addresses.
	 */
	private static final long TEACHER_ID = 1001, PARENT_ID = 2001;
	private static final String PARENT = "13800000001";

	private SchoolApp mApp;

	@Before
	public void setUp() throws Exception {
		// Starts the servers before any login in the test tries to connect.
		Screens.startChatStandIns();
		mApp = (SchoolApp) RuntimeEnvironment.getApplication();
	}

	/**
	 * The chat service's state is static and outlives the test: its connection closes while this
	 * test's account is still there to take what arrives.
	 */
	@After
	public void tearDown() throws Exception {
		ChatServer.stop();
		// Waits until the app sees the dropped connection, so the next test begins with the chat
		// service down.
		waitUntil(() -> !mApp.chatServiceReady());
	}

	@Test
	public void messageFromOnesConversationReachesTheOthersStoreChatsTabAndConversation() throws Exception {
		ActivityController<MainActivity> teacherMain = login("teacher", "teacher123", TEACHER_ID);
		ActivityController<NewChatActivity> teacherChat = Robolectric.buildActivity(NewChatActivity.class,
				NewChatActivity.getIntent(teacherMain.get(), PARENT_ID)).setup();
		EditText input = (EditText) teacherChat.get().findViewById(R.id.input_message);
		// Whitespace only: pressing send must store nothing at all.
		input.setText("   ");
		teacherChat.get().findViewById(R.id.send_btn).performClick();
		assertEquals(0, count("teacher", PARENT_ID, null));
		input.setText("明天开家长会");
		teacherChat.get().findViewById(R.id.send_btn).performClick();
		// The sent message is stored at once as an outbound row with outbound_status 0.
		assertEquals(1, count("teacher", PARENT_ID, "is_inbound=0 and outbound_status=0"));
		// Closing both teacher screens leaves only the parent's screens active for the rest of the
		// test.
		teacherChat.pause().stop().destroy();
		teacherMain.pause().stop().destroy();

		// The parent was offline; the message waits on the server until the parent logs in.
		MainActivity parentMain = login(PARENT, "parent123", PARENT_ID).get();
		// Arrival is asynchronous, so this polls until the inbound row with the same body is
		// stored under the parent's account.
		waitUntil(() -> count(PARENT, TEACHER_ID, "is_inbound=1 and body='明天开家长会'") == 1);

		View chatsView = chatsFragment(parentMain).getView();
		final ListView threads = (ListView) chatsView.findViewById(R.id.list);
		// The row is rebuilt on every poll because getView creates a new view each time; the badge
		// shows once the thread's unread count is 1.
		waitUntil(() -> unreadBadge(threads).getVisibility() == View.VISIBLE);
		assertEquals("1", unreadBadge(threads).getText().toString());
		final ViewPager ads = (ViewPager) chatsView.findViewById(R.id.main_carousel);
		// Also waits for the carousel on the same tab to hold its single page.
		waitUntil(() -> ads.getAdapter().getCount() == 1);

		threadRow(threads).findViewById(R.id.thread_relativelayout).performClick();
		// Under Robolectric the click only records the started intent, so the test builds the
		// conversation screen from that intent itself.
		Intent open = shadowOf(parentMain).getNextStartedActivity();
		assertEquals(NewChatActivity.class.getName(), open.getComponent().getClassName());
		NewChatActivity parentChat = Robolectric.buildActivity(NewChatActivity.class, open).setup().get();
		ListView messages = (ListView) parentChat.findViewById(R.id.list);
		assertEquals(1, messages.getAdapter().getCount());
		View row = messages.getAdapter().getView(0, null, messages);
		assertEquals("明天开家长会", ((TextView) row.findViewById(R.id.chat_message_text)).getText().toString());
		// Opening the conversation resets the thread's stored unread count to 0, after which the
		// badge must hide.
		assertEquals(0, unreadCount(PARENT, TEACHER_ID));
		waitUntil(() -> unreadBadge(threads).getVisibility() == View.GONE);
	}

	@Test
	public void reconnectsWhenTheSocketIsClosed() throws Exception {
		// The lost connection must be noticed, and a restart must bring the teacher back online
		// without a second login.
		login("teacher", "teacher123", TEACHER_ID);
		ChatServer.stop();
		waitUntil(() -> !mApp.chatServiceReady());
		ChatServer.start();
		waitUntil(() -> ChatServer.online(TEACHER_ID) && mApp.chatServiceReady());
	}

	@Test
	public void messagesOfTheOpenConversationStayRead() throws Exception {
		MainActivity main = login(PARENT, "parent123", PARENT_ID).get();
		ActivityController<NewChatActivity> chat = Robolectric.buildActivity(NewChatActivity.class,
				NewChatActivity.getIntent(main, TEACHER_ID)).setup();
		final ListView messages = (ListView) chat.get().findViewById(R.id.list);

		// Pushes a message from the teacher to the parent. With the conversation open it lands in
		// the list and the unread count stays 0.
		ChatServer.send(PARENT_ID, message("请带上作业本"));
		waitUntil(() -> messages.getAdapter().getCount() == 1);
		assertEquals(0, unreadCount(PARENT, TEACHER_ID));

		// Once paused, the conversation no longer counts as open, so the second message raises the
		// unread count to 1.
		chat.pause();
		ChatServer.send(PARENT_ID, message("谢谢"));
		waitUntil(() -> count(PARENT, TEACHER_ID, null) == 2);
		assertEquals(1, unreadCount(PARENT, TEACHER_ID));
	}

	/**
	 * Logs in on the login screen and opens the main screen it starts, once the user's chat
	 * connection is up.
	 */
	private ActivityController<MainActivity> login(String username, String password, final long userId) throws Exception {
		// The fields are filled and the button clicked as a user would do it.
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.input_username)).setText(username);
		((EditText) login.findViewById(R.id.input_password)).setText(password);
		login.findViewById(R.id.login).performClick();
		// One-slot array, so the lambda can keep the intent it finds.
		final Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the intent is stored in the
		// same step that tests it for null.
		waitUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
		assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
		// MainActivity is built only once the user is online at ChatServer and the app's chat
		// service reports ready.
		waitUntil(() -> ChatServer.online(userId) && mApp.chatServiceReady());
		return Robolectric.buildActivity(MainActivity.class, next[0]).setup();
	}

	private static ChatsFragment chatsFragment(MainActivity main) {
		// Looks through the fragments MainActivity has added; the test fails if none of them is a
		// ChatsFragment.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof ChatsFragment) {
				return (ChatsFragment) f;
			}
		}
		throw new AssertionError("no chats tab");
	}

	/** The row of the thread with the teacher in the chats tab's list. */
	private static View threadRow(ListView threads) {
		Adapter adapter = threads.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			ThreadItem item = (ThreadItem) adapter.getItem(i);
			// Thread type 0 together with the teacher's buddy id selects the one-to-one thread
			// with the teacher.
			if (item.getThreadType() == 0 && item.getBuddyId() == TEACHER_ID) {
				// Each call builds a fresh row view, so callers always see the adapter's current
				// data.
				return adapter.getView(i, null, threads);
			}
		}
		throw new AssertionError("no thread with the teacher");
	}

	private static TextView unreadBadge(ListView threads) {
		return (TextView) threadRow(threads).findViewById(R.id.unread_count);
	}

	private static String message(String text) {
		// Builds the JSON that ChatServer pushes for a text from the teacher outside any group
		// (groupId 0), stamped with the current time. The text is inserted unescaped, so it must
		// not contain quotes.
		return "{\"type\":\"message\",\"from\":{\"id\":" + TEACHER_ID + ",\"name\":\"王芳\"},\"groupId\":0,"
				+ "\"contentType\":\"txt\",\"content\":\"" + text + "\",\"timestamp\":" + System.currentTimeMillis()
				+ ",\"sendsmstype\":0}";
	}

	private int count(String account, long buddyId, String where) {
		// Counts the stored one-to-one messages for the account and buddy. A non-null where is
		// ANDed onto the selection, so count(PARENT, TEACHER_ID, null) counts all of them.
		try (Cursor c = mApp.getContentResolver().query(Ws.MessageTable.CONTENT_URI, null,
				"account_name=? and buddy_id=? and chat_type=0" + (where == null ? "" : " and " + where),
				new String[] { account, String.valueOf(buddyId) }, null)) {
			return c.getCount();
		}
	}

	private int unreadCount(String account, long buddyId) {
		try (Cursor c = mApp.getContentResolver().query(Ws.ThreadTable.CONTENT_URI, new String[] { "unread_count" },
				"account_name=? and buddy_id=? and chat_type=0", new String[] { account, String.valueOf(buddyId) },
				null)) {
			// The thread row must exist; a missing thread fails here instead of reading a wrong
			// count.
			assertTrue(c.moveToFirst());
			return c.getInt(0);
		}
	}

	/** Runs the main looper until the condition holds, for at most 30 s. */
	private static void waitUntil(Callable<Boolean> condition) throws Exception {
		// Polls every 20 ms until a 30 s deadline. An AssertionError thrown by the condition
		// counts as not yet true, so helpers such as threadRow can be called before their row
		// exists.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			// Runs the work queued on the main looper before each check.
			ShadowLooper.idleMainLooper();
			try {
				if (condition.call()) {
					return;
				}
			} catch (AssertionError e) {
				// not there yet
			}
			Thread.sleep(20);
		}
		// Reached only after the deadline has passed.
		fail("condition not met in time");
	}
}
