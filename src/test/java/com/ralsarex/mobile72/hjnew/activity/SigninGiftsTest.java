/*
 * Exercises sign-in with a mood, the sign-in calendar, the gift box with its exchanges and task
 * pager, the event list and detail, paged exchange records and the task-completed push, all
 * against SchoolServer under Robolectric. Each test resets the server, logs in with login() and
 * moves by clicking views, opening the screen each click started through Screens helpers and
 * polling with waitFor where results come from the server. Comparing SchoolServer.lastRequest
 * before and after an action shows that a refused action sent nothing. The static helpers read
 * widget state the screens expose: today's calendar cell, the task names of a pager page, a view's
 * background resource and the records shown in a list.
 */
package com.ralsarex.mobile72.hjnew.activity;

import static com.ralsarex.mobile72.hjnew.Screens.adapter;
import static com.ralsarex.mobile72.hjnew.Screens.list;
import static com.ralsarex.mobile72.hjnew.Screens.open;
import static com.ralsarex.mobile72.hjnew.Screens.pullUp;
import static com.ralsarex.mobile72.hjnew.Screens.started;
import static com.ralsarex.mobile72.hjnew.Screens.submitLogin;
import static com.ralsarex.mobile72.hjnew.Screens.text;
import static com.ralsarex.mobile72.hjnew.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.data.ExchangeRecordTask;
import com.ralsarex.mobile72.hjnew.data.UserTask;
import com.ralsarex.mobile72.hjnew.standin.Request;
import com.ralsarex.mobile72.hjnew.standin.SchoolServer;
import com.ralsarex.mobile72.hjnew.standin.SigninCommands;
import com.ralsarex.mobile72.hjnew.widget.KCalendar;
import com.ralsarex.mobile72.hjnew.widget.PullToRefreshListView;
import com.ralsarex.mobile72.hjnew.widget.SchoolTabPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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
 * Sign-in, the sign-in calendar, the gift box with its exchanges and tasks, events and exchange
 * records against the stand-in server. The teacher (teacher / teacher123) has signed in on two
 * earlier days, has 150MB in the gift box of which 50MB went in two exchanges, and seven tasks.
 */
@RunWith(RobolectricTestRunner.class)
public class SigninGiftsTest {

	/**
	 * Controllers of the screens opened in this test, handed to the Screens helpers; unlike in the
	 * personal tests nothing here destroys finished screens.
	 */
	private final List<ActivityController<?>> mOpened = new ArrayList<>();

	/**
	 * Each test starts from the server's reset data: two earlier sign-ins, 150MB of which 50MB
	 * already exchanged, seven tasks.
	 */
	@Before
	public void setUp() throws Exception {
		SchoolServer.start();
		SchoolServer.reset();
	}

	@Test
	public void signinWithAMoodShowsInTheHistoryAndOnTodaysCalendarDayOncePerDay() {
		MainActivity main = login();
		// nothing in the program opens the mood screen; it is started as the manifest allows
		SigninActivity signin = Robolectric.buildActivity(SigninActivity.class).setup().get();
		// The history holds one entry per earlier sign-in, so two before today's.
		ListView history = (ListView) signin.findViewById(R.id.signin_history);
		waitFor(() -> history.getAdapter().getCount() == 2);
		// The mood and submit controls are visible only while today has no sign-in yet.
		assertEquals(View.VISIBLE, signin.findViewById(R.id.operate_layout).getVisibility());

		// The same Request object afterwards proves the empty submit never reached the server.
		Request before = SchoolServer.lastRequest();
		signin.findViewById(R.id.signin_submit).performClick();
		assertEquals("请选择一个心情", ShadowToast.getTextOfLatestToast());
		assertSame(before, SchoolServer.lastRequest());

		signin.findViewById(R.id.signin_happy_image).performClick();
		((EditText) signin.findViewById(R.id.signin_content)).setText("今天开家长会");
		// a second tap before the answer signs in again the same day
		signin.findViewById(R.id.signin_submit).performClick();
		signin.findViewById(R.id.signin_submit).performClick();
		// Both toasts and a history of exactly three (2 + 1) show that the second tap was answered
		// as a repeat and added no entry.
		waitFor(() -> ShadowToast.showedToast("签到成功") && ShadowToast.showedToast("今天已经签到过了")
				&& history.getAdapter().getCount() == 3);
		// Position 0 holds the newest entry; the chosen mood shows as its sender name and the
		// typed text as its content.
		View newest = history.getAdapter().getView(0, null, history);
		assertEquals("开心", text(newest, R.id.sender_name));
		assertEquals("今天开家长会", text(newest, R.id.msg_content));
		assertEquals(View.VISIBLE, signin.findViewById(R.id.result_layout).getVisibility());

		// Today's calendar cell gets a background and the button's label changes once the sign-in
		// is known there as well.
		main.findViewById(R.id.signin_frame).performClick();
		SigninCalendarActivity calendar = open(mOpened, SigninCalendarActivity.class);
		waitFor(() -> todayCell(calendar).getBackground() != null
				&& "今日已签到".equals(text(calendar, R.id.signin_button1)));
	}

