/*
 * Runs TaskManager calls end to end against SchoolServer and the test command helpers. The calls
 * cover the alarm-driven PullService, the connectivity banner and the community login service, and
 * the discussion, comment, template, news, timetable, log, video, contact, dial-group, task and
 * chat-login requests. setUp starts and resets the server and registers one DataUpdateListener
 * that appends every report to mReports. A test calls a TaskManager method, then takes the result
 * with ok or failure by report code. next keeps a per-code counter in mTaken, so repeated calls
 * under one code are matched to their reports in arrival order.
 */
package com.ralsarex.mobile72.hjnew.task;

import static com.ralsarex.mobile72.hjnew.Screens.checkThenWaitFor;
import static com.ralsarex.mobile72.hjnew.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.Consts;
import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.activity.FeedbackActivity;
import com.ralsarex.mobile72.hjnew.activity.MainActivity;
import com.ralsarex.mobile72.hjnew.data.Account;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.Comment;
import com.ralsarex.mobile72.hjnew.data.Discuss;
import com.ralsarex.mobile72.hjnew.data.ListActionTaskResult;
import com.ralsarex.mobile72.hjnew.data.ListCommentResult;
import com.ralsarex.mobile72.hjnew.data.ListCommentResult_sq;
import com.ralsarex.mobile72.hjnew.data.ListDiscussResult;
import com.ralsarex.mobile72.hjnew.data.ListEventTaskResult;
import com.ralsarex.mobile72.hjnew.data.ListLogResult;
import com.ralsarex.mobile72.hjnew.data.ListSchoolNewResult;
import com.ralsarex.mobile72.hjnew.data.ListSmsContact;
import com.ralsarex.mobile72.hjnew.data.ListVideoResult;
import com.ralsarex.mobile72.hjnew.data.Log;
import com.ralsarex.mobile72.hjnew.data.P2pDialGroup;
import com.ralsarex.mobile72.hjnew.data.P2pDialGroupResultList;
import com.ralsarex.mobile72.hjnew.data.RemoteErrorData;
import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.data.SchoolNews;
import com.ralsarex.mobile72.hjnew.data.SchoolTableResult;
import com.ralsarex.mobile72.hjnew.data.SmsContact;
import com.ralsarex.mobile72.hjnew.data.SmsContactGroup;
import com.ralsarex.mobile72.hjnew.data.SmsCount;
import com.ralsarex.mobile72.hjnew.data.TempInfo;
import com.ralsarex.mobile72.hjnew.data.adapter.VideoListAdapter;
import com.ralsarex.mobile72.hjnew.data.shequ.CommonRet;
import com.ralsarex.mobile72.hjnew.data.shequ.Comment_sq;
import com.ralsarex.mobile72.hjnew.data.shequ.ShuoShuo;
import com.ralsarex.mobile72.hjnew.data.shequ.User;
import com.ralsarex.mobile72.hjnew.exceptions.SchoolException;
import com.ralsarex.mobile72.hjnew.service.LoginSqService;
import com.ralsarex.mobile72.hjnew.standin.AlbumCommands;
import com.ralsarex.mobile72.hjnew.standin.MessageCommands;
import com.ralsarex.mobile72.hjnew.standin.SchoolServer;
import com.ralsarex.mobile72.hjnew.utils.DateUtils;
import com.ralsarex.mobile72.hjnew.utils.SmsCountUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The background pull of new messages, the community login service, and the TaskManager calls no
 * screen makes, each run through TaskManager against the stand-in servers with its result taken
 * from the listeners under its code.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundAndCallsTest {

	/**
	 * Login names of the two accounts the tests sign in with on SchoolServer.
	 */
	private static final String TEACHER = "teacher";
	private static final String PARENT = "13800000001";

	/**
	 * The application and its task manager are fetched again in every setUp.
	 */
	private SchoolApp mApp;
	private TaskManager mTasks;
	/** Every report as {what, data, succeed}, in arrival order. */
	private final List<Object[]> mReports = new ArrayList<Object[]>();
	/** How many reports of each code a test has taken. */
	private final Map<Integer, Integer> mTaken = new HashMap<Integer, Integer>();

	@Before
	public void setUp() throws Exception {
		// The reset after start returns the server to its initial data, so each test begins from
		// the same posts, comments and tokens.
		SchoolServer.start();
		SchoolServer.reset();
		mApp = SchoolApp.getInstance();
		mTasks = mApp.getTaskManager();
		// This one listener records every report. Results are tied to calls only by code and
		// arrival order, which is why the tests read them through next.
		mTasks.registerDataListener(new TaskManager.DataUpdateListener() {
			@Override
			public void onUpdate(int what, BaseData data, boolean succeed) {
				mReports.add(new Object[] {what, data, succeed});
			}
		});
	}

	@Test
	public void alarmAtTheAccountsRateStartsThePullThatFetchesAndAnnouncesNewMessages() {
		login(PARENT, "parent123");
		ShadowAlarmManager alarms = shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE));
		// After a parent login one alarm is scheduled, repeating every 5 minutes (300000 ms).
		assertEquals(5 * 60 * 1000, alarms.peekNextScheduledAlarm().interval);
		// The new rate takes effect only after notifyAccountChanged. The alarm is replaced rather
		// than added, so exactly one alarm remains, at 30 minutes (1800000 ms).
		SmsCountUtils.getinstance(mApp).setRateType(PARENT, Consts.RATE_SMSCOUNT_NOTICE.RATE_30_MINUTES);
		mApp.getAccountManager().notifyAccountChanged();
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(30 * 60 * 1000, alarms.peekNextScheduledAlarm().interval);

		// Puts a new message on the server for the pull to find.
		MessageCommands.send(1001, 2, "明天上午八点前到校。", 2101);
		// Cleared so that the next started service is the one the alarm launches.
		shadowOf(mApp).clearStartedServices();
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		Intent pull = shadowOf(mApp).getNextStartedService();
		assertEquals(PullService.class.getName(), pull.getComponent().getClassName());
		// The service is run by hand, since Robolectric only records that it was started.
		Robolectric.buildService(PullService.class, pull).create().startCommand(0, 1);
		// Code 60 reports the fetched SmsCount, and its notice count of 2 must also be saved under
		// the current month.
		SmsCount count = ok(60);
		assertEquals(2, count.getNotice_count());
		String month = DateUtils.getSmsMonthRequestFormat(Calendar.getInstance());
		assertEquals(2, SmsCountUtils.getinstance(mApp).getCountLasted(PARENT, month).getNotice_count());

		// Logging out must cancel the alarm.
		mApp.getAccountManager().logout();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void connectivityChangeShowsAndHidesTheTopScreensNetworkBanner() {
		FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		View banner = screen.findViewById(R.id.banner_networkalert_ll);
		ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so that the original network can be restored afterwards.
		NetworkInfo connected = cm.getActiveNetworkInfo();

		// With no active network, the broadcast makes the top screen show its banner; idle lets
		// the receiver run first.
		shadowOf(cm).setActiveNetworkInfo(null);
		mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertEquals(View.VISIBLE, banner.getVisibility());

		// Restoring the network and broadcasting again must hide the banner.
		shadowOf(cm).setActiveNetworkInfo(connected);
		mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void communityLoginStoresItsTokenAndCachesTheUser() throws Exception {
		login(TEACHER, "teacher123");
		// The cached user must be the teacher, id 1001 and type 1, and the stored community token
		// must map back to the teacher on the server.
		User user = loginToCommunity();
		assertEquals(1001, user.id);
		assertEquals(1, user.type);
		String token = mApp.getAccountManager().getAccount().getSqAccessToken();
		assertEquals(TEACHER, SchoolServer.state().tokens.get(token).username);
	}

	@Test
	public void communityPostsAndTheirComments() throws Exception {
		login(TEACHER, "teacher123");
		long me = loginToCommunity().id;

		// Code 67 confirms the post; the list reported under code 61 must then start with it.
		mTasks.writeShuoShuo("今天的美术课很热闹。");
		ok(67);
		mTasks.getShuoShuoList(me);
		List<ShuoShuo> posts = ((ShuoShuo.ListShuoShuoResult) ok(61)).getShuoShuos();
		// The list request must carry the community token, the one stored as the account's sq
		// token.
		assertEquals(mApp.getAccountManager().getAccount().getSqAccessToken(), SchoolServer.lastRequest().param("token"));
		assertEquals(2, posts.size());
		assertEquals("今天的美术课很热闹。", posts.get(0).message);
		assertEquals("王芳", posts.get(0).sender);
		assertEquals(1, posts.get(1).comment_count);
		// Paging past the two posts reports an empty list under code 62.
		mTasks.getShuoshuoListMore(me, 2);
		assertTrue(((ShuoShuo.ListShuoShuoResult) ok(62)).getShuoShuos().isEmpty());

		// Comments on post 7001 come newest first, so the comment just added leads the two.
		mTasks.addShuoShuoComment(me, 7001, "谢谢家长们的支持。");
		ok(66);
		mTasks.getShuoShuoComments(7001);
		List<Comment_sq> comments = ((ListCommentResult_sq) ok(64)).getComments();
		assertEquals(2, comments.size());
		assertEquals("谢谢家长们的支持。", comments.get(0).getMessage());
		// Paging past the first two comments gives none, a count of 0.
		mTasks.getShuoShuoCommentsMore(7001, 2);
		assertEquals(0, ((ListCommentResult_sq) ok(65)).getCount());
	}

	@Test
	public void classDiscussionsWithAPictureCommentsAndForwards() throws Exception {
		login(PARENT, "parent123");
		// A generated JPEG is uploaded first, and the URL from code 46's extras is attached to the
		// new discussion.
		mTasks.uploadDiscussImage(jpeg("discuss.jpg").getPath(), 3001);
		String picture = ((Result) ok(46)).getExtras();
		mTasks.writeDiscuss("图书馆周六上午九点见。", 3001, picture, 0, PARENT);
		ok(45);
		mTasks.getDiscusses(3001L);
		// The new discussion leads the class's three and carries the uploaded picture.
		List<Discuss> discussions = ((ListDiscussResult) ok(32)).getDiscusses();
		assertEquals(3, discussions.size());
		assertEquals("图书馆周六上午九点见。", discussions.get(0).getContent());
		assertEquals("李敏", discussions.get(0).getUserName());
		assertEquals(picture, discussions.get(0).getImageUrl());
		// Paging from the second discussion's id returns the next older one, 8001.
		mTasks.getDiscussesMore(3001L, discussions.get(1).getId());
		assertEquals(8001, ((ListDiscussResult) ok(33)).getDiscusses().get(0).getId());

		// commenting with the forward flag also forwards the discussion to the class
		mTasks.addDiscussComment(8001, "好的，知道了。", PARENT, 3001, 1, "2101", 0);
		ok(44);
		mTasks.getDiscussComments(8001);
		// The new comment leads the two, and paging from its id yields the older one.
		List<Comment> comments = ((ListCommentResult) ok(42)).getComments();
		assertEquals(2, comments.size());
		assertEquals("好的，知道了。", comments.get(0).getContent());
		mTasks.getDiscussCommentsMore(8001, comments.get(0).getId());
		assertEquals("收到，谢谢王老师。",
				((ListCommentResult) ok(43)).getComments().get(0).getContent());
		mTasks.getDiscussDetail(8001);
		// The detail counts both the comment and the forward it made.
		Discuss detail = ok(41);
		assertEquals(2, detail.getCommentCount());
		assertEquals(1, detail.getForwardCount());

		// the parent's own discussions, the forward first
		mTasks.getDiscusses("2101", 1);
		// The forward's content is the comment text, and it points back at discussion 8001.
		Discuss forward = ((ListDiscussResult) ok(32)).getDiscusses().get(0);
		assertEquals("好的，知道了。", forward.getContent());
		assertEquals(8001, forward.getForwardedDiscuss().getId());
	}

	@Test
	public void imageCommentsAddedShowNewestFirst() {
		login(TEACHER, "teacher123");
		// The album and photo are created directly on the server, not through TaskManager.
		long album = AlbumCommands.addClassAlbum(3001, TEACHER, "运动会");
		long photo = AlbumCommands.addPhoto(album, TEACHER, new byte[] {1, 2, 3});
		mTasks.addImageComment(photo, "跑得真快！", TEACHER, 0, "1001");
		ok(40);
		mTasks.addImageComment(photo, "加油！", TEACHER, 0, "1001");
		ok(40);
		// A blank comment is refused by the server under code 40, and the comment list below shows
		// it was not stored.
		mTasks.addImageComment(photo, " ", TEACHER, 0, "1001");
		assertEquals("评论内容不能为空", failure(40));

		mTasks.getImageComments(photo, album, 0);
		List<Comment> comments = ((ListCommentResult) ok(38)).getComments();
		assertEquals(2, comments.size());
		assertEquals("加油！", comments.get(0).getContent());
		assertEquals("王芳", comments.get(0).getUserName());
		// Paging from the newest comment's id returns only the older one.
		mTasks.getImageCommentsMore(photo, album, comments.get(0).getId(), 0);
		comments = ((ListCommentResult) ok(39)).getComments();
		assertEquals(1, comments.size());
		assertEquals("跑得真快！", comments.get(0).getContent());
	}

	@Test
	public void publicTemplateAddedToThePrivateListShowsThereUntilDeleted() {
		login(TEACHER, "teacher123");
		// Template lists report under code 76, and templates() reduces the next one to its ids.
		mTasks.getPublicTempList(20, 1);
		assertEquals("[1, 2, 3, 4]", templates());
		mTasks.getPrivateTempList("1001", 20, 1);
		assertEquals("[2]", templates());

		mTasks.addTempToPrivate("1001", "3");
		ok(74);
		// Adding the same template a second time fails.
		mTasks.addTempToPrivate("1001", "3");
		assertEquals("模板已在我的模板中", failure(74));
		mTasks.deleteTempFromPrivate("1001", "2");
		ok(75);
		// Template 2 was deleted and 3 added, so the private list is just [3].
		mTasks.getPrivateTempList("1001", 20, 1);
		assertEquals("[3]", templates());
	}

	@Test
	public void schoolNewsOfTheSchoolAndTheClassWithTheirDetail() {
		login(PARENT, "parent123");
		// The school and class ids give three items, newest first; paging from the second item's
		// id leaves one.
		mTasks.getSchoolNewsList(2101, 3001);
		List<SchoolNews> news = ((ListSchoolNewResult) ok(48)).getSchoolNews();
		assertEquals(3, news.size());
		assertEquals("五一劳动节放假通知", news.get(0).getTitle());
		mTasks.getSchoolNewsListMore(2101, 3001, news.get(1).getId());
		news = ((ListSchoolNewResult) ok(49)).getSchoolNews();
		assertEquals(1, news.size());
		assertEquals("学校春季运动会圆满结束", news.get(0).getTitle());
		// The detail for news id 9002 carries the full content under code 50.
		mTasks.getSchoolNewsDetail(2101, 9002);
		assertEquals("祝贺一年级一班获评本学期文明班级。",
				((SchoolNews) ok(50)).getContent());
	}

	@Test
	public void timetableGivesTheDaysCourses() {
		login(TEACHER, "teacher123");
		// One date returns four courses; the other returns an empty list rather than a failure.
		mTasks.getSchoolTimeTable(3001, "2015-05-04");
		assertEquals("[语文, 数学, 音乐, 体育]", ((SchoolTableResult) ok(53)).getCourses().toString());
		mTasks.getSchoolTimeTable(3001, "2015-05-09");
		assertTrue(((SchoolTableResult) ok(53)).getCourses().isEmpty());
	}

	@Test
	public void sentLogLeadsTheLogList() {
		login(TEACHER, "teacher123");
		// The sent log comes first of three, and paging from its id gives the other two.
		mTasks.sendLog("1001", "家长会准备", "座位表已经排好。", 0);
		ok(177);
		mTasks.getLog("1001");
		List<Log> logs = ((ListLogResult) ok(175)).getmLogList();
		assertEquals("家长会准备", logs.get(0).getTitle());
		assertEquals(3, logs.size());
		mTasks.getLogMore("1001", logs.get(0).getId());
		assertEquals(2, ((ListLogResult) ok(176)).getmLogList().size());
	}

	@Test
	public void videoListShowsInItsAdapter() {
		// No login is needed. The adapter must render the first video's name and source into its
		// row view.
		mTasks.getVideo();
		ListVideoResult videos = ok(52);
		VideoListAdapter adapter = new VideoListAdapter(mApp);
		adapter.add(videos.getVideos(), false);
		assertEquals(2, adapter.getCount());
		View row = adapter.getView(0, null, new FrameLayout(mApp));
		assertEquals("安全教育：过马路", ((TextView) row.findViewById(R.id.video_name)).getText().toString());
		assertEquals("市教育局", ((TextView) row.findViewById(R.id.video_from)).getText().toString());
	}

	@Test
	public void addressBookByClassAndAContactsInfo() {
		login(TEACHER, "teacher123");
		// The book holds two class groups, and the first contact is a type 3 entry.
		mTasks.getAddressBook(2, 1, 0);
		List<SmsContactGroup> groups = ((ListSmsContact) ok(11)).getSmsContact();
		assertEquals(2, groups.size());
		assertEquals("一年级一班", groups.get(0).getName());
		SmsContact first = groups.get(0).getContact().get(0);
		assertEquals("李小明", first.getName());
		assertEquals(3, first.getType());

		// only a failure is reported: the known contact's answer comes and goes silently
		mTasks.getXXTContact("2001", "李敏", "3", 0, 0);
		// After both calls exactly one report exists under code 73, the unknown contact's failure.
		mTasks.getXXTContact("9999", "无名", "3", 0, 0);
		assertEquals("联系人不存在", failure(73));
		assertEquals(1, reports(73).size());
	}

	@Test
	public void dialGroupsOfAllClassesOrOneCarryTheAskedType() {
		login(TEACHER, "teacher123");
		// Type 1 with class -1 returns every class, and the result echoes the type in grouptype.
		mTasks.getP2pDialGroupsRequest(1, -1);
		P2pDialGroupResultList all = ok(72);
		assertEquals(1, all.grouptype);
		assertEquals(2, all.getGroups().size());
		assertEquals(3, all.getGroups().get(0).getList().size());

		// Type 2 with class 3002 returns only that class's group.
		mTasks.getP2pDialGroupsRequest(2, 3002);
		P2pDialGroupResultList one = ok(72);
		assertEquals(2, one.grouptype);
		assertEquals(1, one.getGroups().size());
		P2pDialGroup group = one.getGroups().get(0);
		assertEquals(3002, group.getGroup_id());
		assertEquals(2, group.getList().size());
	}

	@Test
	public void acceptingAllTasksLeavesNoNewOnes() {
		login(TEACHER, "teacher123");
		// Seven new tasks before accepting. After getAcceptTask the same call reports result 0
		// with a description and no tasks.
		mTasks.isTaskTask(20, 0);
		assertEquals(7, ((ListEventTaskResult) ok(228)).getCount());
		mTasks.getAcceptTask();
		ok(229);
		mTasks.isTaskTask(20, 0);
		ListEventTaskResult none = ok(228);
		assertEquals(0, none.getResult());
		assertEquals("暂无新任务", none.getDesc());
	}

	@Test
	public void signingInAdvancesTheSigninTask() {
		login(TEACHER, "teacher123");
		mTasks.getActionListTask(1);
		// Signing in raises the first action task's finish count from "2" to "3"; both are read as
		// strings.
		assertEquals("2", ((ListActionTaskResult) ok(234)).getActionTask().get(0).getFinishTimes());
		mTasks.signin("新的一天", 1);
		ok(217);
		mTasks.getActionListTask(1);
		assertEquals("3", ((ListActionTaskResult) ok(234)).getActionTask().get(0).getFinishTimes());
	}

	@Test
	public void clazzworkLoginAndLogout() {
		login(TEACHER, "teacher123");
		// Logging in also reports under code 402, and the stored IM token must then map to user
		// 1001 on the server.
		ok(402);
		String token = mApp.getAccountManager().getAccount().getImAccessToken();
		assertEquals(1001, SchoolServer.state().tokens.get(token).id);
		// An account the server doesn't know fails under code 401.
		mTasks.loginIClass("nobody", "x", null, "nobody", true);
		assertEquals("该账号在聊天服务器不存在", failure(401));

		// Logging out removes the token on the server, so a second logout with the same token
		// fails.
		mTasks.getLogoutIClassTask(token);
		ok(246);
		assertFalse(SchoolServer.state().tokens.containsKey(token));
		mTasks.getLogoutIClassTask(token);
		assertEquals("未登录", failure(246));
	}

	/** Logs in as LoginActivity does and waits until the account and its chat token are stored. */
	private void login(final String username, String password) {
		// The arguments after the password are fixed device details. The account is stored later
		// rather than by this call, hence the wait.
		mTasks.login(username, password, 0, "robolectric", "35", "000000000000000", "20260101120000", true);
		// Also waiting for the IM token means later calls that need it will find it.
		checkThenWaitFor(() -> {
			Account account = mApp.getAccountManager().getAccount();
			return account != null && username.equals(account.getAccountName()) && account.getImAccessToken() != null;
		});
	}

	/** Runs the community login service as a start request would and reads the user it cached. */
	/** Opens the main screen, which starts the community login, and runs that service. */
	private User loginToCommunity() throws Exception {
		// Building MainActivity queues service starts, and the loop skips them until it reaches
		// the LoginSqService start.
		Robolectric.buildActivity(MainActivity.class).setup();
		Intent start;
		// Each call removes the intent it returns; if no LoginSqService start was queued, start
		// ends up null and the test fails.
		do {
			start = shadowOf(mApp).getNextStartedService();
		} while (!LoginSqService.class.getName().equals(start.getComponent().getClassName()));
		// Code 58 reports that the service has finished, after which the user can be read from the
		// file named user in the files dir.
		Robolectric.buildService(LoginSqService.class, start).create().startCommand(0, 1);
		ok(58);
		// The User is stored there as a serialized Java object, so readObject returns it.
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(mApp.getFilesDir(), "user")));
		try {
			return (User) in.readObject();
		} finally {
			in.close();
		}
	}

	/** The template ids of the next list reported. */
	private String templates() {
		// obj holds the list. The ids are joined as e.g. "[1, 2, 3, 4]" so that one string
		// comparison checks them all.
		CommonRet<List<TempInfo>> list = ok(76);
		List<String> ids = new ArrayList<String>();
		for (TempInfo info : list.obj) {
			ids.add(info.getTempId());
		}
		return ids.toString();
	}

	private File jpeg(String name) throws IOException {
		File file = new File(mApp.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		// A blank 64 by 48 bitmap compressed at quality 90 gives a small but valid JPEG to upload.
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	private List<Object[]> reports(int what) {
		List<Object[]> reports = new ArrayList<Object[]>();
		for (Object[] report : mReports) {
			// Arrival order is kept, so index n is the nth report under that code.
			if ((Integer) report[0] == what) {
				reports.add(report);
			}
		}
		return reports;
	}

	/** The next report under this code, waited for. */
	private Object[] next(final int what) {
		// mTaken counts the reports already consumed under the code. After one ok(40) it holds 1,
		// so the next call waits until a second code 40 report exists and returns that one.
		final int taken = mTaken.containsKey(what) ? mTaken.get(what) : 0;
		checkThenWaitFor(() -> reports(what).size() > taken);
		mTaken.put(what, taken + 1);
		return reports(what).get(taken);
	}

	/** The data of the next report under this code, which must be a success. */
	@SuppressWarnings("unchecked")
	private <T> T ok(int what) {
		Object[] report = next(what);
		// A failed report carries RemoteErrorData, whose exception goes into the failure message.
		if (!(Boolean) report[2]) {
			fail("code " + what + " failed: " + ((RemoteErrorData) report[1]).getException());
		}
		// Unchecked cast to the type the caller assigns; a wrong type fails at the caller with
		// ClassCastException.
		return (T) report[1];
	}

	/** The server's description in the next report under this code, which must be a failure. */
	private String failure(int what) {
		Object[] report = next(what);
		assertFalse((Boolean) report[2]);
		// A failed report wraps a SchoolException, and its description is the server's text.
		return ((SchoolException) ((RemoteErrorData) report[1]).getException()).getDesc();
	}
}
