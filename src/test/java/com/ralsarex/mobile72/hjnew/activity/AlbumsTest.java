/*
 * Drives the album, photo-upload, image-viewing and photo-picker screens under Robolectric against
 * SchoolServer, which setUp starts and resets before each test. Most tests log in through
 * TaskManager, open MainActivity, switch to tab 3 and click the album entry. Robolectric only
 * records the intents a screen starts, so each test builds the next activity from that intent by
 * hand and carries on from there. Album grids are read through albumNames, which writes each album
 * as its name with its photo count in brackets. Asynchronous loads and uploads are awaited by
 * polling with Screens.waitFor. The photos used are small JPEGs written to the cache by jpeg.
 */
package com.ralsarex.mobile72.hjnew.activity;

import static com.ralsarex.mobile72.hjnew.Screens.idle;
import static com.ralsarex.mobile72.hjnew.Screens.pullUp;
import static com.ralsarex.mobile72.hjnew.Screens.start;
import static com.ralsarex.mobile72.hjnew.Screens.text;
import static com.ralsarex.mobile72.hjnew.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.data.Album;
import com.ralsarex.mobile72.hjnew.data.Image;
import com.ralsarex.mobile72.hjnew.standin.AlbumCommands;
import com.ralsarex.mobile72.hjnew.standin.SchoolServer;
import com.ralsarex.mobile72.hjnew.widget.SchoolTabPager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