	@Test
	public void calendarButtonSignsInAndMarksToday() {
		MainActivity main = login();
		main.findViewById(R.id.signin_frame).performClick();
		SigninCalendarActivity calendar = open(mOpened, SigninCalendarActivity.class);
		// The calendar is checked only after loading ends, so the unmarked state reflects the
		// server and not an empty screen.
		waitFor(() -> calendar.findViewById(R.id.progress_container).getVisibility() == View.GONE);
		assertEquals(calendar.getString(R.string.my_signin), text(calendar, R.id.signin_button1));
		assertNull(todayCell(calendar).getBackground());

		// Tapping the calendar's button signs in directly from this screen.
		calendar.findViewById(R.id.signin_button1).performClick();
		waitFor(() -> todayCell(calendar).getBackground() != null
				&& "今日已签到".equals(text(calendar, R.id.signin_button1)));

		// A freshly opened calendar also shows today marked, so the sign-in was stored and not
		// only drawn.
		main.findViewById(R.id.signin_frame).performClick();
		SigninCalendarActivity again = open(mOpened, SigninCalendarActivity.class);
		waitFor(() -> todayCell(again).getBackground() != null
				&& "今日已签到".equals(text(again, R.id.signin_button1)));
	}

	@Test
	public void exchangeLowersTheGiftBoxAndShowsInTheRecords() {
		MainActivity main = login();
		main.findViewById(R.id.my_gift_ll).performClick();
		MyGiftsActivity gifts = open(mOpened, MyGiftsActivity.class);
		GridView configs = (GridView) gifts.findViewById(R.id.data_confit_gridView1);
		// Residue is total minus exchanged: 150MB − 50MB = 100MB; the options grid appears with
		// the same answer.
		waitFor(() -> "100MB".equals(text(gifts, R.id.gift_flow_residue_tv)) && configs.getAdapter() != null);
		assertEquals("150MB", text(gifts, R.id.gift_flow_all_tv));
		assertEquals("50MB", text(gifts, R.id.gift_flow_exchanged_tv));
		assertEquals(3, configs.getAdapter().getCount());

		// Option 0 is the 30MB exchange, and it needs a confirming tap in a dialog.
		View option = configs.getAdapter().getView(0, null, configs).findViewById(R.id.config_button1);
		assertEquals("兑换30MB", ((TextView) option).getText().toString());
		option.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button1).performClick();
		waitFor(() -> ShadowToast.showedToast("兑换成功"));
		// The exchange moves 30MB: residue 100 − 30 = 70MB, exchanged 50 + 30 = 80MB.
		assertEquals("70MB", text(gifts, R.id.gift_flow_residue_tv));
		assertEquals("80MB", text(gifts, R.id.gift_flow_exchanged_tv));

		// more than is left is refused on the spot
		Request before = SchoolServer.lastRequest();
		// Option 2 asks for 100MB while only 70MB are left, so it is refused with a toast and no
		// request.
		configs.getAdapter().getView(2, null, configs).findViewById(R.id.config_button1).performClick();
		assertEquals("亲，当前条件不足兑换100MB哟>.<！", ShadowToast.getTextOfLatestToast());
		assertSame(before, SchoolServer.lastRequest());

