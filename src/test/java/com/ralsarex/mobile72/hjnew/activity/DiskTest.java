/*
 * Exercises network-disk lists, file upload and download, the app download list, special apps and
 * community-resource requests under Robolectric against SchoolServer. Login here runs LoginTask
 * synchronously, writes the account row straight into DataSource and syncs AccountManager, so no
 * login screen or task flow runs. Screens come from one MainActivity held in mMain, created lazily
 * by showTab and reused by myDisk and sharedFiles within a test. Each call of myDisk or
 * sharedFiles builds a fresh list screen that loads anew. List contents are read from adapter
 * items of type NetDiskFile. All waiting goes through this class's own waitFor, which idles the
 * main looper and polls up to 500 times with 20 ms sleeps between tries.
 */
package com.ralsarex.mobile72.hjnew.activity;

import static com.ralsarex.mobile72.hjnew.Screens.idle;
import static com.ralsarex.mobile72.hjnew.Screens.pullUp;
import static com.ralsarex.mobile72.hjnew.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolListActivity;
import com.ralsarex.mobile72.hjnew.data.LoginResult;
import com.ralsarex.mobile72.hjnew.data.NetDiskFile;
import com.ralsarex.mobile72.hjnew.data.SpecialAppInfo;
import com.ralsarex.mobile72.hjnew.data.shequ.CommonRet;
import com.ralsarex.mobile72.hjnew.datasource.DataSource;
import com.ralsarex.mobile72.hjnew.standin.DiskCommands;
import com.ralsarex.mobile72.hjnew.standin.SchoolServer;
import com.ralsarex.mobile72.hjnew.task.TaskManager;
import com.ralsarex.mobile72.hjnew.task.network.LoginTask;
import com.ralsarex.mobile72.hjnew.task.network.RequestUtils;
import com.ralsarex.mobile72.hjnew.widget.SchoolTabPager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Network disk, downloads, the app lists and the community resources, against the stand-in
 * server (seed.json "disk": the teacher has 家长会通知.doc shared and 作息时间表.txt private, the
 * parent 亲子阅读书单.txt shared).
 */
@RunWith(RobolectricTestRunner.class)
public class DiskTest {

	/**
	 * Null at the start of every test, since JUnit builds a new instance per test; showTab fills
	 * it on first use.
	 */
	private MainActivity mMain;

	@Before
	public void setUp() throws Exception {
		// The host property is set before the server starts, on every test.
		System.setProperty("hjnew.server.host", "127.0.0.1");
		SchoolServer.start();
		SchoolServer.reset();
	}

	@Test
	public void aFileSharedOnMyDiskShowsInTheSharedListAndDownloadsThere() throws Exception {
		login("teacher", "teacher123");
		SelfNetworkDiskListActivity mine = myDisk();
		// A text file in external storage for the file picker to list.
		File picked = new File(Environment.getExternalStorageDirectory(), "复习提纲.txt");
		picked.getParentFile().mkdirs();
		Files.write(picked.toPath(), "第一单元 认识数字".getBytes(StandardCharsets.UTF_8));

		// upload it through the file picker with "共享" ticked
		mine.findViewById(R.id.title_btn_right_text).performClick();
		// The upload button starts FileActivity for a result; the recorded intent is both built
		// into the picker and used to route its result back.
		ShadowActivity.IntentForResult pick = shadowOf(mine).getNextStartedActivityForResult();
		FileActivity files = Robolectric.buildActivity(FileActivity.class, pick.intent).setup().get();
		ListView fileList = (ListView) files.findViewById(R.id.fileList);
		// indexOf finds the File in the picker's adapter and fails the test if it is not listed.
		fileList.performItemClick(null, indexOf(fileList, picked), 0);
		((CheckBox) files.findViewById(R.id.netdisk_share_checkbox)).setChecked(true);
		files.findViewById(R.id.upload_confirm_btn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(files).getResultCode());
		// Hands the picker's result to my disk as the system would, which makes it upload the
		// file.
		shadowOf(mine).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(files).getResultIntent());

		ListView mineList = mine.getList().getRefreshableView();
		// The second supplier prints the current names if the wait times out.
		waitFor(() -> names(mineList).contains("复习提纲.txt"), () -> names(mineList).toString());
		assertEquals("已分享", rowText(mineList, "复习提纲.txt", R.id.file_share));

