/*
 * Drives the class feed screens through Robolectric against SchoolServer. Each test logs in,
 * reaches the feed from the main screen's discovery tab, and then posts, likes, comments or opens
 * linked screens. Robolectric records started activities rather than launching them, so each step
 * reads the next started intent from the launching activity's shadow and builds that screen by
 * hand with setup(). Server replies arrive asynchronously and are awaited with waitFor, which
 * polls a condition. The feed helpers map dynamic indexes onto adapter positions around the header
 * row the feed adapter keeps at position 0.
 */
package com.ralsarex.mobile72.hjnew.activity;

import static com.ralsarex.mobile72.hjnew.Screens.adapter;
import static com.ralsarex.mobile72.hjnew.Screens.idle;
import static com.ralsarex.mobile72.hjnew.Screens.login;
import static com.ralsarex.mobile72.hjnew.Screens.pullUp;
import static com.ralsarex.mobile72.hjnew.Screens.text;
import static com.ralsarex.mobile72.hjnew.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.data.Dynamic;
import com.ralsarex.mobile72.hjnew.standin.DynamicCommands;
import com.ralsarex.mobile72.hjnew.standin.SchoolServer;
import com.ralsarex.mobile72.hjnew.topic.MovementListActivity;
import com.ralsarex.mobile72.hjnew.topic.TopicActivity;
import com.ralsarex.mobile72.hjnew.widget.PullToRefreshListView;
import com.ralsarex.mobile72.hjnew.widget.SchoolTabPager;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Class dynamics, posting one and the discovery tab, against the stand-in server, from the main
 * screen as a logged-in user reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicsTest {

	/**
	 * The application singleton; the tests use it for the package manager, cache directory, data
	 * source, account and shared preferences.
	 */
	private SchoolApp mApp;

	@Before
	public void setUp() throws Exception {
		SchoolServer.start();
		// Reset follows start so each test begins from the seeded data that its counts assume,
		// such as two dynamics on a fresh feed.
		SchoolServer.reset();
		mApp = SchoolApp.getInstance();
	}

	@After
	public void tearDown() {
		// Removes the sine-wave source installed by the voice test, so later tests do not read
		// from it.
		ShadowAudioRecord.clearSource();
	}

	@Test
	public void dynamicPostedWithAnImageHeadsTheFeed() throws Exception {
		login("teacher", "teacher123");
		DynamicListActivity feed = openFeed();
		// The first load of the two seeded dynamics must have landed before the title button is
		// used, or the count checks further on would mix the two loads.
		waitFor(() -> dynamics(feed) == 2);
		feed.findViewById(R.id.title_btn_right_text).performClick();
		SendDynamicActivity send = Robolectric.buildActivity(SendDynamicActivity.class,
				shadowOf(feed).getNextStartedActivity()).setup().get();
		// Sending with empty content only shows a toast; the send screen stays open, which the
		// isFinishing check confirms.
		send.findViewById(R.id.title_btn_right_text).performClick();
		assertEquals("动态内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(send.isFinishing());

		((EditText) send.findViewById(R.id.dynamic_content)).setText("春游合影");
		send.findViewById(R.id.image_attachment_1).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.content_list)).performItemClick(null, 1, 1);
		Intent pickImage = shadowOf(send).getNextStartedActivity();
		// The intent is resolved through the package manager rather than read as a component, and
		// a copy with the class set explicitly is used to build SendPhotoActivity.
		assertEquals(SendPhotoActivity.class.getName(),
				mApp.getPackageManager().resolveActivity(pickImage, 0).activityInfo.name);
		SendPhotoActivity photo = Robolectric.buildActivity(SendPhotoActivity.class,
				new Intent(pickImage).setClass(mApp, SendPhotoActivity.class)).setup().get();
		// SendPhotoActivity starts a picker of its own; answering it with RESULT_OK and the URI of
		// a generated JPEG acts as the user choosing that picture.
		shadowOf(photo).receiveResult(shadowOf(photo).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(jpeg("outing.jpg"))));
		photo.findViewById(R.id.upload_button).performClick();
		waitFor(photo::isFinishing);
		// The photo screen's result is handed back to the send screen as the answer to the
		// original pick request, after which the second attachment slot becomes visible.
		shadowOf(send).receiveResult(pickImage, Activity.RESULT_OK, shadowOf(photo).getResultIntent());
		assertEquals(View.VISIBLE, send.findViewById(R.id.image_attachment_2).getVisibility());

		send.findViewById(R.id.title_btn_right_text).performClick();
		waitFor(send::isFinishing);
		DynamicListActivity newFeed = Robolectric.buildActivity(DynamicListActivity.class,
				shadowOf(send).getNextStartedActivity()).setup().get();
		// Three means the two seeded dynamics plus the new one, and the new one is at index 0.
		waitFor(() -> dynamics(newFeed) == 3);
		Dynamic top = dynamic(newFeed, 0);
		assertEquals("春游合影", top.getDynamicContent());
		// Reading one byte from the image URL checks that the server serves the uploaded file;
		// read returns -1 only for an empty stream.
		assertTrue(new URL(top.getImageAttachmentUrl()).openStream().read() != -1);
		row(newFeed, 0).findViewById(R.id.item_3_image_attachment1).performClick();
		assertEquals(ImagePagerActivity.class.getName(),
				shadowOf(newFeed).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theBannersAddMenuOffersADynamicAMessageAndAPicture() {
		login("teacher", "teacher123");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.banner_cb_add).performClick();
		// The add button shows a ListPopupWindow, which is reached through the application
		// shadow's latest popup rather than through the activity.
		ListView menu = shadowOf(main.getApplication()).getLatestListPopupWindow().getListView();
		assertEquals(3, menu.getAdapter().getCount());
		assertEquals(main.getString(R.string.mc_send_dynamic_title),
				text(menu.getAdapter().getView(0, null, menu), R.id.item_name));
		menu.performItemClick(null, 0, 0);
		assertEquals(SendDynamicActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void likeAndCommentShowOnTheDynamicAndStay() {
		login("teacher", "teacher123");
		DynamicListActivity feed = openFeed();
		waitFor(() -> dynamics(feed) == 2);
		// Index 0 is the newer of the two seeded dynamics, and it is the one liked and commented
		// on below.
		assertEquals("小明今天学会骑自行车了。", dynamic(feed, 0).getDynamicContent());

		row(feed, 0).findViewById(R.id.item_3_like_btn).performClick();
		waitFor(() -> dynamic(feed, 0).getLikeCount() == 1);
		// The like-names text is rebuilt from the updated dynamic by row(), which binds a fresh
		// view.
		assertEquals("王老师觉得很赞", text(row(feed, 0), R.id.item_3_like_names));

		row(feed, 0).findViewById(R.id.item_3_reply_btn).performClick();
		EditText input = (EditText) feed.findViewById(R.id.input_message);
		// The reply button opens the input bar on the feed itself and moves focus into the message
		// field.
		assertTrue(input.hasFocus());
		input.setText("真棒！");
		feed.findViewById(R.id.send_btn).performClick();
		waitFor(() -> dynamic(feed, 0).getReplyCount() == 1);
		assertEquals("真棒！", text(row(feed, 0), R.id.reply_content));

		// the server kept both: a feed opened anew shows them
		DynamicListActivity again = openFeed();
		// All three parts are checked in one condition, so the assertions run only after the
		// reloaded feed shows both the like and the reply.
		waitFor(() -> dynamics(again) == 2 && dynamic(again, 0).getLikeCount() == 1
				&& dynamic(again, 0).getReplyCount() == 1);
		assertEquals("真棒！", dynamic(again, 0).getComments().get(0).getCommentContent());
		assertEquals(1, dynamic(again, 0).getLikeFlag());
	}

	@Test
	public void emptyCommentIsRefused() {
		login("teacher", "teacher123");
		DynamicListActivity feed = openFeed();
		waitFor(() -> dynamics(feed) == 2);
		row(feed, 0).findViewById(R.id.item_3_reply_btn).performClick();
		((EditText) feed.findViewById(R.id.input_message)).setText("   ");
		feed.findViewById(R.id.send_btn).performClick();
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
		// not sent: the input stays open and no comment comes
		assertEquals(View.VISIBLE, feed.findViewById(R.id.chat_shuru).getVisibility());
		// Keeps the main looper running for half a second, so a comment that had been sent would
		// have time to arrive before the count is checked.
		sleepIdle(500);
		assertEquals(0, dynamic(feed, 0).getReplyCount());
	}

	@Test
	public void personalListShowsThePostersDynamics() {
		login("13800000001", "parent123");
		DynamicListActivity feed = openFeed();
		waitFor(() -> dynamics(feed) == 2);
		row(feed, 0).findViewById(R.id.item_3_like_btn).performClick();
		waitFor(() -> dynamic(feed, 0).getLikeCount() == 1);
		// Index -1 makes row() build the header, whose avatar opens the logged-in user's own
		// dynamic list.
		row(feed, -1).findViewById(R.id.useravatar).performClick();
		PersonalDynamicListActivity personal = Robolectric.buildActivity(PersonalDynamicListActivity.class,
				shadowOf(feed).getNextStartedActivity()).setup().get();
		assertEquals("我的动态", ((TextView) personal.findViewById(R.id.title_name)).getText().toString());
		// the like is the server's: the list shows what the server answered, only the parent's dynamic
		waitFor(() -> dynamics(personal) == 1 && dynamic(personal, 0).getLikeCount() == 1);
		assertEquals("小明今天学会骑自行车了。", dynamic(personal, 0).getDynamicContent());

		// a comment sent here shows here only, not on the feed beneath, which hears the same reply
		row(personal, 0).findViewById(R.id.item_3_reply_btn).performClick();
		((EditText) personal.findViewById(R.id.input_message)).setText("加油！");
		personal.findViewById(R.id.send_btn).performClick();
		waitFor(() -> dynamic(personal, 0).getReplyCount() == 1);
		assertEquals("加油！", dynamic(personal, 0).getComments().get(0).getCommentContent());
		// The feed is still alive underneath, and its dynamic keeps a reply count of 0.
		assertEquals(0, dynamic(feed, 0).getReplyCount());
	}

	@Test
	public void aPostersPageFromTheFeedShowsTheirDynamicsAndChatsWithThemByName() {
		login("teacher", "teacher123");
		// the contacts, which the chat's title is looked up in: the contacts tab stores them
		Robolectric.buildActivity(MainActivity.class).setup();
		SchoolTabPager.getCurrentInstance().setCurrentTab(1);
		// Waits until the contacts tab has stored contact 2001 under the account "teacher", so the
		// chat title can be found later.
		waitFor(() -> mApp.getDataSource().getContactById("teacher", 2001) != null);
		DynamicListActivity feed = openFeed();
		waitFor(() -> dynamics(feed) == 2);
		// Tapping the poster's avatar on row 0 opens the poster's IndividualCenterActivity.
		row(feed, 0).findViewById(R.id.item_3_user_avatar).performClick();
		IndividualCenterActivity person = Robolectric.buildActivity(IndividualCenterActivity.class,
				shadowOf(feed).getNextStartedActivity()).setup().get();
		// The hidden progress container marks the end of the page's load, so the album views are
		// checked only afterwards.
		waitFor(() -> person.findViewById(R.id.progress_container).getVisibility() == View.GONE);
		// no pictures posted: 暂无动态, and no picture slot
		assertEquals(View.VISIBLE, person.findViewById(R.id.individual_empty_album).getVisibility());
		assertEquals(View.GONE, person.findViewById(R.id.dynamic_image1).getVisibility());

		person.findViewById(R.id.pc_message).performClick();
		NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
				shadowOf(person).getNextStartedActivity()).setup().get();
		// The chat title is the contact's stored name, looked up through the contacts loaded at
		// the start of the test.
		assertEquals("李敏", text(chat, R.id.title_name));
	}

	@Test
	public void voiceDynamicIsRecordedSentAndPlayed() throws Exception {
		// The fake microphone yields a 440 Hz sine wave at amplitude 8000, sampled 8000 times a
		// second. The field t counts samples across calls, so the wave runs on without jumps; for
		// example t = 2 gives 8000 * sin(0.691) ≈ 5099.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			private int t;

			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++, t++) {
					data[offset + i] = (short) (8000 * Math.sin(t * 2 * Math.PI * 440 / 8000));
				}
				sleep(size / 8); // as fast as a microphone: 8 samples a millisecond
				return size;
			}
		});
		AtomicInteger loud = new AtomicInteger();
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
			// The played bytes are 16-bit little-endian PCM. The low byte is masked to 0..255 and
			// the high byte is shifted left 8 with its sign kept; for example bytes 0x88, 0x13
			// give 4864 + 136 = 5000, which counts as loud. An odd trailing byte is skipped by the
			// i + 1 bound.
			for (int i = 0; i + 1 < data.length; i += 2) {
				if (Math.abs((short) ((data[i] & 0xff) | data[i + 1] << 8)) > 1000) {
					loud.incrementAndGet();
				}
			}
		});
		login("teacher", "teacher123");
		DynamicListActivity feed = openFeed();
		feed.findViewById(R.id.title_btn_right_text).performClick();
		SendDynamicActivity send = Robolectric.buildActivity(SendDynamicActivity.class,
				shadowOf(feed).getNextStartedActivity()).setup().get();
		send.findViewById(R.id.speak_button).performClick();
		// A real 600 ms pause lets the source deliver about 4800 samples before recording is
		// stopped.
		sleep(600);
		send.findViewById(R.id.speak_finish).performClick();
		waitFor(() -> send.findViewById(R.id.play_audio_btn).getVisibility() == View.VISIBLE);
		send.findViewById(R.id.title_btn_right_text).performClick();
		waitFor(send::isFinishing);

		DynamicListActivity newFeed = Robolectric.buildActivity(DynamicListActivity.class,
				shadowOf(send).getNextStartedActivity()).setup().get();
		waitFor(() -> dynamics(newFeed) == 3);
		// The voice length comes back as a string; it must parse as an integer of at least 1.
		assertTrue(Integer.parseInt(dynamic(newFeed, 0).getVoiceLength()) >= 1);
		row(newFeed, 0).findViewById(R.id.item_3_play_audio_btn).performClick();
		// At amplitude 8000, a sample exceeds 1000 whenever |sin| > 0.125, which holds for most of
		// each period; more than 1000 loud samples therefore needs real recorded sound to be
		// played back.
		waitFor(() -> loud.get() > 1000);
	}

	@Test
	public void discoveryEntriesOpenTheirScreens() {
		login("teacher", "teacher123");
		// The preferences file is named by the prefix plus the user id. commit writes
		// synchronously, so the alert count of 2 is stored before the main screen reads it and
		// shows the class-new mark.
		mApp.getSharedPreferences("IMBroadcastReceiver" + mApp.getAccountManager().getAccount().getUserId(),
				Context.MODE_PRIVATE).edit().putInt("IMBroadcastReceiver_dynamic_alert", 2).commit();
		MainActivity main = openDiscovery();
		assertEquals(View.VISIBLE, main.findViewById(R.id.view_dynamic_classnew).getVisibility());

		assertOpens(main, R.id.view_dynamic_news, TopicActivity.class);
		assertOpens(main, R.id.view_dynamic_apps, SpecialAppListActivity.class);
		assertOpens(main, R.id.view_dynamic_album, AlbumActivity.class);
		assertOpens(main, R.id.view_dynamic_disk, NetworkDiskListActivity.class);
		assertOpens(main, R.id.huodong, MovementListActivity.class);
		assertOpens(main, R.id.view_discover_games_ll, GameWebViewActivity.class);

		// the mood diaries: the user's own, newest first
		LogListActivity logs = Robolectric.buildActivity(LogListActivity.class,
				assertOpens(main, R.id.view_dynamic_feeling, LogListActivity.class)).setup().get();
		ListView logList = ((PullToRefreshListView) logs.findViewById(R.id.base_pull_list)).getRefreshableView();
		waitFor(() -> adapter(logList).getCount() == 2);
		assertEquals("春游归来", text(adapter(logList).getView(0, null, logList), R.id.log_title));

		// reading the feed clears the unread mark
		DynamicListActivity feed = Robolectric.buildActivity(DynamicListActivity.class,
				assertOpens(main, R.id.view_dynamic_class, DynamicListActivity.class)).setup().get();
		waitFor(() -> dynamics(feed) == 2);
		// The mark belongs to the discovery tab's view and is hidden once the feed has loaded.
		assertEquals(View.GONE, main.findViewById(R.id.view_dynamic_classnew).getVisibility());
	}

	@Test
	public void commentsOfADynamicComeOldestFirstSixteenAPageAndANewOneWithTheNextPage() {
		// Adds 16 comments to dynamic 5001 after one already seeded, giving 17. A page holds 16:
		// the seeded comment followed by comments 1 to 15, so index 15 is "评论15". Pulling up
		// brings the 17th. After a new comment is sent and the first page reloads, the new comment
		// is the 18th and arrives at index 17 with the next page.
		for (int i = 1; i <= 16; i++) {
			DynamicCommands.comment(5001, 2001, "评论" + i);
		}
		login("teacher", "teacher123");
		DynamicCommentListActivity screen = Robolectric.buildActivity(DynamicCommentListActivity.class,
				DynamicCommentListActivity.getIntent(mApp, 5001)).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.base_pull_list);
		ListView list = pull.getRefreshableView();
		waitFor(() -> adapter(list).getCount() == 16);
		assertEquals("收到，谢谢王老师！", comment(list, 0));
		assertEquals("评论15", comment(list, 15));

		// a full page: pull up brings the next one after the shown
		pullUp(pull);
		waitFor(() -> adapter(list).getCount() == 17);
		assertEquals("收到，谢谢王老师！", comment(list, 0));
		assertEquals("评论16", comment(list, 16));

		EditText input = (EditText) screen.findViewById(R.id.input_message);
		input.setText("  ");
		screen.findViewById(R.id.send_btn).performClick();
		// A whitespace-only comment is refused here as it is on the feed.
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
		shadowOf(screen).setCurrentFocus(input);
		input.setText("写得真好");
		screen.findViewById(R.id.send_btn).performClick();
		// sent, the screen loads the first page anew: the oldest 16, without the new one
		waitFor(() -> adapter(list).getCount() == 16);
		assertEquals("评论发表成功", ShadowToast.getTextOfLatestToast());
		assertEquals("评论15", comment(list, 15));
		// the new one comes with the next page, at the end
		pullUp(pull);
		waitFor(() -> adapter(list).getCount() == 18);
		assertEquals("评论16", comment(list, 16));
		assertEquals("写得真好", comment(list, 17));
	}

	/** The main screen on its discovery tab. */
	private MainActivity openDiscovery() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Tab 3 is the discovery tab; idle() then runs the queued main-looper work, so the tab's
		// views exist before they are clicked.
		SchoolTabPager.getCurrentInstance().setCurrentTab(3);
		idle();
		return main;
	}

	/** The class feed, entered from the discovery tab. */
	private DynamicListActivity openFeed() {
		// Each call builds a new MainActivity as well, so the feed is always reached the same way
		// a user would reach it.
		return Robolectric.buildActivity(DynamicListActivity.class,
				assertOpens(openDiscovery(), R.id.view_dynamic_class, DynamicListActivity.class)).setup().get();
	}

	private static Intent assertOpens(Activity from, int entry, Class<?> screen) {
		// getNextStartedActivity removes the intent from the shadow's queue, so each click's
		// intent is read exactly once. If nothing was started, intent is null and the test fails
		// on getComponent.
		from.findViewById(entry).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The feed's adapter: position 0 is the header, dynamic i is at i + 1. */
	private static BaseAdapter feedAdapter(Activity feed) {
		ListView list = ((PullToRefreshListView) feed.findViewById(R.id.base_pull_list)).getRefreshableView();
		return (BaseAdapter) adapter(list);
	}

	private static int dynamics(Activity feed) {
		// Subtracts the header row; a feed with only its header counts as 0.
		return feedAdapter(feed).getCount() - 1;
	}

	private static Dynamic dynamic(Activity feed, int index) {
		// The index goes to getItem unshifted, while row() shifts by one for getView.
		return (Dynamic) feedAdapter(feed).getItem(index);
	}

	/** The row of dynamic index (-1 the header) as the list builds it. */
	private static View row(Activity feed, int index) {
		ListView list = ((PullToRefreshListView) feed.findViewById(R.id.base_pull_list)).getRefreshableView();
		// Passing a null convertView makes the adapter bind a new row from current data, so clicks
		// go through listeners bound in getView rather than through a view on screen.
		return feedAdapter(feed).getView(index + 1, null, list);
	}

	private static String comment(ListView list, int index) {
		// Reads the msg_content text of a freshly built comment row.
		return text(adapter(list).getView(index, null, list), R.id.msg_content);
	}

	private File jpeg(String name) throws Exception {
		// The file goes in the app's cache directory; FileOutputStream overwrites any file already
		// there with that name.
		File file = new File(mApp.getCacheDir(), name);
		// A 64 by 48 bitmap filled with one colour and compressed at JPEG quality 90 gives a
		// small, valid image for the picker result.
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(200, 120, 40));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Turns an interruption into an AssertionError, so the test fails instead of carrying
			// on with a shortened wait.
			throw new AssertionError(e);
		}
	}

	private static void sleepIdle(long millis) {
		// Unlike sleep, runs the main looper every 20 ms until the time is up, so posted callbacks
		// still run; 500 ms gives about 25 rounds.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			idle();
			sleep(20);
		}
	}
}