		gifts.findViewById(R.id.gift_exchange_button).performClick();
		ExchangeRecordActivity screen = open(mOpened, ExchangeRecordActivity.class);
		// Two seeded exchanges plus the new one give three records, the newest first and dated
		// today in yyyy-MM-dd form.
		waitFor(() -> records(screen).size() == 3);
		View newest = adapter(list(screen)).getView(0, null, list(screen));
		assertEquals("流量 30MB", text(newest, R.id.time_line_num_textView3));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(newest, R.id.date_tv));

		main.findViewById(R.id.my_gift_ll).performClick();
		MyGiftsActivity reopened = open(mOpened, MyGiftsActivity.class);
		// A reopened gift box shows 70MB, read back from the server.
		waitFor(() -> "70MB".equals(text(reopened, R.id.gift_flow_residue_tv)));
	}

	@Test
	public void recordsComeTwentyAPageAndPullUpLoadsTheOlderOnes() {
		// 23 added exchanges plus the two seeded make 25 records, more than one page of 20.
		for (int i = 0; i < 23; i++) {
			SigninCommands.addExchange(1001, 1);
		}
		MainActivity main = login();
		main.findViewById(R.id.my_gift_ll).performClick();
		open(mOpened, MyGiftsActivity.class).findViewById(R.id.gift_exchange_button).performClick();
		ExchangeRecordActivity screen = open(mOpened, ExchangeRecordActivity.class);
		waitFor(() -> records(screen).size() == 20);
		// The id of the last record on the first page is what the next page request must carry.
		long lastShown = records(screen).get(19).getId();

		pullUp((PullToRefreshListView) screen.findViewById(R.id.base_pull_list));
		waitFor(() -> records(screen).size() == 25);
		// The second page is asked for by the last shown record's id in msg_id, not by page
		// number; the last of the 25 is the oldest seeded record.
		assertEquals(String.valueOf(lastShown), SchoolServer.lastRequest().param("msg_id"));
		assertEquals("2015-04-28", records(screen).get(24).getExchange_date());
	}

	@Test
	public void tasksArePagedThreePerPageWithADotEach() {
		MainActivity main = login();
		main.findViewById(R.id.my_gift_ll).performClick();
		MyGiftsActivity gifts = open(mOpened, MyGiftsActivity.class);
		ViewPager pager = (ViewPager) gifts.findViewById(R.id.viewpager);
		ViewGroup dots = (ViewGroup) gifts.findViewById(R.id.viewGroup);
		// Seven tasks at three a page make 3 pages (3 + 3 + 1) and one dot per page.
		waitFor(() -> pager.getAdapter() != null);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		assertEquals("[每日签到, 发布动态, 上传照片]", taskNames(pager.getAdapter(), gifts, 0));
		assertEquals("[邀请家长]", taskNames(pager.getAdapter(), gifts, 2));

		// The dot of the shown page uses the pressed drawable, the others the normal one; turning
		// to page 2 moves the pressed look there.
		assertEquals(R.drawable.icon_point_pressed18, backgroundId(dots.getChildAt(0)));
		pager.setCurrentItem(2);
		assertEquals(R.drawable.icon_point_normal18, backgroundId(dots.getChildAt(0)));
		assertEquals(R.drawable.icon_point_pressed18, backgroundId(dots.getChildAt(2)));

		// a task opens its detail
		View page = (View) pager.getAdapter().instantiateItem(new FrameLayout(gifts), 2);
		GridView grid = (GridView) page.findViewById(R.id.giftbox_gridview);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.gift_box_item_mll).performClick();
		// The only task on page 2 is the seventh, and its item opens the detail with the task id
		// in TASK_TASKID_EXTRA.
		assertEquals("7", started(MyEventDetailActivity.class).getStringExtra(MyEventListActivity.TASK_TASKID_EXTRA));
	}

	@Test
	public void eventListShowsTheTasksAndAnEventItsActions() {
		MainActivity main = login();
		main.findViewById(R.id.my_event).performClick();
		MyEventListActivity events = open(mOpened, MyEventListActivity.class);
		ListView list = list(events);
		// The event list shows the seven tasks; row 3 is the one with two actions, one of them
		// complete.
		waitFor(() -> adapter(list) != null && adapter(list).getCount() == 7);
		View row = adapter(list).getView(3, null, list);
		assertEquals("家校互动", text(row, R.id.widget_event_title_tv));
		assertEquals("完成进度[1/2]", text(row, R.id.widget_event_action_tv));

		row.performClick();
		MyEventDetailActivity detail = open(mOpened, MyEventDetailActivity.class);
		LinearLayout actions = (LinearLayout) detail.findViewById(R.id.event_action_ll);
		// The detail adds one TextView per action once loaded; each line gives the action, its
		// state and done over needed, so 10/10 is complete and 2/5 is not.
		waitFor(() -> actions.getChildCount() == 2);
		assertEquals("发送家校消息    已完成[10/10]", ((TextView) actions.getChildAt(0)).getText().toString());
		assertEquals("回复家长留言    未完成[2/5]", ((TextView) actions.getChildAt(1)).getText().toString());
	}

	@Test
	public void taskCompletedPushOffersTheGiftBox() {
		login();
		// The broadcast carries the message as JSON under broadcast_message; noticeType 1003 is
		// what makes the logged-in screen show the task-completed dialog with the content as its
		// text.
		Intent push = new Intent("com.ralsarex.mobile72.hjnew.im.broadcast");
		push.putExtra("broadcast_message",
				"{\"type\":\"broadcast\",\"noticeType\":1003,\"content\":\"恭喜完成任务：每日签到\"}");
		SchoolApp.getInstance().sendBroadcast(push);
		// Idling delivers the broadcast and shows the dialog before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("恭喜完成任务：每日签到",
				((TextView) dialog.findViewById(R.id.dialog_complete_message_tv)).getText().toString());
		// The dialog's button opens the gift box and dismisses the dialog.
		dialog.findViewById(R.id.dialog_complete_button1).performClick();
		assertNotNull(started(MyGiftsActivity.class));
		assertFalse(dialog.isShowing());
	}

	/** Logs the teacher in through the login screen; returns the main screen on its personal tab. */
	private MainActivity login() {
		// Unlike the personal tests' login, the finished login screen is left as it is.
		submitLogin(mOpened, "teacher", "teacher123");
		MainActivity main = open(mOpened, MainActivity.class);
		((SchoolTabPager) main.findViewById(R.id.tab_pager)).setCurrentTab(4);
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** The calendar's cell of today's date in the shown month. */
	private static TextView todayCell(SigninCalendarActivity activity) {
		KCalendar calendar = (KCalendar) activity.findViewById(R.id.popupwindow_calendar);
		String day = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		// Child 0 of the calendar is skipped; each later child is a row of day cells.
		for (int r = 1; r < calendar.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) calendar.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				TextView cell = (TextView) row.getChildAt(c);
				// Only a black cell counts, which tells the shown month's day from a cell with the
				// same number from a neighbouring month drawn in another colour.
				if (day.equals(cell.getText().toString()) && cell.getCurrentTextColor() == Color.BLACK) {
					return cell;
				}
			}
		}
		throw new AssertionError("no cell for today");
	}

	/** The task names of one page of the task pager. */
	private static String taskNames(PagerAdapter adapter, Activity activity, int page) {
		// The page is built into a throwaway FrameLayout so its grid can be read without layout.
		View view = (View) adapter.instantiateItem(new FrameLayout(activity), page);
		GridView grid = (GridView) view.findViewById(R.id.giftbox_gridview);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add(((UserTask) grid.getAdapter().getItem(i)).getTaskName());
		}
		// List.toString gives the form "[a, b, c]" that the assertions compare with.
		return names.toString();
	}

	private static int backgroundId(View view) {
		// The Robolectric shadow remembers which drawable resource a background was made from, so
		// dot states can be compared by resource id.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private static List<ExchangeRecordTask> records(ExchangeRecordActivity activity) {
		List<ExchangeRecordTask> records = new ArrayList<ExchangeRecordTask>();
		ListAdapter adapter = adapter(list(activity));
		// A missing adapter yields an empty list, so size polls simply fail until the records
		// load.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			records.add((ExchangeRecordTask) adapter.getItem(i));
		}
		return records;
	}
}