/**
 * Class albums and photos against the stand-in server, started from the main screen's discovery
 * tab as a logged-in user would.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {

	/**
	 * Usernames the server's seed knows; openAlbums and login pair each with its password, and
	 * PARENT is also passed to AlbumCommands as the owner of added albums and photos.
	 */
	private static final String TEACHER = "teacher";
	private static final String PARENT = "13800000001";

	/**
	 * Taken in setUp and used throughout for the task manager, account manager, package manager,
	 * content resolver and cache directory.
	 */
	private SchoolApp mApp;

	@Before
	public void setUp() throws Exception {
		SchoolServer.start();
		// Reset follows start on every test, so each test begins from the server's reset state
		// rather than from albums or photos an earlier test added.
		SchoolServer.reset();
		mApp = SchoolApp.getInstance();
	}

	@Test
	public void albumCreatedShowsInListAndIsDeleted() {
		AlbumActivity albums = openAlbums(TEACHER, "teacher123");
		// The album grid fills asynchronously; the seeded album "班级活动" with no photos shows as
		// "班级活动(0)".
		waitFor(() -> albumNames(albums).contains("班级活动(0)"));

		albums.findViewById(R.id.title_btn_right_text).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_button1).performClick();
		// Lets queued main-looper work run so the toast has been posted before it is read.
		idle();
		// With the name field still empty, the create button only shows the album_name_null toast.
		assertEquals(albums.getString(R.string.album_name_null), ShadowToast.getTextOfLatestToast());
		// refused before sending: no progress dialog of a request
		assertNull(albums.getSupportFragmentManager().findFragmentByTag("SendingDialogFragment"));

		((EditText) dialog.findViewById(R.id.input_album_name)).setText("春游");
		// The same dialog is clicked again, now with a name, and this time a create request goes
		// out; the new album shows with size 0.
		dialog.findViewById(R.id.dialog_button1).performClick();
		waitFor(() -> albumNames(albums).contains("春游(0)"));

		// A long click on the teacher's own album opens a confirm dialog, and dialog_button1
		// confirms the deletion.
		albumView(albums, "春游(0)").performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button1).performClick();
		waitFor(() -> !albumNames(albums).contains("春游(0)"));
		// Deleting one album leaves the seeded one in place.
		assertTrue(albumNames(albums).contains("班级活动(0)"));
	}

	@Test
	public void uploadedPhotoShowsInGridPagerAndBigImageThenIsDeleted() throws Exception {
		AlbumActivity albums = openAlbums(TEACHER, "teacher123");
		waitFor(() -> albumNames(albums).contains("班级活动(0)"));
		albumView(albums, "班级活动(0)").performClick();
		// The album click only records an intent, so AlbumViewActivity is built from it; its
		// controller is kept for the pause/resume further down.
		ActivityController<AlbumViewActivity> viewController = Robolectric.buildActivity(
				AlbumViewActivity.class, shadowOf(albums).getNextStartedActivity()).setup();
		AlbumViewActivity view = viewController.get();
		// The empty view is visible while the album holds no photos.
		waitFor(() -> view.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE);

		// upload: the title's upload button, then "from the album" in the sheet
		view.findViewById(R.id.title_btn_right_text).performClick();
		ListView sheet = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.content_list);
		assertEquals(Arrays.asList("拍照", "从相册选择", "取消"), rows(sheet, R.id.popup_text));
		// Row 1 of the sheet is "从相册选择", the pick-from-album entry.
		sheet.performItemClick(null, 1, 1);
		Intent upload = shadowOf(view).getNextStartedActivity();
		// Resolving through the package manager checks that the upload intent reaches
		// SendPhotoActivity through the manifest; the setClass below then gives Robolectric an
		// explicit class to build.
		ResolveInfo resolved = mApp.getPackageManager().resolveActivity(upload, 0);
		assertEquals(SendPhotoActivity.class.getName(), resolved.activityInfo.name);
		SendPhotoActivity send = Robolectric.buildActivity(SendPhotoActivity.class,
				new Intent(upload).setClass(mApp, SendPhotoActivity.class)).setup().get();
		// SendPhotoActivity starts an ACTION_PICK on setup; receiveResult hands it back a file Uri
		// as the gallery would.
		Intent pick = shadowOf(send).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg("class.jpg"))));
		send.findViewById(R.id.upload_button).performClick();
		waitFor(send::isFinishing);
		// A finished upload ends the screen with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());

		// Pausing and resuming the album screen plays the return from the upload screen; after it
		// the grid is expected to reach one photo.
		viewController.pause().resume();
		GridView grid = view.getGrid().getRefreshableView();
		waitFor(() -> grid.getAdapter().getCount() == 1);
		Image image = (Image) grid.getAdapter().getItem(0);
		// The large-image URL is fetched from the server; a non-empty body shows the upload was
		// stored and is served back.
		assertTrue(readUrl(image.getUrl_large()).length > 0);

		itemView(grid, 0).performClick();
		ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class,
				shadowOf(view).getNextStartedActivity()).setup().get();
		// The pager's counter reads position over total, here "1/1" for the only photo.
		assertEquals("1/1", ((TextView) pager.findViewById(R.id.input_num)).getText().toString());
		ImageView page = (ImageView) pager.findViewById(R.id.image);
		// The page's image loads asynchronously, so the drawable is polled for.
		waitFor(() -> page.getDrawable() != null);

		page.performClick();
		Intent big = shadowOf(pager).getNextStartedActivity();
		// Tapping the page opens BigImageActivity with the large image's URL as the intent's data.
		assertEquals(image.getUrl_large(), big.getData().toString());
		BigImageActivity bigImage = Robolectric.buildActivity(BigImageActivity.class, big).setup().get();
		// the save button comes once the image has loaded
		waitFor(() -> bigImage.findViewById(R.id.title_btn_right_text).getVisibility() == View.VISIBLE);
		assertNotNull(((ImageView) bigImage.findViewById(R.id.zoomable_image)).getDrawable());

		// The grid still belongs to the album screen; a long click and a confirm delete the photo,
		// and the grid empties.
		itemView(grid, 0).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button1).performClick();
		waitFor(() -> grid.getAdapter().getCount() == 0);
	}

	@Test
	public void bigImageEditReturnsTheUri() throws Exception {
		Uri uri = Uri.fromFile(jpeg("edit.jpg"));
		// Built but not started; it only serves as the context getEditIntent needs.
		Activity from = Robolectric.buildActivity(Activity.class).get();
		BigImageActivity bigImage = Robolectric.buildActivity(BigImageActivity.class,
				BigImageActivity.getEditIntent(from, uri)).setup().get();
		assertNotNull(((ImageView) bigImage.findViewById(R.id.zoomable_image)).getDrawable());

		// In edit mode the OK button ends the screen with RESULT_OK and hands back the same Uri it
		// was given.
		bigImage.findViewById(R.id.ok_btn).performClick();
		assertTrue(bigImage.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(bigImage).getResultCode());
		assertEquals(uri, shadowOf(bigImage).getResultIntent().getData());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void multiSelectReturnsThePickedDeviceImage() throws Exception {
		// a photo on the device, as the media store lists it
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "device.jpg");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.Images.Media.WIDTH, 640);
		values.put(MediaStore.Images.Media.HEIGHT, 480);
		values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
		// The inserted row's DATA column names a file path; the test then writes real JPEG bytes
		// at that path so the picker has an image to decode.
		Uri uri = mApp.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Cursor cursor = mApp.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA},
				null, null, null);
		cursor.moveToFirst();
		File photo = new File(cursor.getString(0));
		cursor.close();
		// The path's directory may not exist yet, and Files.write would fail without it.
		photo.getParentFile().mkdirs();
		java.nio.file.Files.write(photo.toPath(), readFile(jpeg("device.jpg")));

		MultiSelectPhotoActivity picker = Robolectric.buildActivity(MultiSelectPhotoActivity.class,
				MultiSelectPhotoActivity.getIntent(mApp, 9, null)).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.multiselect_photogrid);
		// The adapter shows two entries; the inserted photo is the one at position 1, which the
		// clicks below rely on.
		waitFor(() -> grid.getAdapter().getCount() == 2);
		View item = grid.getAdapter().getView(1, null, grid);
		ImageView thumb = (ImageView) item.findViewById(R.id.multiselectphoto_item_photo);
		// The thumbnail becomes a BitmapDrawable only once the written file has been decoded.
		waitFor(() -> thumb.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

		grid.performItemClick(item, 1, 0);
		// Selecting one photo sets the selected counter to "1".
		assertEquals("1", ((TextView) picker.findViewById(R.id.ok_current_selected)).getText().toString());
		picker.findViewById(R.id.ok_enable).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// The result carries the picked paths as a serializable list under EXTRA_SELECT_RESULT;
		// here the single absolute path of the written file.
		List<String> picked = (List<String>) shadowOf(picker).getResultIntent()
				.getSerializableExtra(MultiSelectPhotoActivity.EXTRA_SELECT_RESULT);
		assertEquals(Arrays.asList(photo.getAbsolutePath()), new ArrayList<String>(picked));
	}

	@Test
	public void avatarAndBackgroundUploadAreServedBack() throws Exception {
		// Logging in is enough here; the photo screens are built straight from their intents,
		// without the main screen.
		login(TEACHER, "teacher123");

		// avatar: picked, cropped (request 4), uploaded
		SendPhotoActivity avatar = Robolectric.buildActivity(SendPhotoActivity.class,
				new Intent("com.ralsarex.mobile72.hjnew.photo.avatar").putExtra("type", 1)
						.setClass(mApp, SendPhotoActivity.class)).setup().get();
		Uri picked = Uri.fromFile(jpeg("avatar-src.jpg"));
		// For the avatar the first started activity is the picker; its result leads
		// SendPhotoActivity to start a crop, which gets the same Uri back.
		shadowOf(avatar).receiveResult(shadowOf(avatar).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(picked));
		Intent crop = shadowOf(avatar).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(avatar).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(picked));
		avatar.findViewById(R.id.upload_button).performClick();
		waitFor(avatar::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(avatar).getResultCode());
		// The avatar is served under a path ending in 1001, the owner id DiskTest gives the
		// teacher's files.
		assertTrue(readUrl(SchoolServer.url(8082, "/classSpace/upload/header/big/1001.jpg")).length > 0);

		// personal-centre background: picked and uploaded; its address comes back
		SendPhotoActivity bg = Robolectric.buildActivity(SendPhotoActivity.class,
				new Intent("com.ralsarex.mobile72.hjnew.photo.personalcenterbg").putExtra("type", 1)
						.setClass(mApp, SendPhotoActivity.class)).setup().get();
		// The background takes no crop step: the picked file is uploaded straight away.
		shadowOf(bg).receiveResult(shadowOf(bg).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(jpeg("bg.jpg"))));
		bg.findViewById(R.id.upload_button).performClick();
		waitFor(bg::isFinishing);
		// The background's server address comes back in the result under
		// EXTRA_PERSONAL_CENTER_BG_PATH.
		String url = shadowOf(bg).getResultIntent().getStringExtra(SendPhotoActivity.EXTRA_PERSONAL_CENTER_BG_PATH);
		assertTrue(readUrl(url).length > 0);
		// The account is updated asynchronously, so the stored background is polled until it
		// equals the returned address.
		waitFor(() -> url.equals(mApp.getAccountManager().getAccount().getPersonalCenterBg()));
	}

	@Test
	public void albumsComeTwentyAPageAndPullUpLoadsTheRest() {
		// 24 albums are added to class 3001 on top of the seeded one, 25 in all.
		for (int i = 1; i <= 24; i++) {
			AlbumCommands.addClassAlbum(3001, TEACHER, "相册" + i);
		}
		AlbumActivity albums = openAlbums(TEACHER, "teacher123");
		// The first page holds 20 albums, newest first, so the last added, "相册24", leads.
		waitFor(() -> albumNames(albums).size() == 20);
		assertEquals("相册24(0)", albumNames(albums).get(0));

		pullUp(albums.getGrid());
		// Pulling up loads the other 5: 相册4 to 相册1 and the seeded album last at index 24, with the
		// "无更多数据咯" toast.
		waitFor(() -> albumNames(albums).size() == 25);
		assertEquals("班级活动(0)", albumNames(albums).get(24));
		assertEquals("无更多数据咯", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void onlyOwnAlbumsAndPhotosOfferDeletion() throws Exception {
		// The parent's album lands in the teacher's class; the two photos go to album 5001, which
		// shows as "班级活动(2)".
		AlbumCommands.addClassAlbum(3001, PARENT, "家长相册");
		byte[] data = readFile(jpeg("p.jpg"));
		AlbumCommands.addPhoto(5001, PARENT, data);
		AlbumCommands.addPhoto(5001, TEACHER, data);
		AlbumActivity albums = openAlbums(TEACHER, "teacher123");
		waitFor(() -> albumNames(albums).contains("家长相册(0)") && albumNames(albums).contains("班级活动(2)"));

		// Counting shown dialogs tells whether a long click offered deletion: a long click on
		// another user's album or photo adds none.
		int dialogs = ShadowDialog.getShownDialogs().size();
		albumView(albums, "家长相册(0)").performLongClick();
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		albumView(albums, "班级活动(2)").performLongClick();
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());

		albumView(albums, "班级活动(2)").performClick();
		AlbumViewActivity view = Robolectric.buildActivity(AlbumViewActivity.class,
				shadowOf(albums).getNextStartedActivity()).setup().get();
		GridView grid = view.getGrid().getRefreshableView();
		waitFor(() -> grid.getAdapter().getCount() == 2);
		// newest first: the teacher's own photo, then the parent's
		itemView(grid, 1).performLongClick();
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
		itemView(grid, 0).performLongClick();
		assertEquals(dialogs + 2, ShadowDialog.getShownDialogs().size());
	}

	/** Logs in through the task LoginActivity starts, up to the chat login it ends with. */
	private void login(String username, String password) {
		// The group list (402) follows the login, as on the login screen; the main screen opens after it.
		final boolean[] groups = new boolean[1];
		// Sets the flag when an update with code 402, the group list, arrives.
		mApp.getTaskManager().registerDataListener((what, data, ok) -> groups[0] |= what == 402);
		mApp.getTaskManager().login(username, password, 0, "robolectric", "35", "000000000000000",
				"20260101120000", true);
		waitFor(() -> groups[0]);
		// Login counts as done once the account exists and carries an IM access token.
		waitFor(() -> mApp.getAccountManager().getAccount() != null
				&& mApp.getAccountManager().getAccount().getImAccessToken() != null);
	}

	/** Logs in, opens the main screen and its discovery tab, and follows the album entry. */
	@Test
	public void aParentWithChildrenInTwoClassesSwitchesTheClassAlbums() {
		AlbumActivity albums = openAlbums(PARENT, "parent123");
		// The parent starts in the first of two classes, shown in the title with radio 0 checked.
		waitFor(() -> albumNames(albums).contains("班级活动(0)"));
		assertEquals("一年级一班", text(albums, R.id.title_name));
		assertEquals(R.id.title_radio_0, ((RadioGroup) albums.findViewById(R.id.title_radiogroup)).getCheckedRadioButtonId());

		// pickClass returns the choice's list, so its rows are read after row 1 was picked.
		assertEquals(Arrays.asList("一年级一班", "二年级三班"), rows(pickClass(albums, 1), R.id.item_text));
		// The album request for the new class carries id 3002; the account's class changes with
		// it, and that class has no albums.
		waitFor(() -> "3002".equals(SchoolServer.lastRequest().param("id")));
		assertEquals("二年级三班", text(albums, R.id.title_name));
		assertEquals(3002, mApp.getAccountManager().getAccount().getClassId());
		waitFor(() -> albumNames(albums).isEmpty());
	}

	@Test
	public void aTeacherPicksHisOtherClassAndItsAlbumStaysThere() {
		AlbumActivity albums = openAlbums(TEACHER, "teacher123");
		waitFor(() -> albumNames(albums).contains("班级活动(0)"));
		assertEquals(Arrays.asList("一年级一班", "二年级三班"), rows(pickClass(albums, 1), R.id.item_text));
		// Switching to the second class both sends id 3002 and empties the grid, since that class
		// holds no albums yet.
		waitFor(() -> "3002".equals(SchoolServer.lastRequest().param("id")) && albumNames(albums).isEmpty());
		assertEquals("二年级三班", text(albums, R.id.title_name));

		albums.findViewById(R.id.title_btn_right_text).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.input_album_name)).setText("春游");
		dialog.findViewById(R.id.dialog_button1).performClick();
		waitFor(() -> albumNames(albums).contains("春游(0)"));

		// Back in the first class only the seeded album shows: the album made in the other class
		// stays with it.
		pickClass(albums, 0);
		waitFor(() -> albumNames(albums).contains("班级活动(0)"));
		assertFalse(albumNames(albums).contains("春游(0)"));
	}

	/** Opens the title's class choice and picks the class at this row; gives the choice's list. */
	private static ListView pickClass(AlbumActivity albums, int row) {
		albums.findViewById(R.id.title_name).performClick();
		// Lets the popup show before the latest ListPopupWindow is looked up.
		idle();
		// The shadow's popup is cast to android.widget.ListPopupWindow to reach its ListView.
		ListView classes = ((android.widget.ListPopupWindow) ShadowListPopupWindow.getLatestListPopupWindow())
				.getListView();
		classes.performItemClick(null, row, row);
		return classes;
	}

	/** The texts of a list's rows, each in its TextView textId. */
	private static List<String> rows(ListView list, int textId) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView with a null convertView inflates a fresh row for each position; Screens.text
			// reads the TextView textId in it.
			rows.add(text(list.getAdapter().getView(i, null, list), textId));
		}
		return rows;
	}

	private AlbumActivity openAlbums(String username, String password) {
		login(username, password);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// a teacher's classes come once the main screen asks for them
		waitFor(() -> main.isParent() || main.getAccount().getTeacherClass().length > 0);
		// Tab 3 is the discovery tab, which holds the album entry.
		SchoolTabPager.getCurrentInstance().setCurrentTab(3);
		idle();
		main.findViewById(R.id.view_dynamic_album).performClick();
		// Screens.start builds the AlbumActivity that the click on main started.
		return start(main, AlbumActivity.class).get();
	}

	private static List<String> albumNames(AlbumActivity albums) {
		GridView grid = albums.getGrid().getRefreshableView();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			Album album = (Album) grid.getAdapter().getItem(i);
			// An album "春游" with 0 photos gives "春游(0)", the form every test matches against.
			names.add(album.getName() + "(" + album.getSize() + ")");
		}
		return names;
	}

	private static View albumView(AlbumActivity albums, String name) {
		// When the name is not shown, indexOf gives -1 and itemView then asks for a child that
		// does not exist, so null comes back.
		return itemView(albums.getGrid().getRefreshableView(), albumNames(albums).indexOf(name));
	}

	/** The grid's view of the item at this position, as laid out on the screen. */
	private static View itemView(GridView grid, int position) {
		// Runs pending layout so the grid's children exist.
		idle();
		// getChildAt counts only laid-out children, so the adapter position is shifted by the
		// first visible one; position 3 with first visible 2 gives child 1. An item that is not
		// laid out gives null.
		return grid.getChildAt(position - grid.getFirstVisiblePosition());
	}

	private File jpeg(String name) throws Exception {
		File file = new File(mApp.getCacheDir(), name);
		// A 64×48 bitmap filled with one colour, compressed as JPEG at quality 90; an existing
		// file of the same name is overwritten.
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(30, 140, 200));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	private static byte[] readFile(File file) throws Exception {
		return java.nio.file.Files.readAllBytes(file.toPath());
	}

	private static byte[] readUrl(String url) throws Exception {
		// try-with-resources closes the stream on the failing paths too; an unreachable URL throws
		// out of the test.
		try (InputStream in = new URL(url).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Copies 4096 bytes at a time until read returns -1 at the end of the body.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
	}
}
