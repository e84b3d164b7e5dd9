/*
 * Drives the topic, article, image-list and game screens against the local SchoolServer, entering
 * each one the way the program does. setUp logs in through the real LoginActivity. Each test then
 * opens a screen from a DiscoveryFragment entry, an AboutActivity row or a start intent. It
 * follows each next started activity with start(), which checks the target class and builds it.
 * Server loads are asynchronous, so every check on list contents first waits through
 * checkThenWaitFor. The helpers listOf, items, pull and pullUpAtEnd give access to
 * PullToRefreshListView lists and simulate the drag gestures that trigger refresh and paging.
 */
package com.ralsarex.mobile72.hjnew.topic;

import static com.ralsarex.mobile72.hjnew.Screens.checkThenWaitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.activity.AboutActivity;
import com.ralsarex.mobile72.hjnew.activity.GameWebViewActivity;
import com.ralsarex.mobile72.hjnew.activity.HelpFeedbackActivity;
import com.ralsarex.mobile72.hjnew.activity.LoginActivity;
import com.ralsarex.mobile72.hjnew.activity.McWebViewActivity;
import com.ralsarex.mobile72.hjnew.activity.NoticeListActivity;
import com.ralsarex.mobile72.hjnew.data.Notice;
import com.ralsarex.mobile72.hjnew.fragment.main.DiscoveryFragment;
import com.ralsarex.mobile72.hjnew.standin.SchoolServer;
import com.ralsarex.mobile72.hjnew.utils.JavaScriptinterface;
import com.ralsarex.mobile72.hjnew.widget.PullToRefreshListView;
import com.xintong.android.school.ext.model.Article;
import com.xintong.android.school.ext.model.Topic;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Topics, articles, the notice / movement / update-log lists, the game page and the local notice
 * list, against the stand-in school server, entered the way the program enters them.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicsTest {

	private SchoolApp mApp;

	@Before
	public void setUp() throws Exception {
		SchoolServer.start();
		SchoolServer.reset();
		mApp = SchoolApp.getInstance();
		// Logging in through the login screen stores a real account, so the later topic and
		// article requests go out authenticated.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.input_username)).setText("teacher");
		((EditText) login.findViewById(R.id.input_password)).setText("teacher123");
		login.findViewById(R.id.login).performClick();
		// The login runs asynchronously; the screens below need the account to be present first.
		checkThenWaitFor(() -> mApp.getAccountManager().getAccount() != null);
	}

	@Test
	public void subscribedTopicJoinsTheGridAndItsArticleOpens() {
		FragmentActivity host = discovery(R.id.view_dynamic_news);
		TopicActivity topics = start(shadowOf(host).getNextStartedActivity(), TopicActivity.class);
		// the default topics, then the "add" cell
		assertEquals(Arrays.asList(1386201L, 1386202L, 1386203L, 1386204L, null), topicIds(grid(topics, 0)));
		// Position 4 is the trailing null "add" cell; tapping it starts TopicListActivity for a
		// result.
		click(grid(topics, 0), 4);

		Intent listIntent = shadowOf(topics).getNextStartedActivityForResult().intent;
		TopicListActivity list = start(listIntent, TopicListActivity.class);
		ListView serverTopics = list.findViewById(R.id.list);
		// Waits for all 6 topics the server offers.
		checkThenWaitFor(() -> serverTopics.getAdapter().getCount() == 6);
		// Finds the row by topic id rather than by a fixed position, so the order the server
		// returns does not matter.
		int news = indexOf(serverTopics.getAdapter(), 2001L);
		View row = serverTopics.getAdapter().getView(news, null, serverTopics);
		row.findViewById(R.id.sub_addsubs).performClick();
		// The left button finishes the list screen, which sets the result code passed back below.
		list.findViewById(R.id.left).performClick();
		assertTrue(list.isFinishing());
		// The two activities are built separately, so the test hands the list's result to
		// TopicActivity itself.
		shadowOf(topics).receiveResult(listIntent, shadowOf(list).getResultCode(), null);

		GridView grid = grid(topics, 0);
		// The subscribed topic 2001 is inserted before the "add" cell, which stays last.
		assertEquals(Arrays.asList(1386201L, 1386202L, 1386203L, 1386204L, 2001L, null), topicIds(grid));
		// Position 4 now holds topic 2001 rather than the "add" cell.
		click(grid, 4);
		ArticleListActivity articles = start(shadowOf(topics).getNextStartedActivity(), ArticleListActivity.class);
		ListView articleList = listOf(articles);
		checkThenWaitFor(() -> items(articleList) == 2);
		// The first article sits just after the header rows, so its position is the header count.
		articleList.performItemClick(null, articleList.getHeaderViewsCount(), 0);

		ArticleActivity article = start(shadowOf(articles).getNextStartedActivity(), ArticleActivity.class);
		TextView content = article.findViewById(R.id.sub_content);
		// The article body loads asynchronously; an empty text means it has not arrived yet.
		checkThenWaitFor(() -> content.getText().length() > 0);
		assertEquals("本周五，我校春季运动会圆满结束。 感谢各位家长的支持。", content.getText().toString());
	}

	@Test
	public void articlePageOneIsCachedAndPagingGoesOnOnlyAfterFullPages() {
		TopicActivity topics = start(shadowOf(discovery(R.id.view_dynamic_news)).getNextStartedActivity(),
				TopicActivity.class);
		// Position 0 is topic 1386201, whose seeded articles fill more than one page.
		click(grid(topics, 0), 0);
		ArticleListActivity first = start(shadowOf(topics).getNextStartedActivity(), ArticleListActivity.class);
		ListView list = listOf(first);
		// 25 items is one full page, which is what allows a further page to load.
		checkThenWaitFor(() -> items(list) == 25);
		// a full page: pulling up at the end of the list loads page 2, which is short and the last
		assertTrue(pullUpAtEnd(first));
		// Page 2 adds 2 articles, giving 25 + 2 = 27.
		checkThenWaitFor(() -> items(list) == 27);
		assertEquals("家长课堂第27讲：做孩子的榜样",
				((Article) list.getItemAtPosition(list.getCount() - 1)).getTitle());
		// Page 2 held fewer than 25 items, so a pull at the end no longer starts a load.
		assertFalse(pullUpAtEnd(first));

		// the server loses the topic's articles: a new list still shows page 1, from the cache
		topic(1386201L).add("articles", new JsonArray());
		click(grid(topics, 0), 0);
		ArticleListActivity second = start(shadowOf(topics).getNextStartedActivity(), ArticleListActivity.class);
		ListView cached = listOf(second);
		// The new list shows the 25 cached page-one articles even though the server now has none.
		checkThenWaitFor(() -> items(cached) == 25);
		assertEquals("家长课堂第1讲：如何与孩子有效沟通",
				((Article) cached.getItemAtPosition(cached.getHeaderViewsCount())).getTitle());
		// pulling down asks the server again
		assertTrue(pull(second, 400));
		// A pull down of +400 px refreshes from the server, whose emptied list replaces the cached
		// page, so the count drops to 0.
		checkThenWaitFor(() -> items(cached) == 0);
	}

	@Test
	public void noticeMovementAndLogListsShowTheirItemsAndOpenTheirPages() {
		// NoticeTopicListActivity is started from an intent built around a hand-made Topic, with
		// no screen leading to it.
		Topic notices = new Topic();
		notices.setId(1176862L);
		notices.setTitle("服务通知");
		NoticeTopicListActivity noticeList = start(NoticeTopicListActivity.getStartIntent(mApp, notices),
				NoticeTopicListActivity.class);
		// Each list shows the server's 2 seeded items, and tapping the first opens its page at the
		// given path on the terminal port.
		opensItem(noticeList, 2, "服务通知：系统维护", "/classSpace/page/notice1.html");

		FragmentActivity host = discovery(R.id.huodong);
		MovementListActivity movements = start(shadowOf(host).getNextStartedActivity(), MovementListActivity.class);
		opensItem(movements, 2, "亲子阅读活动报名", "/classSpace/page/movement1.html");

		AboutActivity about = start(AboutActivity.getAboutIntent(mApp, "1.0", "1"), AboutActivity.class);
		ListView aboutList = about.findViewById(R.id.about_list);
		// Row 3 of the about list opens the update-log list; the same number is passed as position
		// and id.
		aboutList.performItemClick(null, 3, 3);
		LogUpdateTopicListActivity logs = start(shadowOf(about).getNextStartedActivity(),
				LogUpdateTopicListActivity.class);
		opensItem(logs, 2, "1.3.7 更新日志", "/classSpace/page/log137.html");
	}

	@Test
	public void eachImageListPullsUpToItsSecondPage() {
		// Seeds 26 items for each of the four topic ids, one more than a full page of 25, so that
		// each list has exactly one item on page 2.
		for (String topicId : new String[] {"1176862", "1175534", "1386209", "1386210"}) {
			JsonArray items = new JsonArray();
			for (int i = 1; i <= 26; i++) {
				com.google.gson.JsonObject item = new com.google.gson.JsonObject();
				item.addProperty("msg_id", i);
				item.addProperty("msg_title", topicId + "-" + i);
				// An empty image keeps the items text-only.
				item.addProperty("msg_image", "");
				item.addProperty("msg_url", "/classSpace/page/notice1.html");
				items.add(item);
			}
			// Seeded before any screen opens, so each screen's first load already sees the 26
			// items.
			SchoolServer.state().seed.getAsJsonObject("imagelists").add(topicId, items);
		}
		Topic notices = new Topic();
		notices.setId(1176862L);
		pagesOn(start(NoticeTopicListActivity.getStartIntent(mApp, notices), NoticeTopicListActivity.class), "1176862");
		pagesOn(start(shadowOf(discovery(R.id.huodong)).getNextStartedActivity(), MovementListActivity.class), "1175534");
		AboutActivity about = start(AboutActivity.getAboutIntent(mApp, "1.0", "1"), AboutActivity.class);
		ListView aboutList = about.findViewById(R.id.about_list);
		aboutList.performItemClick(null, 3, 3);
		pagesOn(start(shadowOf(about).getNextStartedActivity(), LogUpdateTopicListActivity.class), "1386209");
		// Row 5 of the same about list opens HelpFeedbackActivity, which pages over topic 1386210.
		aboutList.performItemClick(null, 5, 5);
		pagesOn(start(shadowOf(about).getNextStartedActivity(), HelpFeedbackActivity.class), "1386210");
	}

	@Test
	public void gamePageAndLocalNoticeListOpen() {
		FragmentActivity host = discovery(R.id.view_discover_games_ll);
		GameWebViewActivity game = start(shadowOf(host).getNextStartedActivity(), GameWebViewActivity.class);
		WebView web = game.findViewById(R.id.mc_webView);
		// The game page is loaded from the server's terminal port.
		assertEquals(SchoolServer.url(SchoolServer.TERMINAL_PORT, "/classSpace/game/index.jsp"),
				shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).getJavascriptInterface("gameCallbackToClient") instanceof JavaScriptinterface);
		// The test calls the client's onPageFinished itself. The activity then loads a gamePlaySta
		// javascript call carrying the user id 1001 and the user's name.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).getLastLoadedUrl(),
				shadowOf(web).getLastLoadedUrl().matches("javascript:gamePlaySta\\(.*,1001,'王芳',1\\)"));

		Notice notice = Notice.getFilledEntity();
		notice.setNoticeId(7L);
		notice.setNoticeTitle("家长会通知");
		notice.setNoticeContent("本周五下午三点召开家长会。");
		notice.setNoticeTime("2015-04-20");
		// The notice goes straight into the local data source, so NoticeListActivity shows it
		// without asking the server.
		mApp.getDataSource().insertNotices(Arrays.asList(notice));
		NoticeListActivity local = start(new Intent(mApp, NoticeListActivity.class), NoticeListActivity.class);
		ListView list = local.findViewById(R.id.notice_list);
		checkThenWaitFor(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("家长会通知", ((TextView) row.findViewById(R.id.sender_name)).getText().toString());
		assertEquals("本周五下午三点召开家长会。", ((TextView) row.findViewById(R.id.msg_content)).getText().toString());
	}

	/** The list shows count items; a tap on the one titled title opens its page in McWebViewActivity. */
	private void opensItem(Activity listActivity, int count, String title, String path) {
		ListView list = listOf(listActivity);
		checkThenWaitFor(() -> items(list) == count);
		// Index getHeaderViewsCount() is the first item after the header rows.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals(title, ((TextView) row.findViewById(R.id.widget_topic_notice_title_tv)).getText().toString());
		// The click goes to the row view itself, not through performItemClick on the list.
		row.performClick();
		McWebViewActivity page = start(shadowOf(listActivity).getNextStartedActivity(), McWebViewActivity.class);
		WebView web = page.findViewById(R.id.mc_webView);
		// The opened page's URL is the item's path joined to the server's terminal port.
		assertEquals(SchoolServer.url(SchoolServer.TERMINAL_PORT, path), shadowOf(web).getLastLoadedUrl());
	}

	/** A full first page of the topic's 26 items; pulling up at its end adds the 26th. */
	private static void pagesOn(Activity screen, String topicId) {
		ListView list = listOf(screen);
		checkThenWaitFor(() -> items(list) == 25);
		assertTrue(pullUpAtEnd(screen));
		// Waits for any change away from 25, then asserts exactly 26, so a wrong count fails the
		// assertion instead of timing out.
		checkThenWaitFor(() -> items(list) != 25);
		// Index header count + 25 is the 26th item, the one that page 2 brought in.
		View last = list.getAdapter().getView(list.getHeaderViewsCount() + 25, null, list);
		assertEquals(26, items(list));
		assertEquals(topicId + "-26", ((TextView) last.findViewById(R.id.widget_topic_notice_title_tv)).getText().toString());
	}

	/** The discovery tab, on its own host, after a tap on one of its entries. */
	private static FragmentActivity discovery(int entry) {
		// A bare FragmentActivity hosts the fragment on its own, without the rest of the main
		// screen.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		DiscoveryFragment discovery = new DiscoveryFragment();
		// commitNow makes the fragment's view exist before the entry is looked up in it.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, discovery).commitNow();
		discovery.getView().findViewById(entry).performClick();
		return host;
	}

	private static <T extends Activity> T start(Intent intent, Class<T> type) {
		assertNotNull(intent);
		// Checks that the intent targets the expected activity before building that activity with
		// it.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static GridView grid(TopicActivity topics, int page) {
		ScrollLayout pages = topics.findViewById(R.id.scroll_layout);
		// Each page of the ScrollLayout wraps its GridView as that page's first child.
		return (GridView) ((android.view.ViewGroup) pages.getChildAt(page)).getChildAt(0);
	}

	private static java.util.List<Long> topicIds(AdapterView<?> grid) {
		java.util.List<Long> ids = new java.util.ArrayList<Long>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			Topic t = (Topic) grid.getAdapter().getItem(i);
			// The "add" cell has no Topic behind it, so it shows up as null in the list.
			ids.add(t == null ? null : t.getId());
		}
		return ids;
	}

	private static void click(GridView grid, int position) {
		// Builds the cell for the position and passes it to performItemClick, with the position
		// also serving as the id.
		View cell = grid.getAdapter().getView(position, null, grid);
		grid.performItemClick(cell, position, position);
	}

	private static int indexOf(Adapter adapter, long topicId) {
		for (int i = 0; i < adapter.getCount(); i++) {
			// Every item is cast to Topic, so the adapter must hold no null "add" cell here.
			if (((Topic) adapter.getItem(i)).getId() == topicId) {
				return i;
			}
		}
		throw new AssertionError("no topic " + topicId);
	}

	private static ListView listOf(Activity activity) {
		// The pull view wraps a ListView, and that inner list holds the adapter, headers and
		// footers.
		return ((PullToRefreshListView) activity.findViewById(R.id.base_pull_list)).getRefreshableView();
	}

	/** Scrolls to the end of the list and drags up; true when that started a load. */
	private static boolean pullUpAtEnd(Activity activity) {
		ListView list = listOf(activity);
		// Selecting the last row and idling the main looper moves the list to its bottom, which
		// the next line checks.
		list.setSelection(list.getCount() - 1);
		ShadowLooper.idleMainLooper();
		assertFalse(list.canScrollVertically(1));
		// A negative dy drags upward, which at the bottom of the list asks for the next page.
		return pull(activity, -400);
	}

	/** A drag of dy pixels on the list's pull view; true when it started a load. */
	private static boolean pull(Activity activity, float dy) {
		PullToRefreshListView view = activity.findViewById(R.id.base_pull_list);
		long now = SystemClock.uptimeMillis();
		// The three events share the same timestamps and x = 100. With dy = -400 the finger moves
		// from y = 500 to y = 100.
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 500, 0));
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 500 + dy, 0));
		// The result of the ACTION_UP event is what reports whether the drag started a load.
		return view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 500 + dy, 0));
	}

	private static int items(ListView list) {
		// Counts only data rows: with one header, 25 items and one footer, the adapter's 27 gives
		// 25.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static com.google.gson.JsonObject topic(long id) {
		// The returned object is the live entry in the server's seed, so changing it changes what
		// the server serves, as the article-cache test relies on.
		for (JsonElement t : SchoolServer.state().seed.getAsJsonArray("topics")) {
			if (t.getAsJsonObject().get("topic_id").getAsLong() == id) {
				return t.getAsJsonObject();
			}
		}
		throw new AssertionError("no topic " + id);
	}
}