		NetworkDiskListActivity shared = sharedFiles();
		ListView sharedList = shared.getList().getRefreshableView();
		assertTrue(names(sharedList).containsAll(Arrays.asList("复习提纲.txt", "家长会通知.doc")));
		assertFalse(names(sharedList).contains("作息时间表.txt"));
		// Drains the intents the list has started so far, so nextStarted below sees the download's
		// view intent and no earlier one.
		while (shadowOf(shared).getNextStartedActivity() != null) {
			// screens started before the download are not the one looked for
		}
		sharedList.performItemClick(null, position(sharedList, "复习提纲.txt"), 0);
		Dialog confirm = ShadowDialog.getLatestDialog();
		// Tapping a shared file first asks for confirmation; dialog_button1 starts the download.
		confirm.findViewById(R.id.dialog_button1).performClick();

		Intent view = nextStarted(shared);
		// Downloads land in the workspace download folder under the file's own name.
		File downloaded = new File(SchoolApp.getInstance().getWorkspaceDownload(), "复习提纲.txt");
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(downloaded.getPath(), view.getData().getPath());
		assertEquals("第一单元 认识数字", new String(Files.readAllBytes(downloaded.toPath()), StandardCharsets.UTF_8));
		// Once downloaded, the row shows "已下载".
		assertEquals("已下载", rowText(sharedList, "复习提纲.txt", R.id.file_downloaded));
	}

	@Test
	public void deletingASharedFileRemovesItFromBothLists() {
		login("teacher", "teacher123");
		SelfNetworkDiskListActivity mine = myDisk();
		ListView mineList = mine.getList().getRefreshableView();
		assertTrue(names(sharedFiles().getList().getRefreshableView()).contains("家长会通知.doc"));

		// Menu entry 0 deletes the shared file.
		chooseFromLongClickMenu(mineList, "家长会通知.doc", 0);

		waitFor(() -> !names(mineList).contains("家长会通知.doc"));
		// Only the private file is left on my disk.
		assertEquals(Arrays.asList("作息时间表.txt"), names(mineList));
		// A fresh shared-list screen no longer shows the deleted file.
		assertFalse(names(sharedFiles().getList().getRefreshableView()).contains("家长会通知.doc"));
	}

	@Test
	public void theShareToggleMovesAFileIntoAndOutOfTheSharedList() {
		login("teacher", "teacher123");
		SelfNetworkDiskListActivity mine = myDisk();
		ListView mineList = mine.getList().getRefreshableView();

		// Entry 1 toggles sharing; the first toggle shares the private file and the row shows
		// "已分享".
		chooseFromLongClickMenu(mineList, "作息时间表.txt", 1);
		waitFor(() -> "已分享".equals(rowText(mineList, "作息时间表.txt", R.id.file_share)));
		assertTrue(names(sharedFiles().getList().getRefreshableView()).contains("作息时间表.txt"));

		chooseFromLongClickMenu(mineList, "作息时间表.txt", 1);
		// The second toggle unshares it, and the row's share marker is hidden, not just blanked.
		waitFor(() -> rowView(mineList, "作息时间表.txt").findViewById(R.id.file_share)
				.getVisibility() == View.GONE);
		assertFalse(names(sharedFiles().getList().getRefreshableView()).contains("作息时间表.txt"));
	}

	@Test
	public void anotherPersonsDiskShowsWhatTheyShareAndOpensAFileOnceDownloaded() throws Exception {
		login("teacher", "teacher123");
		// User 2001 owns the shared 亲子阅读书单.txt, which is all this list shows.
		Intent intent = OthersNetdiskListActivity.getIntent(SchoolApp.getInstance(), 2001);
		OthersNetdiskListActivity others = Robolectric.buildActivity(OthersNetdiskListActivity.class, intent)
				.setup().get();
		ListView list = others.getList().getRefreshableView();
		waitFor(() -> list.getAdapter() != null);
		assertEquals(Arrays.asList("亲子阅读书单.txt"), names(list));

		// Here a tap downloads at once, with no confirm dialog, then opens the file.
		list.performItemClick(null, position(list, "亲子阅读书单.txt"), 0);
		Intent view = nextStarted(others);
		File downloaded = new File(SchoolApp.getInstance().getWorkspaceDownload(), "亲子阅读书单.txt");
		assertEquals(downloaded.getPath(), view.getData().getPath());
		assertTrue(new String(Files.readAllBytes(downloaded.toPath()), StandardCharsets.UTF_8).startsWith("《小王子》"));

		// a second tap opens the local copy at once, without a download
		list.performItemClick(null, position(list, "亲子阅读书单.txt"), 0);
		// The local copy is opened straight away, so no waiting is needed for the intent.
		assertEquals(downloaded.getPath(), shadowOf(others).getNextStartedActivity().getData().getPath());
	}

	@Test
	public void pullingUpMyDiskOrAnothersAddsTheNextPage() {
		// Adds 26 unshared files owned by 1001 to the seed, and DiskCommands.reset rebuilds the
		// disk from it.
		JsonArray files = SchoolServer.state().seed.getAsJsonObject("disk").getAsJsonArray("files");
		for (int i = 1; i <= 26; i++) {
			JsonObject file = new JsonObject();
			file.addProperty("owner", 1001);
			file.addProperty("file_desc", "第" + i + "周.txt");
			file.addProperty("share", "0");
			file.addProperty("upload_time", "2015-05-01 08:00:00");
			file.addProperty("content", "周" + i);
			files.add(file);
		}
		new DiskCommands().reset();
		login("teacher", "teacher123");
		// newest first: 第26周 to 第2周, then 第1周, 作息时间表.txt (not shared) and 家长会通知.doc
		SelfNetworkDiskListActivity mine = myDisk();
		ListView mineList = mine.getList().getRefreshableView();
		// Pages hold 25 files, so the first load stops at 第26周 through 第2周.
		waitFor(() -> names(mineList).size() == 25);
		pullUp(mine.getList());
		waitFor(() -> names(mineList).size() != 25);
		// My disk totals 28 entries; the second page holds the last 3.
		assertEquals(Arrays.asList("第1周.txt", "作息时间表.txt", "家长会通知.doc"), names(mineList).subList(25, 28));

		OthersNetdiskListActivity others = Robolectric.buildActivity(OthersNetdiskListActivity.class,
				OthersNetdiskListActivity.getIntent(SchoolApp.getInstance(), 1001)).setup().get();
		ListView list = others.getList().getRefreshableView();
		waitFor(() -> names(list).size() == 25);
		pullUp(others.getList());
		waitFor(() -> names(list).size() != 25);
		// The other-user list of the same disk ends after 27 entries, without the unshared
		// 作息时间表.txt.
		assertEquals(Arrays.asList("第1周.txt", "家长会通知.doc"), names(list).subList(25, 27));
	}

	@Test
	public void theAppListShowsItsRowsAndADownloadedAppOpensFromTheDownloadFolder() {
		login("teacher", "teacher123");
		AppListActivity apps = Robolectric.buildActivity(AppListActivity.class).setup().get();
		ListView list = (ListView) apps.findViewById(android.R.id.list);
		String[] names = apps.getResources().getStringArray(R.array.appinfo_name);
		// One row per entry of the appinfo_name array.
		assertEquals(names.length, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(names[0], ((TextView) row.findViewById(R.id.app_name)).getText().toString());

		row.findViewById(R.id.btn_down).performClick();
		// The download button's text becomes file_view once the app has downloaded; a fresh row is
		// rendered on each check.
		waitFor(() -> apps.getString(R.string.file_view).equals(
				((Button) list.getAdapter().getView(0, null, list).findViewById(R.id.btn_down)).getText().toString()));
		list.getAdapter().getView(0, null, list).findViewById(R.id.btn_down).performClick();

		Intent browse = shadowOf(apps).getNextStartedActivity();
		// The second tap opens the file browser with the OPEN flag set.
		assertTrue(browse.getBooleanExtra("OPEN", false));
		FileActivity files = Robolectric.buildActivity(FileActivity.class, browse).setup().get();
		ListView fileList = (ListView) files.findViewById(R.id.fileList);
		// The downloaded app is saved as its list name plus ".apk" in the download folder.
		File apk = new File(SchoolApp.getInstance().getWorkspaceDownload(), names[0] + ".apk");
		fileList.performItemClick(null, indexOf(fileList, apk), 0);
		Intent view = shadowOf(files).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(apk.getPath(), view.getData().getPath());
	}

	@Test
	public void aSecondTapBeforeTheDownloadHasBegunStartsNoOther() {
		login("teacher", "teacher123");
		AppListActivity apps = Robolectric.buildActivity(AppListActivity.class).setup().get();
		ListView list = (ListView) apps.findViewById(android.R.id.list);
		// The same button is clicked twice before anything runs, so a second download could start
		// only from that second click.
		View button = list.getAdapter().getView(0, null, list).findViewById(R.id.btn_down);
		int dialogs = ShadowDialog.getShownDialogs().size();
		button.performClick();
		button.performClick();
		waitFor(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
		// Only one dialog appears even after the download finishes with "下载完成".
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void aSpecialAppRowStartsTheAppWhenInstalledElseOpensItsUrl() {
		login("teacher", "teacher123");
		showTab(3);
		mMain.findViewById(R.id.view_dynamic_apps).performClick();
		Intent intent = shadowOf(mMain).getNextStartedActivity();
		SpecialAppListActivity special = Robolectric.buildActivity(SpecialAppListActivity.class, intent).setup().get();
		ListView list = (ListView) special.findViewById(R.id.list);
		// The special-app list loads two rows.
		waitFor(() -> list.getAdapter().getCount() == 2);

		// Row 0's package is not installed, so its URL is opened with ACTION_VIEW.
		list.getAdapter().getView(0, null, list).performClick();
		Intent opened = shadowOf(special).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(((SpecialAppInfo) list.getAdapter().getItem(0)).getAppurl(), opened.getDataString());

		SpecialAppInfo second = (SpecialAppInfo) list.getAdapter().getItem(1);
		// Once the second row's package is installed, its row starts an activity in that package.
		install(second.getApppackname());
		list.getAdapter().getView(1, null, list).performClick();
		assertEquals(second.getApppackname(), shadowOf(special).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void communityResourcesAndDiskFoldersComeThroughTaskManager() {
		login("teacher", "teacher123");
		Map<Integer, Object[]> results = new ConcurrentHashMap<>();
		// Keeps the latest data and success flag per update code.
		TaskManager.DataUpdateListener listener = (what, data, ok) -> results.put(what, new Object[] {data, ok});
		TaskManager tasks = SchoolApp.getInstance().getTaskManager();
		tasks.registerDataListener(listener);
		try {
			tasks.getResourcesList(1, null, 0, null, null, null, 0);
			// Update 56 carries the resource list: type 1 gives two entries, type 2 one.
			assertEquals(2, ((List<?>) ((CommonRet<?>) result(results, 56)).obj).size());
			tasks.getResourcesList(2, null, 0, null, null, null, 0);
			assertEquals(1, ((List<?>) ((CommonRet<?>) result(results, 56)).obj).size());
			// of all types, only the name holding the keyword
			tasks.getResourcesList(0, null, 0, "语文", null, null, 0);
			assertEquals(1, ((List<?>) ((CommonRet<?>) result(results, 56)).obj).size());
			tasks.getResourcesInfo(3);
			assertEquals(1, ((CommonRet<?>) result(results, 57)).result);
			// Resource 99 fails. The earlier 57 was removed by result, so this entry is the
			// failure's, read directly because result would assert success.
			tasks.getResourcesInfo(99);
			waitFor(() -> results.containsKey(57));
			assertFalse((Boolean) results.get(57)[1]);
			// folder 0 holds two folders, folder 1 one file
			tasks.getNetDiskList(0, 0);
			// Folder 0's list reports under 5500, folder 1's under 5501.
			assertEquals(2, ((List<?>) ((CommonRet<?>) result(results, 5500)).obj).size());
			tasks.getNetDiskList(1, 0);
			assertEquals(1, ((List<?>) ((CommonRet<?>) result(results, 5501)).obj).size());
		} finally {
			// Unregistered even when an assertion fails, so the listener does not reach later
			// tests.
			tasks.unregisterDataListener(listener);
		}
	}

	// ---- helpers

	/** Logs in at the stand-in and keeps the account as LoginActivity does, with a community token. */
	private static void login(String username, String password) {
		// syncExecute runs the login request on this thread and returns the parsed result.
		LoginResult r = new LoginTask(RequestUtils.createLoginParams(username, password, 0, "model", "os",
				"imei", "key")).syncExecute();
		ContentValues cv = new ContentValues();
		cv.put("account_name", username);
		cv.put("account_password", password);
		cv.put("user_name", r.getName());
		cv.put("nickname", r.getNickname());
		cv.put("user_type", r.getType());
		cv.put("xxt_access_token", r.getAccessToken());
		// The community token is minted by the server's state for this account rather than
		// obtained by a login request.
		cv.put("sq_access_token", SchoolServer.state().newToken(SchoolServer.state().account(username)));
		cv.put("current_class_id", r.getClassId());
		cv.put("current_class_name", r.getClassName());
		cv.put("user_id", r.getId());
		cv.put("flag_is_default", 1);
		DataSource dataSource = SchoolApp.getInstance().getDataSource();
		// The previous default account is cleared before this one is added with flag_is_default 1.
		dataSource.clearDefaultAccount();
		dataSource.addAccount(cv);
		// Makes AccountManager load the account just written.
		SchoolApp.getInstance().getAccountManager().sync(false);
	}

	/** Shows a tab of the main screen (3 discovery, 4 personal), starting the screen once. */
	private void showTab(int index) {
		if (mMain == null) {
			// Built only once per test; later calls just switch tabs.
			mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
		}
		((SchoolTabPager) mMain.findViewById(R.id.tab_pager)).setCurrentTab(index);
		// Lets the tab switch settle before its views are clicked.
		idle();
	}

	/** My disk, from the personal tab, once its list has loaded. */
	private SelfNetworkDiskListActivity myDisk() {
		showTab(4);
		mMain.findViewById(R.id.my_netdisk).performClick();
		SelfNetworkDiskListActivity mine = started(SelfNetworkDiskListActivity.class);
		// A non-null adapter marks the first load as done.
		waitFor(() -> mine.getList().getRefreshableView().getAdapter() != null);
		return mine;
	}

	/** The shared files, from the discovery tab, once the list has loaded. */
	private NetworkDiskListActivity sharedFiles() {
		showTab(3);
		mMain.findViewById(R.id.view_dynamic_disk).performClick();
		NetworkDiskListActivity shared = started(NetworkDiskListActivity.class);
		waitFor(() -> shared.getList().getRefreshableView().getAdapter() != null);
		return shared;
	}

	/**
	 * Builds the activity of this type that a click on mMain started.
	 */
	private <T extends Activity> T started(Class<T> type) {
		return start(mMain, type).get();
	}

	/** Long-presses a file of my disk and picks an entry of its menu (0 删除, 1 共享/不共享). */
	private static void chooseFromLongClickMenu(ListView list, String name, int which) {
		// the row as the list lays it out: a long press needs its parent
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		// An exact 480×1600 layout gives the list children to long-press.
		list.layout(0, 0, 480, 1600);
		// Adapter position less the first visible position gives the child index.
		list.getChildAt(position(list, name) - list.getFirstVisiblePosition()).performLongClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		((ListView) menu.findViewById(R.id.dialog_content_listview)).performItemClick(null, which, 0);
	}

	private static int position(ListView list, String name) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// Non-NetDiskFile items are skipped; -1 comes back when the name is absent or the
			// adapter is not set yet.
			if (item instanceof NetDiskFile && name.equals(((NetDiskFile) item).getFile_desc())) {
				return i;
			}
		}
		return -1;
	}

	/** The files the list shows, in order. */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Same filter as position, so names and positions agree for file rows.
			if (adapter.getItem(i) instanceof NetDiskFile) {
				names.add(((NetDiskFile) adapter.getItem(i)).getFile_desc());
			}
		}
		return names;
	}

	private static View rowView(ListView list, String name) {
		// A fresh row from the adapter on each call, so the texts read reflect the current data.
		return list.getAdapter().getView(position(list, name), null, list);
	}

	private static String rowText(ListView list, String name, int id) {
		return ((TextView) rowView(list, name).findViewById(id)).getText().toString();
	}

	private static int indexOf(ListView list, File file) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The file picker's items are File objects, compared by path.
			if (file.equals(list.getAdapter().getItem(i))) {
				return i;
			}
		}
		throw new AssertionError(file + " not listed");
	}

	private static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		// A launcher activity named the package plus ".Main", with a MAIN/LAUNCHER filter, so a
		// launch lookup for the package resolves to it.
		ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
		SchoolApp app = SchoolApp.getInstance();
		shadowOf(app.getPackageManager()).installPackage(info);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
	}

	private static Object result(Map<Integer, Object[]> results, int what) {
		waitFor(() -> results.containsKey(what));
		// Removed on reading, so a later call with the same code waits for a new update; the
		// message shows the data when the flag is false.
		Object[] got = results.remove(what);
		assertTrue("update " + what + " failed: " + got[0], (Boolean) got[1]);
		return got[0];
	}

	private static Intent nextStarted(Activity activity) {
		Intent[] next = new Intent[1];
		// The array lets the lambda keep the intent it found.
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	private static void waitFor(BooleanSupplier condition) {
		waitFor(condition, () -> "");
	}

	private static void waitFor(BooleanSupplier condition, Supplier<String> state) {
		// At most 500 tries 20 ms apart, about ten seconds of sleeping plus idle time, before
		// failing with the state text.
		for (int i = 0; i < 500; i++) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("timed out " + state.get());
	}
}
