/*
 * Drives the messaging screens end to end under Robolectric, as a logged-in user would. Each test
 * restarts SchoolServer, logs in through the app's TaskManager and opens MainActivity on its
 * interaction tab. From there it clicks views and starts the activities those clicks request:
 * inbox, outbox, write, detail, favourites and familiarity-number screens. Results are read back
 * through the rows, sent, numbers and contact helpers, and from toasts and the request
 * SchoolServer last received. Screens load asynchronously, so nearly every check polls with
 * waitFor instead of asserting at once. mMain carries the open main screen between logins, so a
 * second openInteraction in one test tears down the first.
 */
package com.ralsarex.mobile72.hjnew.activity;

import static com.ralsarex.mobile72.hjnew.Screens.adapter;
import static com.ralsarex.mobile72.hjnew.Screens.idle;
import static com.ralsarex.mobile72.hjnew.Screens.list;
import static com.ralsarex.mobile72.hjnew.Screens.pullUp;
import static com.ralsarex.mobile72.hjnew.Screens.start;
import static com.ralsarex.mobile72.hjnew.Screens.text;
import static com.ralsarex.mobile72.hjnew.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.LocalSmsMeta;
import com.ralsarex.mobile72.hjnew.data.OutSmsTask;
import com.ralsarex.mobile72.hjnew.data.SmsContact;
import com.ralsarex.mobile72.hjnew.data.TeacherFamiliarityNumber;
import com.ralsarex.mobile72.hjnew.fragment.main.HomeSchoolInteractFragment;
import com.ralsarex.mobile72.hjnew.fragment.main.MainBaseFragment;
import com.ralsarex.mobile72.hjnew.fragment.main.SmsBroadCastReceiver;
import com.ralsarex.mobile72.hjnew.standin.MessageCommands;
import com.ralsarex.mobile72.hjnew.standin.Request;
import com.ralsarex.mobile72.hjnew.standin.SchoolServer;
import com.ralsarex.mobile72.hjnew.task.TaskManager;
import com.ralsarex.mobile72.hjnew.utils.DateUtils;
import com.ralsarex.mobile72.hjnew.utils.SmsCountUtils;
import com.ralsarex.mobile72.hjnew.widget.PullToRefreshListView;
import com.ralsarex.mobile72.hjnew.widget.SchoolTabPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Home-school and job messages, favourites and familiarity numbers against the stand-in server,
 * started from the main screen's interaction tab as a logged-in user would.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	/**
	 * Account names for the two roles; each login passes the matching password inline, teacher123
	 * or parent123.
	 */
	private static final String TEACHER = "teacher";
	private static final String PARENT = "13800000001";
	/**
	 * The notice the parent's inbox holds after reset; tests look for it as a "sender:" prefix
	 * followed by this text.
	 */
	private static final String NOTICE = "本周五下午三点召开家长会，请准时参加。";

	/**
	 * Taken once per test in setUp; logins, tasks, counts and broadcasts all go through it.
	 */
	private SchoolApp mApp;
	/**
	 * Null until the first openInteraction of a test; afterwards it holds the newest main screen,
	 * which the next openInteraction destroys before building another.
	 */
	private ActivityController<MainActivity> mMain;

	@Before
	public void setUp() throws Exception {
		// The server is started and then reset before every test, so seeded counts hold whatever
		// order the tests run in: one sent message, one favourite, one familiarity number.
		SchoolServer.start();
		SchoolServer.reset();
		mApp = SchoolApp.getInstance();
	}

	@Test
	public void parentsSeeOneTabTeachersThree() {
		// A parent sees only the first interaction tab: the job and familiarity buttons are GONE,
		// while the send tab's first entry exists.
		MainActivity parent = openInteraction(PARENT, "parent123").get();
		assertEquals(View.GONE, parent.findViewById(R.id.button02).getVisibility());
		assertEquals(View.GONE, parent.findViewById(R.id.button03).getVisibility());
		assertNotNull(parent.findViewById(R.id.interaction1_send_01));

		MainActivity teacher = openInteraction(TEACHER, "teacher123").get();
		assertEquals(View.VISIBLE, teacher.findViewById(R.id.button02).getVisibility());
		// The click switches the tab content; idle lets that change run before the new tab's views
		// are looked up.
		teacher.findViewById(R.id.button02).performClick();
		idle();
		assertNotNull(teacher.findViewById(R.id.interaction1_work_01));
		teacher.findViewById(R.id.button03).performClick();
		idle();
		assertNotNull(teacher.findViewById(R.id.tab_familiarity_number_lefttime_tv));
	}

	@Test
	public void teacherWritesAMessageThatReachesHisOutboxAndTheParentsInbox() {
		MainActivity main = openInteraction(TEACHER, "teacher123").get();
		main.findViewById(R.id.interaction1_send_02).performClick();
		// The click only requests the outbox; start returns a controller for the
		// SendSmsBoxActivity that main asked for. The controller is kept so the outbox can be
		// paused and resumed later.
		ActivityController<SendSmsBoxActivity> outboxController = start(main, SendSmsBoxActivity.class);
		SendSmsBoxActivity outbox = outboxController.get();
		// The seeded outbox holds one message; waiting for it makes sure the first load has
		// finished before anything is sent.
		waitFor(() -> sent(outbox).size() == 1);

		outbox.findViewById(R.id.title_btn_right_text).performClick();
		WriteSmsActivity write = start(outbox, WriteSmsActivity.class).get();
		ExpandableListView contacts = (ExpandableListView) write.findViewById(R.id.sms_contact_list);
		// The contact list fills asynchronously and counts as ready once both groups are present.
		waitFor(() -> contacts.getExpandableListAdapter() != null
				&& contacts.getExpandableListAdapter().getGroupCount() == 2);

		// nothing is sent without a text or without a recipient
		Request before = SchoolServer.lastRequest();
		View send = write.findViewById(R.id.title_btn_right_text);
		send.performClick();
		// With no text the send is refused with a toast before any recipient is checked. With text
		// set but no contact picked, a different toast appears.
		assertEquals(write.getString(R.string.sms_content_null), ShadowToast.getTextOfLatestToast());
		((EditText) write.findViewById(R.id.editText_sms_content)).setText("明天春游，请带好午餐。");
		send.performClick();
		assertEquals(write.getString(R.string.please_choose_contact), ShadowToast.getTextOfLatestToast());
		// assertSame compares the request object itself: any request sent by either refused
		// attempt would be a different object, so this shows none reached the server.
		assertSame(before, SchoolServer.lastRequest());

		// The contact's row is built through the adapter's getChildView and clicked, which selects
		// that recipient for the send.
		contact(contacts, "李小明").performClick();
		send.performClick();
		// The write screen finishes itself once the send succeeds; waiting on isFinishing is how
		// the test knows the request completed.
		waitFor(write::isFinishing);
		assertEquals(write.getString(R.string.sms_send_succed), ShadowToast.getTextOfLatestToast());

		// Pausing and resuming the outbox makes it load again. The new message then comes first,
		// ahead of the seeded one, giving two rows.
		outboxController.pause().resume();
		waitFor(() -> sent(outbox).size() == 2);
		assertEquals("明天春游，请带好午餐。", sent(outbox).get(0));

		// Logging in as the parent destroys the teacher's main screen. The same text must then
		// appear in the parent's inbox under the teacher's display name.
		MainActivity parent = openInteraction(PARENT, "parent123").get();
		parent.findViewById(R.id.interaction1_send_01).performClick();
		SmsBoxActivity inbox = start(parent, SmsBoxActivity.class).get();
		waitFor(() -> rows(inbox).contains("王芳:明天春游，请带好午餐。"));
	}

	@Test
	public void parentOpensAMessageAndTheReplyReachesTheTeacher() {
		MainActivity main = openInteraction(PARENT, "parent123").get();
		// The month key for SMS counts, built from today's date; the same key goes into the
		// request and both lookups.
		String month = DateUtils.getSmsMonthRequestFormat(Calendar.getInstance());
		SmsCountUtils counts = SmsCountUtils.getinstance(mApp);
		// The result lands in counts asynchronously, hence the wait below.
		mApp.getTaskManager().getsmsCount(3, counts, PARENT, month);
		// Before the inbox is opened, the notice counts as one in getCountLasted and zero in
		// getCountOld.
		waitFor(() -> counts.getCountLasted(PARENT, month).getNotice_count() == 1);
		assertEquals(0, counts.getCountOld(PARENT, month).getNotice_count());

		main.findViewById(R.id.interaction1_send_01).performClick();
		SmsBoxActivity inbox = start(main, SmsBoxActivity.class).get();
		waitFor(() -> rows(inbox).contains("王芳:" + NOTICE));
		// the opened box's new messages count as read
		waitFor(() -> counts.getCountOld(PARENT, month).getNotice_count() == 1);

		ListView list = list(inbox);
		// ListView positions include header views, so the notice's index among the rows is shifted
		// by the header count.
		list.performItemClick(null, list.getHeaderViewsCount() + rows(inbox).indexOf("王芳:" + NOTICE), 0);
		SmsDetailActivity2 detail = start(inbox, SmsDetailActivity2.class).get();
		assertEquals(NOTICE, text(detail, R.id.sms_detaile_content_tv));
		// Reply opens WriteSmsActivity already aimed at the sender, so only the text is set before
		// sending.
		detail.findViewById(R.id.sms_detaile_reply_btn).performClick();
		WriteSmsActivity reply = start(detail, WriteSmsActivity.class).get();
		((EditText) reply.findViewById(R.id.editText_sms_content)).setText("收到，一定准时参加。");
		reply.findViewById(R.id.title_btn_right_text).performClick();
		waitFor(reply::isFinishing);

		MainActivity teacher = openInteraction(TEACHER, "teacher123").get();
		teacher.findViewById(R.id.interaction1_send_01).performClick();
		SmsBoxActivity teacherInbox = start(teacher, SmsBoxActivity.class).get();
		// The reply shows in the teacher's inbox under the parent label for that child.
		waitFor(() -> rows(teacherInbox).contains("李小明家长:收到，一定准时参加。"));
	}

	@Test
	public void inboxComesSixteenAPageAndPullUpContinuesAfterTheLastShown() {
		// Twenty messages are added through MessageCommands; with the seeded notice, the parent's
		// inbox then holds 21.
		for (int i = 1; i <= 20; i++) {
			MessageCommands.send(1001, 2, "通知" + i, 2101);
		}
		MainActivity main = openInteraction(PARENT, "parent123").get();
		main.findViewById(R.id.interaction1_send_01).performClick();
		SmsBoxActivity inbox = start(main, SmsBoxActivity.class).get();
		// Only the first page loads: 16 rows, newest first. Page one is notices 20 down to 5, so
		// notice 20 leads.
		waitFor(() -> rows(inbox).size() == 16);
		assertEquals("王芳:通知20", rows(inbox).get(0));
		// The id of the sixteenth shown row is what the next page must continue after.
		long lastShown = ((LocalSmsMeta) adapter(list(inbox)).getItem(15)).getId();

		// Pull-up sends that id as the msgid parameter. It appends five rows: notices 4 to 1 at
		// indexes 16 to 19, then the seeded notice at index 20.
		pullUp((PullToRefreshListView) inbox.findViewById(R.id.base_pull_list));
		waitFor(() -> rows(inbox).size() == 21);
		assertEquals(String.valueOf(lastShown), SchoolServer.lastRequest().param("msgid"));
		assertEquals("王芳:通知4", rows(inbox).get(16));
		assertEquals("王芳:" + NOTICE, rows(inbox).get(20));
	}

	@Test
	public void pullingUpAnOutboxLeftEmptyByAFailedSyncDoesNotCrash() {
		// Fifteen added plus the one seeded sent message make exactly one 16-row page, which turns
		// pull-up on.
		for (int i = 1; i <= 15; i++) {
			MessageCommands.send(1001, 2, "通知" + i, 2101);
		}
		MainActivity main = openInteraction(TEACHER, "teacher123").get();
		main.findViewById(R.id.interaction1_send_02).performClick();
		SendSmsBoxActivity outbox = start(main, SendSmsBoxActivity.class).get();
		// a full page turns pull-up on; last month has nothing
		waitFor(() -> sent(outbox).size() == 16);
		outbox.findViewById(R.id.sms_radio1).performClick();
		waitFor(() -> outbox.findViewById(android.R.id.empty).isShown());
		// back to this month with the server gone: the empty list shows again
		SchoolServer.stop();
		outbox.findViewById(R.id.sms_radio0).performClick();
		PullToRefreshListView pull = (PullToRefreshListView) outbox.findViewById(R.id.base_pull_list);
		// The empty view was showing for last month, so the pull list must be shown again before
		// it can be pulled.
		waitFor(pull::isShown);
		pullUp(pull);
		idle();
		assertTrue(sent(outbox).isEmpty());
	}

	@Test
	public void sentMessageShowsEachRecipientsDeliveryAndIsFoundBySearch() {
		MainActivity main = openInteraction(TEACHER, "teacher123").get();
		main.findViewById(R.id.interaction1_send_02).performClick();
		SendSmsBoxActivity outbox = start(main, SendSmsBoxActivity.class).get();
		waitFor(() -> sent(outbox).size() == 1);

		ListView list = list(outbox);
		// The click handler sits on the row's inner layout, so the row is built from the adapter
		// and that layout clicked rather than the list item.
		adapter(list).getView(0, null, list).findViewById(R.id.send_sms_item_ll).performClick();
		OutSmsDetailActivity detail = start(outbox, OutSmsDetailActivity.class).get();
		// The seeded message went to three recipients. The report lists each with a delivery
		// status, the third one failed.
		assertEquals("发送给3人", text(detail, R.id.outsms_detail_cnt_tv));
		ListView report = (ListView) detail.findViewById(R.id.outsms_detail_time_listView1);
		waitFor(() -> report.getAdapter() != null && report.getAdapter().getCount() == 3);
		// Each row becomes receiver:status, and the list's string form checks order and content in
		// one comparison.
		List<String> statuses = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			View row = report.getAdapter().getView(i, null, report);
			statuses.add(text(row, R.id.os_receiver_tv) + ":" + text(row, R.id.os_status_tv));
		}
		assertEquals("[李小明:发送成功, 王小刚:发送成功, 孙小亮:发送失败 (UNDELIV)]", statuses.toString());

		// Search runs over the sent messages. The first keyword matches the seeded message once;
		// the second matches nothing, which empties the results and shows the search empty view.
		ListView found = (ListView) outbox.findViewById(R.id.sms_search_list);
		((EditText) outbox.findViewById(R.id.sms_search_key)).setText("家长会");
		outbox.findViewById(R.id.search_icon).performClick();
		waitFor(() -> found.getAdapter().getCount() == 1);
		((EditText) outbox.findViewById(R.id.sms_search_key)).setText("春游");
		outbox.findViewById(R.id.search_icon).performClick();
		waitFor(() -> found.getAdapter().getCount() == 0
				&& outbox.findViewById(R.id.sms_search_empty).getVisibility() == View.VISIBLE);
	}

	@Test
	public void favouredJobMessageShowsInTheJobFavouritesUntilCancelled() {
		MainActivity main = openInteraction(TEACHER, "teacher123").get();
		SmsBoxActivity jobInbox = openJobInbox(main);
		// The headmaster's message is kept so it can be favoured and later unfavoured by its id.
		LocalSmsMeta message = (LocalSmsMeta) adapter(list(jobInbox)).getItem(0);

		TaskManager tasks = mApp.getTaskManager();
		// The favourite is set through TaskManager without any screen; the commandtype of the last
		// request shows when it has reached the server.
		tasks.favoriteSms(message);
		waitFor(() -> "fav_msg".equals(SchoolServer.lastRequest().param("commandtype")));
		// The favourites entry opens an SmsBoxActivity too, which should now list the favoured
		// message.
		main.findViewById(R.id.interaction1_work_03).performClick();
		SmsBoxActivity favourites = start(main, SmsBoxActivity.class).get();
		waitFor(() -> rows(favourites).contains("张校长:周一上午八点全体教师开会。"));

		// Cancelling takes only the id; a freshly opened favourites box is then empty and shows
		// its empty view.
		tasks.cancelFavoriteSms(message.getId());
		waitFor(() -> "cancelfav_msg".equals(SchoolServer.lastRequest().param("commandtype")));
		main.findViewById(R.id.interaction1_work_03).performClick();
		SmsBoxActivity reopened = start(main, SmsBoxActivity.class).get();
		waitFor(() -> rows(reopened).isEmpty()
				&& reopened.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE);
	}

	@Test
	public void teacherRepliesToAJobMessageFromTheHeadmaster() {
		MainActivity main = openInteraction(TEACHER, "teacher123").get();
		SmsBoxActivity jobInbox = openJobInbox(main);
		ListView list = list(jobInbox);
		// A position equal to the header count is the first real row, the headmaster's message.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		SmsDetailActivity2 detail = start(jobInbox, SmsDetailActivity2.class).get();
		detail.findViewById(R.id.sms_detaile_reply_btn).performClick();
		WriteSmsActivity reply = start(detail, WriteSmsActivity.class).get();
		((EditText) reply.findViewById(R.id.editText_sms_content)).setText("收到，准时参加。");
		reply.findViewById(R.id.title_btn_right_text).performClick();
		waitFor(reply::isFinishing);
		assertEquals(reply.getString(R.string.sms_send_succed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void favouriteListShowsTheFavouritesAndDeletesOne() {
		FavoriteListActivity favourites = openFavourites();
		ListView list = (ListView) favourites.findViewById(R.id.favorite_search_list);
		// The row is built through the adapter so its two text views can be read.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("张校长", text(row, R.id.favorite_name));
		assertEquals("期中考试安排已发到班级群，请查收。", text(row, R.id.favorite_content));

		// The long-click listener is called directly with that row; its first dialog button
		// confirms, leaving the list empty with the empty view shown.
		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, list.getAdapter().getItemId(0));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button1).performClick();
		waitFor(() -> list.getAdapter().getCount() == 0
				&& favourites.findViewById(R.id.favorite_search_empty).getVisibility() == View.VISIBLE);
	}

	@Test
	public void backFromAFavouritesSearchListsThemAllAgainAndASecondBackLeaves() {
		FavoriteListActivity favourites = openFavourites();
		ListView list = (ListView) favourites.findViewById(R.id.favorite_search_list);
		((EditText) favourites.findViewById(R.id.favorite_search_key)).setText("春游");
		favourites.findViewById(R.id.favorite_search_icon).performClick();
		waitFor(() -> list.getAdapter().getCount() == 0);

		// The first Back, while a search result is shown, brings back the full list of one
		// favourite and keeps the screen open; only the second Back finishes it.
		pressBack(favourites);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertTrue(list.isShown());
		assertFalse(favourites.isFinishing());
		pressBack(favourites);
		assertTrue(favourites.isFinishing());
	}

	@Test
	public void teacherEditsAndAddsFamiliarityNumbers() {
		// The controller is kept so the main screen can be paused and resumed, which reloads the
		// familiarity list.
		ActivityController<MainActivity> controller = openInteraction(TEACHER, "teacher123");
		MainActivity main = controller.get();
		main.findViewById(R.id.button03).performClick();
		idle();
		// The list sits inside the tab content under the platform's list id.
		ListView list = (ListView) main.findViewById(R.id.tab_content).findViewById(android.R.id.list);
		TextView left = (TextView) main.findViewById(R.id.tab_familiarity_number_lefttime_tv);
		// The seeded entry is row 1, and the text of left ends with 3. Each save below lowers that
		// last digit by one: 2 after the edit, 1 after the add.
		waitFor(() -> numbers(list).equals("[1 妈妈 13700000001]") && left.getText().toString().endsWith("3"));

		list.performItemClick(null, 0, 0);
		FamiliarityNumEditActivity edit = start(main, FamiliarityNumEditActivity.class).get();
		assertEquals("妈妈", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
		((EditText) edit.findViewById(R.id.et_name)).setText("");
		edit.findViewById(R.id.familiarity_button1).performClick();
		assertEquals("信息不完整", ShadowToast.getTextOfLatestToast());
		((EditText) edit.findViewById(R.id.et_name)).setText("爸爸");
		edit.findViewById(R.id.familiarity_button1).performClick();
		waitFor(edit::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

		controller.pause().resume();
		waitFor(() -> numbers(list).equals("[1 爸爸 13700000001]") && left.getText().toString().endsWith("2"));

		// The add screen receives number 2 in its extra, the slot after the one existing entry.
		main.findViewById(R.id.fn_list_add_ll).performClick();
		FamiliarityNumEditActivity add = start(main, FamiliarityNumEditActivity.class).get();
		assertEquals(FamiliarityNumEditActivity.ACTION_FAMILIARITYNUM_ADD, add.getIntent().getAction());
		assertEquals(2, ((TeacherFamiliarityNumber) add.getIntent().getSerializableExtra("number")).getNumber());
		((EditText) add.findViewById(R.id.et_name)).setText("奶奶");
		((EditText) add.findViewById(R.id.et_tel)).setText("13700000003");
		add.findViewById(R.id.familiarity_button1).performClick();
		waitFor(add::isFinishing);

		controller.pause().resume();
		waitFor(() -> numbers(list).equals("[1 爸爸 13700000001, 2 奶奶 13700000003]")
				&& left.getText().toString().endsWith("1"));
	}

	@Test
	public void receiverAnnouncesAnAvatarChange() {
		final List<Integer> updates = new ArrayList<Integer>();
		// Each update the TaskManager reports is recorded by its what code.
		mApp.getTaskManager().registerDataListener(new TaskManager.DataUpdateListener() {
			@Override
			public void onUpdate(int what, BaseData data, boolean succeed) {
				updates.add(what);
			}
		});
		// An explicit intent to SmsBroadCastReceiver; after idle, one recorded update must carry
		// code 58.
		mApp.sendBroadcast(new Intent(mApp, SmsBroadCastReceiver.class));
		idle();
		assertTrue(updates.contains(58));
	}

	@Test
	public void homeGridPageShowsItsItemsWithPositiveBadgesOnly() {
		// A bare FragmentActivity hosts the fragment, so the grid adapter is tested without
		// logging in; commitNow attaches it at once so getView works.
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		HomeSchoolInteractFragment page = new HomeSchoolInteractFragment();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		MainBaseFragment.MainGridAdapter adapter = page.getAdapter();
		// Two items are loaded from string and drawable pairs. setnum gives item 0 a badge of 3;
		// item 1 gets no setnum call, and its number view is GONE.
		adapter.loadItems(MainBaseFragment.toList(new int[][] {
				{R.string.inbox, R.drawable.main_grid_item_bg}, {R.string.outbox, R.drawable.main_grid_item_bg}}));
		adapter.setnum(0, 3);
		GridView grid = (GridView) page.getView().findViewById(R.id.main_gridview);
		assertEquals(2, grid.getAdapter().getCount());
		View first = adapter.getView(0, null, grid);
		assertEquals("收件箱", text(first, R.id.grid_item_text));
		assertEquals("3", text(first, R.id.grid_item_number));
		assertEquals(View.GONE, adapter.getView(1, null, grid).findViewById(R.id.grid_item_number).getVisibility());
	}

	/**
	 * Logs in as LoginActivity does and opens the main screen on its interaction tab; a main
	 * screen opened before is closed first, as logging in again does.
	 */
	private ActivityController<MainActivity> openInteraction(final String username, String password) {
		if (mMain != null) {
			mMain.pause().stop().destroy();
		}
		// The group list (402) follows the login, as on the login screen; the main screen opens after it.
		final boolean[] groups = new boolean[1];
		// The one-element array lets the lambda set a flag that waitFor reads. The |= keeps it
		// true once any 402 update arrives, even if later updates carry other codes.
		mApp.getTaskManager().registerDataListener((what, data, ok) -> groups[0] |= what == 402);
		mApp.getTaskManager().login(username, password, 0, "robolectric", "35", "000000000000000",
				"20260101120000", true);
		waitFor(() -> groups[0]);
		// The login counts as done only when the account belongs to this user and carries an IM
		// access token. Checking the name keeps an account from an earlier login in the same test
		// from passing.
		waitFor(() -> mApp.getAccountManager().getAccount() != null
				&& username.equals(mApp.getAccountManager().getAccount().getAccountName())
				&& mApp.getAccountManager().getAccount().getImAccessToken() != null);
		mMain = Robolectric.buildActivity(MainActivity.class).setup();
		// Tab 2 is the interaction tab; idle lets the switch finish before callers look up its
		// views.
		SchoolTabPager.getCurrentInstance().setCurrentTab(2);
		idle();
		return mMain;
	}

	/** A box's rows as "sender:text". */
	/** The teacher's job inbox, from the interaction tab, with the headmaster's message shown. */
	private static SmsBoxActivity openJobInbox(MainActivity main) {
		main.findViewById(R.id.button02).performClick();
		idle();
		main.findViewById(R.id.interaction1_work_01).performClick();
		SmsBoxActivity jobInbox = start(main, SmsBoxActivity.class).get();
		waitFor(() -> rows(jobInbox).contains("张校长:周一上午八点全体教师开会。"));
		return jobInbox;
	}

	/** The teacher's favourites, from the interaction tab, with the one seeded favourite shown. */
	private FavoriteListActivity openFavourites() {
		MainActivity main = openInteraction(TEACHER, "teacher123").get();
		main.findViewById(R.id.interaction1_send_03).performClick();
		FavoriteListActivity favourites = start(main, FavoriteListActivity.class).get();
		ListView list = (ListView) favourites.findViewById(R.id.favorite_search_list);
		waitFor(() -> list.getAdapter().getCount() == 1);
		return favourites;
	}

	/** Presses and releases the Back key on the screen. */
	private static void pressBack(Activity screen) {
		// Both the press and the release are dispatched, because the platform's default Activity
		// key handling acts on Back when the key is released.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/**
	 * Reads each adapter item as a LocalSmsMeta and joins sender and content with a colon, in
	 * adapter order. A list without an adapter yields an empty list, so waitFor can poll before
	 * the first load.
	 */
	private static List<String> rows(SmsBoxActivity box) {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = adapter(list(box));
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			LocalSmsMeta sms = (LocalSmsMeta) adapter.getItem(i);
			rows.add(sms.getSender() + ":" + sms.getContent());
		}
		return rows;
	}

	/** The sent list's texts, newest first. */
	private static List<String> sent(SendSmsBoxActivity box) {
		// Collects each OutSmsTask's content in adapter order. A list without an adapter yields an
		// empty list.
		List<String> texts = new ArrayList<String>();
		ListAdapter adapter = adapter(list(box));
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			texts.add(((OutSmsTask) adapter.getItem(i)).getContent());
		}
		return texts;
	}

	/** The row of the contact with that name, as the contact list shows it. */
	private static View contact(ExpandableListView contacts, String name) {
		// Searches every group's children by name and returns a newly built child view. A name
		// that is not found fails the test.
		ExpandableListAdapter adapter = contacts.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				if (name.equals(((SmsContact) adapter.getChild(g, c)).getName())) {
					return adapter.getChildView(g, c, false, null, contacts);
				}
			}
		}
		throw new AssertionError("no contact " + name);
	}

	/**
	 * Joins each entry's number, relation and getDn with spaces. The list's toString then gives
	 * strings such as [1 relation number, 2 relation number].
	 */
	private static String numbers(ListView list) {
		List<String> numbers = new ArrayList<String>();
		ListAdapter adapter = adapter(list);
		for (int i = 0; i < adapter.getCount(); i++) {
			TeacherFamiliarityNumber n = (TeacherFamiliarityNumber) adapter.getItem(i);
			numbers.add(n.getNumber() + " " + n.getRelation() + " " + n.getDn());
		}
		return numbers.toString();
	}
}
