/*
 * Exercises the contacts tab, chat groups and pushed news with Robolectric against SchoolServer
 * and ChatServer, logging in through the real login screen. next drains the application's
 * started-activity queue until an intent for the wanted class turns up, and open builds that
 * activity. Everything asynchronous is awaited by waitUntil, which idles the main looper and polls
 * a condition for up to 30 s. tearDown stops ChatServer and waits until the app reports the chat
 * service not ready. Group tests use the seeded class groups, or add a self-made group to the
 * server state with ownGroup before logging in.
 */
package com.ralsarex.mobile72.hjnew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.Screens;
import com.ralsarex.mobile72.hjnew.data.model.ThreadItem;
import com.ralsarex.mobile72.hjnew.datasource.database.SchoolDB;
import com.ralsarex.mobile72.hjnew.fragment.main.ChatContactExpandableListFragment;
import com.ralsarex.mobile72.hjnew.fragment.main.ChatsFragment;
import com.ralsarex.mobile72.hjnew.standin.ChatServer;
import com.ralsarex.mobile72.hjnew.standin.SchoolServer;
import com.ralsarex.mobile72.hjnew.standin.State;
import com.ralsarex.mobile72.hjnew.widget.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Contacts, chat groups and pushed news, from the main screen's contacts and chats tabs, for the
 * seeded teacher (1001, head of the class groups) and parent (2001), against the stand-in school
 * and chat servers.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

	/**
	 * The seeded teacher's and parent's user ids, and the id given to the group that ownGroup
	 * adds.
	 */
	private static final long TEACHER_ID = 1001, PARENT_ID = 2001, OWN_GROUP = 4101;
	/**
	 * The parent's login name; the teacher logs in as "teacher".
	 */
	private static final String PARENT = "13800000001";
	/** The seeded class groups' rows: each has the teacher and the parent. */
	private static final List<String> CLASS_GROUPS = Arrays.asList("一年级一班（2人）", "二年级三班（2人）");

	private SchoolApp mApp;

	@Before
	public void setUp() throws Exception {
		Screens.startChatStandIns();
		// Cast to SchoolApp for the task manager and the chat-service readiness check.
		mApp = (SchoolApp) RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() throws Exception {
		ChatServer.stop();
		// Waiting here keeps the next test's login from seeing a chat service that is still marked
		// ready from this test.
		waitUntil(() -> !mApp.chatServiceReady());
	}

	@Test
	public void contactsAreFilteredBySearchAndOpenAConversation() throws Exception {
		MainActivity main = login("teacher", "teacher123", TEACHER_ID);
		// a group list update before the tab is first shown (as a re-login sends one) is let pass
		boolean[] updated = new boolean[1];
		// A one-element array lets the lambda set the flag. |= keeps it true once any callback
		// with what 402 has been seen.
		mApp.getTaskManager().registerDataListener((what, data, successed) -> updated[0] |= what == 402);
		mApp.getTaskManager().getGroupList("", "0", "");
		waitUntil(() -> updated[0]);
		View contacts = contactsTab(main);
		ExpandableListView list = ((PullToRefreshBase<ExpandableListView>) contacts
				.findViewById(R.id.base_pull_expandablelist)).getRefreshableView();
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// One child under group 1 means the parent contact has loaded, so the header counts below
		// are final.
		waitUntil(() -> adapter.getChildrenCount(1) == 1);
		assertEquals("教师 (1)", header(list, 0));
		assertEquals("家长 (1)", header(list, 1));

		EditText search = (EditText) contacts.findViewById(R.id.contact_search_editor);
		search.setText("李");
		// Each header is rebuilt through getGroupView and shows the count left after filtering;
		// "李" leaves only the parent, "王" leaves only the teacher, and an empty search restores
		// the full lists.
		assertEquals("教师 (0)", header(list, 0));
		assertEquals("家长 (1)", header(list, 1));
		search.setText("王");
		assertEquals("教师 (1)", header(list, 0));
		assertEquals("家长 (0)", header(list, 1));
		search.setText("");
		assertEquals("家长 (1)", header(list, 1));

		// Child 0 of group 1 is the parent contact.
		View parentRow = adapter.getChildView(1, 0, true, null, list);
		assertEquals("李敏", ((TextView) parentRow.findViewById(R.id.name_text)).getText().toString());
		parentRow.findViewById(R.id.contact_chat_layout).performClick();
		Activity person = open(IndividualCenterActivity.class);
		person.findViewById(R.id.pc_message).performClick();
		Intent chat = next(NewChatActivity.class);
		assertEquals(PARENT_ID, chat.getLongExtra(NewChatActivity.EXTRAS_BUDDY_ID, 0));
		// Chat type 0 here, against type 1 for the group conversation in the next test.
		assertEquals(0, chat.getIntExtra(NewChatActivity.EXTRAS_CHAT_TYPE, -1));
	}

	@Test
	public void groupChatsListTheAccountsGroupsAndOpenTheGroupConversation() throws Exception {
		MainActivity main = login(PARENT, "parent123", PARENT_ID);
		ActivityController<ChatGroupActivity1> groups = groupChats(main);
		ListView list = groupList(groups.get());
		// The parent belongs to both seeded class groups, and each row shows two members.
		waitUntil(() -> groupNames(list).equals(CLASS_GROUPS));
		clickGroup(list, 0);
		Intent chat = next(NewChatActivity.class);
		// The first group's conversation opens with buddy id 3001 and chat type 1.
		assertEquals(3001, chat.getLongExtra(NewChatActivity.EXTRAS_BUDDY_ID, 0));
		assertEquals(1, chat.getIntExtra(NewChatActivity.EXTRAS_CHAT_TYPE, -1));
		// the clicked group's own description, stored with the group
		assertEquals("一年级一班家校群", chat.getStringExtra(NewChatActivity.EXTRAS_GROUP_DESC));
	}

	@Test
	public void createdGroupListsItsHeadAndTheInvitedMember() throws Exception {
		MainActivity main = login("teacher", "teacher123", TEACHER_ID);
		ActivityController<ChatGroupActivity1> groups = groupChats(main);
		groups.get().findViewById(R.id.title_btn_right_text).performClick();
		NewGroupInfo info = (NewGroupInfo) open(NewGroupInfo.class);
		info.findViewById(R.id.user_next).performClick();
		// An empty name is refused with a toast before anything is sent.
		assertEquals("新建群组名称不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) info.findViewById(R.id.input_groupname)).setText("兴趣小组");
		((EditText) info.findViewById(R.id.input_groupdesc)).setText("周末活动");
		info.findViewById(R.id.user_next).performClick();
		waitUntil(info::isFinishing);

		// Cycling the controller back to resumed acts as returning to the screen; the list is then
		// polled until the new group shows with one member, its head.
		groups.pause().stop().restart().start().resume();
		ListView list = groupList(groups.get());
		waitUntil(() -> groupNames(list).contains("兴趣小组（1人）"));
		GroupSetActivity set = groupSettings(list, groupNames(list).indexOf("兴趣小组（1人）"));
		assertEquals("周末活动", ((TextView) set.findViewById(R.id.group_desc_tv)).getText().toString());
		// For the group's head, the invite and dissolve entries are visible and the quit entry is
		// hidden.
		assertEquals(View.VISIBLE, set.findViewById(R.id.grace_newmember_ll).getVisibility());
		assertEquals(View.VISIBLE, set.findViewById(R.id.group_out).getVisibility());
		assertEquals(View.GONE, set.findViewById(R.id.group_quit).getVisibility());

		set.findViewById(R.id.grace_newmember_ll).performClick();
		Activity invite = open(InviteGroupMemberListActivity.class);
		ListView candidates = ((PullToRefreshBase<ListView>) invite.findViewById(R.id.base_pull_list))
				.getRefreshableView();
		// Two rows are the list's header row and the one candidate; row 1 is that candidate.
		waitUntil(() -> candidates.getAdapter().getCount() == 2);
		View row = candidates.getAdapter().getView(1, null, candidates);
		assertEquals("李敏", ((TextView) row.findViewById(R.id.item_invite_name_tv)).getText().toString());
		row.findViewById(R.id.item_invite_btn).performClick();
		waitUntil(() -> "邀请成功".equals(ShadowToast.getTextOfLatestToast()));
		// the last candidate is gone: only the list's header row and the empty text are left
		waitUntil(() -> candidates.getAdapter().getCount() == 1
				&& invite.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE);

		set.findViewById(R.id.group_member_ll).performClick();
		Activity members = open(GroupMemberListActivity.class);
		// The head is listed first and the invited member second. The kick icon is hidden on the
		// head's own cell and shown on the member's.
		waitUntil(() -> memberNames(members).equals(Arrays.asList("王芳", "李敏")));
		assertEquals(View.GONE, memberCell(members, 0).findViewById(R.id.grid_item_gm_kick_img).getVisibility());
		assertEquals(View.VISIBLE, memberCell(members, 1).findViewById(R.id.grid_item_gm_kick_img).getVisibility());
	}

	@Test
	public void memberQuitsTheGroupAndNoLongerListsIt() throws Exception {
		// The group must be in the server state before login, so the parent's first group load
		// includes it with two members.
		ownGroup();
		MainActivity main = login(PARENT, "parent123", PARENT_ID);
		ActivityController<ChatGroupActivity1> groups = groupChats(main);
		ListView list = groupList(groups.get());
		waitUntil(() -> groupNames(list).contains("兴趣小组（2人）"));
		GroupSetActivity set = groupSettings(list, groupNames(list).indexOf("兴趣小组（2人）"));
		// The parent is a member, not the head, so only the quit entry shows and the member cells
		// carry no kick icon.
		assertEquals(View.GONE, set.findViewById(R.id.grace_newmember_ll).getVisibility());
		assertEquals(View.GONE, set.findViewById(R.id.group_out).getVisibility());
		assertEquals(View.VISIBLE, set.findViewById(R.id.group_quit).getVisibility());

		set.findViewById(R.id.group_member_ll).performClick();
		Activity members = open(GroupMemberListActivity.class);
		waitUntil(() -> memberNames(members).size() == 2);
		assertEquals(View.GONE, memberCell(members, 1).findViewById(R.id.grid_item_gm_kick_img).getVisibility());

		set.findViewById(R.id.group_quit).performClick();
		// The quit dialog is confirmed with its first button; the kick dialog below is answered
		// with its second.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button1).performClick();
		waitUntil(set::isFinishing);
		groups.pause().stop().restart().start().resume();
		// After the quit and a screen cycle, only the two class groups remain.
		waitUntil(() -> groupNames(list).equals(CLASS_GROUPS));
	}

	@Test
	public void headKicksAMemberAndDissolvesTheGroup() throws Exception {
		ownGroup();
		MainActivity main = login("teacher", "teacher123", TEACHER_ID);
		ActivityController<ChatGroupActivity1> groups = groupChats(main);
		ListView list = groupList(groups.get());
		waitUntil(() -> groupNames(list).contains("兴趣小组（2人）"));
		GroupSetActivity set = groupSettings(list, groupNames(list).indexOf("兴趣小组（2人）"));

		set.findViewById(R.id.group_member_ll).performClick();
		Activity members = open(GroupMemberListActivity.class);
		waitUntil(() -> memberNames(members).size() == 2);
		// Kicking is offered on cell 1, the parent; cell 0 is the head.
		memberCell(members, 1).findViewById(R.id.grid_item_gm_kick_img).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button2).performClick();
		waitUntil(() -> memberNames(members).equals(Arrays.asList("王芳")));

		// Dissolving is confirmed with the dialog's first button; the list then falls back to the
		// class groups.
		set.findViewById(R.id.group_out).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button1).performClick();
		waitUntil(set::isFinishing);
		groups.pause().stop().restart().start().resume();
		waitUntil(() -> groupNames(list).equals(CLASS_GROUPS));
	}

	@Test
	public void pushedNewsShowsInTheNewsListAndOpensItsPage() throws Exception {
		MainActivity main = login(PARENT, "parent123", PARENT_ID);
		// ChatServer pushes a news message to the parent. The row count of the news_push table
		// shows that the app has stored it.
		ChatServer.send(PARENT_ID, "{\"type\":\"public\",\"msgtype\":1,\"create_date\":\"2015-05-08 09:00\","
				+ "\"subscribe\":{\"subId\":7,\"name\":\"校园新闻\"},\"messageList\":[{\"id\":1,\"title\":\"春季运动会\","
				+ "\"summary\":\"运动会圆满结束\",\"fileurl\":\"\",\"weburl\":\"http://127.0.0.1:8082/classSpace/page/ad1.html\"}]}");
		waitUntil(() -> newsCount() == 1);

		ListView threads = (ListView) chatsFragment(main).getView().findViewById(R.id.list);
		// newsThread returns -1 until the chats adapter holds a ThreadItem of type 1. Its position
		// is looked up again for the click, since the list may have changed meanwhile.
		waitUntil(() -> newsThread(threads) >= 0);
		threads.getAdapter().getView(newsThread(threads), null, threads).findViewById(R.id.thread_relativelayout)
				.performClick();
		Activity news = open(NewsPushActivity2.class);
		ListView items = (ListView) news.findViewById(R.id.news_push_listview);
		// The news list's adapter can still be null right after the screen is built, so it is
		// checked before its count.
		waitUntil(() -> items.getAdapter() != null && items.getAdapter().getCount() == 1);
		View item = items.getAdapter().getView(0, null, items);
		assertEquals("春季运动会", ((TextView) item.findViewById(R.id.ni_single_title_tv)).getText().toString());
		assertEquals("运动会圆满结束", ((TextView) item.findViewById(R.id.ni_single_content_tv)).getText().toString());
		item.findViewById(R.id.news_single_ll).performClick();
		Intent page = next(McWebViewActivity.class);
		// The started web view gets the weburl from the pushed message unchanged.
		assertEquals("http://127.0.0.1:8082/classSpace/page/ad1.html", page.getStringExtra(McWebViewActivity.EXTRA_WEBURL));
	}

	/** A self-made group (type 1) headed by the teacher, with the parent in it. */
	private static void ownGroup() {
		// Added straight to SchoolServer's state. The member list includes the owner, so the group
		// counts two members.
		State.Group group = new State.Group();
		group.id = OWN_GROUP;
		group.name = "兴趣小组";
		group.type = 1;
		group.owner = TEACHER_ID;
		group.members.addAll(Arrays.asList(TEACHER_ID, PARENT_ID));
		SchoolServer.state().groups.add(group);
	}

	/** Logs in on the login screen and opens the main screen it starts. */
	private MainActivity login(String username, String password, long userId) throws Exception {
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		((EditText) login.get().findViewById(R.id.input_username)).setText(username);
		((EditText) login.get().findViewById(R.id.input_password)).setText(password);
		login.get().findViewById(R.id.login).performClick();
		Intent main = next(MainActivity.class);
		// The main screen is built only once ChatServer sees the user online and the app's chat
		// service is ready, so groups and pushes reach a connected client.
		waitUntil(() -> ChatServer.online(userId) && mApp.chatServiceReady());
		// The login activity is taken down before the main screen is built from its recorded
		// intent.
		login.pause().stop().destroy();
		return Robolectric.buildActivity(MainActivity.class, main).setup().get();
	}

	/** Selects the contacts tab and returns its view. */
	private static View contactsTab(MainActivity main) {
		((ViewGroup) main.findViewById(android.R.id.tabs)).getChildAt(1).performClick();
		// Idling the looper lets the tab switch add its fragment, so the fragment shows up in
		// getFragments; without a contacts fragment the helper throws an AssertionError.
		ShadowLooper.idleMainLooper();
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof ChatContactExpandableListFragment) {
				return f.getView();
			}
		}
		throw new AssertionError("no contacts tab");
	}

	/** The group chats screen, from the contacts tab's mass-chat button. */
	private ActivityController<ChatGroupActivity1> groupChats(MainActivity main) throws Exception {
		// The mass-chat button on the contacts tab starts ChatGroupActivity1. The controller is
		// returned so tests can cycle the screen's lifecycle.
		contactsTab(main).findViewById(R.id.massChat).performClick();
		return Robolectric.buildActivity(ChatGroupActivity1.class, next(ChatGroupActivity1.class)).setup();
	}

	private static ListView groupList(Activity groups) {
		return ((PullToRefreshBase<ListView>) groups.findViewById(R.id.base_pull_list)).getRefreshableView();
	}

	private static List<String> groupNames(ListView list) {
		List<String> names = new ArrayList<String>();
		Adapter adapter = list.getAdapter();
		// Starts after the header views, so index 0 of the result is the first group row; the
		// names come from freshly bound rows.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
			names.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.group_name)).getText().toString());
		}
		return names;
	}

	private static void clickGroup(ListView list, int index) {
		// Shifts the group index by the header count, matching groupNames, and passes a bound row
		// as the clicked view.
		int position = list.getHeaderViewsCount() + index;
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	/** Opens the group's conversation from the group chats and its settings from the title bar. */
	private GroupSetActivity groupSettings(ListView list, int index) throws Exception {
		// The settings are reached through the conversation's title button, so the conversation
		// screen is opened on the way.
		clickGroup(list, index);
		Activity chat = open(NewChatActivity.class);
		chat.findViewById(R.id.title_right_imgbtn1).performClick();
		return (GroupSetActivity) open(GroupSetActivity.class);
	}

	private static List<String> memberNames(Activity members) {
		List<String> names = new ArrayList<String>();
		Adapter adapter = memberGrid(members).getAdapter();
		// The member grid has no header, so grid positions equal member indexes.
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((TextView) memberCell(members, i).findViewById(R.id.grid_item_gm_name_tv)).getText().toString());
		}
		return names;
	}

	private static GridView memberGrid(Activity members) {
		return ((PullToRefreshBase<GridView>) members.findViewById(R.id.base_pull_grid))
				.getRefreshableView();
	}

	private static View memberCell(Activity members, int index) {
		GridView grid = memberGrid(members);
		return grid.getAdapter().getView(index, null, grid);
	}

	private static String header(ExpandableListView list, int group) {
		// Builds the collapsed header view of the group to read its name and count text.
		View view = list.getExpandableListAdapter().getGroupView(group, false, null, list);
		return ((TextView) view.findViewById(R.id.mc_contact_group_name_tv)).getText().toString();
	}

	private static ChatsFragment chatsFragment(MainActivity main) {
		// Returns the first ChatsFragment that the main screen's fragment manager holds, or fails.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof ChatsFragment) {
				return (ChatsFragment) f;
			}
		}
		throw new AssertionError("no chats tab");
	}

	/** The position of the news entry in the chats tab, or -1. */
	private static int newsThread(ListView threads) {
		Adapter adapter = threads.getAdapter();
		// A null adapter skips the loop and gives -1.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof ThreadItem && ((ThreadItem) adapter.getItem(i)).getThreadType() == 1) {
				return i;
			}
		}
		return -1;
	}

	private int newsCount() {
		// Opens a separate SchoolDB helper on the app and counts every row of news_push. The
		// cursor is closed by try-with-resources and the helper in finally.
		SchoolDB db = new SchoolDB(mApp);
		try (Cursor c = db.getReadableDatabase().query("news_push", null, null, null, null, null, null)) {
			return c.getCount();
		} finally {
			db.close();
		}
	}

	/** The next started activity of the class, skipping others. */
	private static Intent next(Class<? extends Activity> type) throws Exception {
		final Intent[] found = new Intent[1];
		waitUntil(() -> {
			Intent intent;
			// Drains the queue: intents for other classes are consumed and dropped, so an intent
			// skipped here cannot be read later. The found intent is passed out through the array
			// because the lambda cannot assign a local.
			while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (intent.getComponent().getClassName().equals(type.getName())) {
					found[0] = intent;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	private static Activity open(Class<? extends Activity> type) throws Exception {
		return Robolectric.buildActivity(type, next(type)).setup().get();
	}

	/** Runs the main looper until the condition holds, for at most 30 s. */
	private static void waitUntil(Callable<Boolean> condition) throws Exception {
		// 30 000 ms with 20 ms sleeps gives at most about 1500 polls, each after running the main
		// looper's queued work.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			try {
				if (condition.call()) {
					return;
				}
			} catch (AssertionError | RuntimeException e) {
				// not there yet
			}
			Thread.sleep(20);
		}
		fail("condition not met in time");
	}
}
