/*
 * Exercises the personal tab and the screens it leads to (profile, nickname, contact page,
 * password, notice settings, logout, about, help and feedback) under Robolectric, against
 * SchoolServer. Each test resets the server, logs in through the login screen with login(), then
 * clicks views, opens the screen each click started with Screens.open, and asserts on texts,
 * toasts, activity results and the stored account. Results that depend on a server answer are
 * polled with Screens.waitFor, not checked at once. Every opened controller goes into mOpened so
 * that destroyFinished can tear down screens that have finished, as the system would.
 */
package com.ralsarex.mobile72.hjnew.activity;

import static com.ralsarex.mobile72.hjnew.Screens.open;
import static com.ralsarex.mobile72.hjnew.Screens.started;
import static com.ralsarex.mobile72.hjnew.Screens.submitLogin;
import static com.ralsarex.mobile72.hjnew.Screens.text;
import static com.ralsarex.mobile72.hjnew.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.data.NoticeTopic;
import com.ralsarex.mobile72.hjnew.standin.PersonalCommands;
import com.ralsarex.mobile72.hjnew.standin.SchoolServer;
import com.ralsarex.mobile72.hjnew.widget.PullToRefreshExpandableListView;
import com.ralsarex.mobile72.hjnew.widget.SchoolTabPager;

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
import org.robolectric.shadows.ShadowToast;

/**
 * The personal tab and the screens it opens, against the stand-in school server: a teacher
 * (teacher / teacher123, nickname 王老师, score 120) logs in through the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest {

	/**
	 * Controllers of the screens opened in this test, in opening order, handed to Screens.open and
	 * submitLogin; destroyFinished walks it and never removes entries, so it also holds screens
	 * already destroyed.
	 */
	private final List<ActivityController<?>> mOpened = new ArrayList<>();

	/**
	 * Server state is reset before every test so that a changed nickname, password or feedback
	 * from an earlier test does not leak into the next one.
	 */
	@Before
	public void setUp() throws Exception {
		SchoolServer.start();
		SchoolServer.reset();
	}

	@Test
	public void nicknameChangeIsShownAndKeptAndEmptyIsRefused() {
		MainActivity main = login("teacher", "teacher123");
		main.findViewById(R.id.my_personal_info_ll).performClick();
		PersonalInfoActivity info = open(mOpened, PersonalInfoActivity.class);
		assertEquals("王老师", text(info, R.id.info_nick_name_tv));

		// Started by hand from the intent the info screen asked for, so that this same request
		// object can be paired with the result later through receiveResult.
		info.findViewById(R.id.nick_name_ll).performClick();
		Intent request = started(ChangeNickNameActivity.class);
		ChangeNickNameActivity change = Robolectric.buildActivity(ChangeNickNameActivity.class, request).setup().get();
		EditText edit = (EditText) change.findViewById(R.id.change_nickname_editText1);
		// A nickname of blanks only is refused like an empty one; the screen must stay open, which
		// shows that nothing was saved.
		edit.setText("  ");
		change.findViewById(R.id.change_save_btn).performClick();
		assertEquals(change.getString(R.string.nickname_null), ShadowToast.getTextOfLatestToast());
		assertFalse(change.isFinishing());

		edit.setText("芳芳老师");
		change.findViewById(R.id.change_save_btn).performClick();
		waitFor(change::isFinishing);
		// A successful save finishes the screen with RESULTCODE; Robolectric does not carry the
		// result back between separately built activities, so the next line hands it to the info
		// screen explicitly.
		assertEquals(ChangeNickNameActivity.RESULTCODE, shadowOf(change).getResultCode());
		shadowOf(info).receiveResult(request, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
		assertEquals("芳芳老师", text(info, R.id.info_nick_name_tv));

		// Opening the profile anew from the main screen must still show the new nickname, which
		// proves it was stored and did not just live in the first info screen's view.
		main.findViewById(R.id.my_personal_info_ll).performClick();
		assertEquals("芳芳老师", text(open(mOpened, PersonalInfoActivity.class), R.id.info_nick_name_tv));
	}

	@Test
	public void teacherSeesScore() {
		MainActivity main = login("teacher", "teacher123");
		main.findViewById(R.id.my_personal_info_ll).performClick();
		PersonalInfoActivity info = open(mOpened, PersonalInfoActivity.class);
		// The score comes from the server after the screen opens, so it is polled; 120 is the
		// teacher's seeded score.
		waitFor(() -> "120".equals(text(info, R.id.info_account_my_score_tv)));
	}

	@Test
	public void individualCentreOfAContactShowsProfileAndDialsThroughThePlatform() {
		// Group 1 is the parents, and its first contact's remark is the seeded 小明妈妈.
		IndividualCenterActivity centre = teachersContactCentre(1);
		waitFor(() -> "小明妈妈".equals(text(centre, R.id.individual_remark_value)));

		// The dial button asks the platform to place the call; the only sign left on the client is
		// this toast, not a started dialer.
		centre.findViewById(R.id.pc_djbh).performClick();
		waitFor(() -> "已发起呼叫，请注意接听来电".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void onesOwnCentreOffersNoCallOrChat() {
		// the teachers' group lists the teacher himself first
		IndividualCenterActivity own = teachersContactCentre(0);
		// Waiting for the loading indicator to go away means the profile has loaded, so the hidden
		// chat and call controls are a decision about one's own page rather than a screen not
		// filled in yet.
		waitFor(() -> own.findViewById(R.id.progress_container).getVisibility() == View.GONE);
		assertEquals(View.GONE, own.findViewById(R.id.interactbox).getVisibility());
		assertEquals(View.GONE, own.findViewById(R.id.interact_layout).getVisibility());
	}

	@Test
	public void passwordChangeNeedsMatchingFieldsAndForcesLoginWithNewPassword() {
		MainActivity main = login("teacher", "teacher123");
		main.findViewById(R.id.my_setting).performClick();
		open(mOpened, SettingActivity.class).findViewById(R.id.setting_modifypwd_btn).performClick();
		ChangePasswordActivity change = open(mOpened, ChangePasswordActivity.class);
		((EditText) change.findViewById(R.id.input_old_pwd)).setText("teacher123");
		((EditText) change.findViewById(R.id.input_first_pwd)).setText("newpass456");
		((EditText) change.findViewById(R.id.input_second_pwd)).setText("newpass457");
		// The two new passwords differ by their last digit, so the screen refuses them locally
		// with a toast and stays open.
		change.findViewById(R.id.change_password_button1).performClick();
		assertEquals(change.getString(R.string.password_not_equal), ShadowToast.getTextOfLatestToast());
		assertFalse(change.isFinishing());

		((EditText) change.findViewById(R.id.input_second_pwd)).setText("newpass456");
		change.findViewById(R.id.change_password_button1).performClick();
		// After a successful change the client drops the stored account, starts the login screen
		// and finishes the main screen; each of these is checked before the old screens are
		// destroyed.
		waitFor(change::isFinishing);
		started(LoginActivity.class);
		assertNull(SchoolApp.getInstance().getAccountManager().getAccount());
		waitFor(main::isFinishing);
		destroyFinished();

		// The old password must now be refused by the server and start nothing, while the new one
		// on the next line reaches the main screen again.
		LoginActivity login = submitLogin(mOpened, "teacher", "teacher123");
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());
		login("teacher", "newpass456");
	}

	@Test
	public void noticeSettingsAreKeptAcrossRestartOfTheScreen() {
		MainActivity main = login("teacher", "teacher123");
		main.findViewById(R.id.my_setting).performClick();
		SettingActivity setting = open(mOpened, SettingActivity.class);
		setting.findViewById(R.id.setting_notice_btn).performClick();
		// This screen gets its own controller, not one from open(), so that the test can drive it
		// through pause, stop and destroy and make it give up whatever it holds before reopening.
		ActivityController<SettingNoticeActivity> notice = Robolectric.buildActivity(SettingNoticeActivity.class,
				started(SettingNoticeActivity.class)).setup();
		CheckBox sound = (CheckBox) notice.get().findViewById(R.id.setting_notice_sound_checkBox1);
		CheckBox shake = (CheckBox) notice.get().findViewById(R.id.setting_notice_shake_checkBox2);
		// Seeded defaults: sound on, vibration off; each click below flips one of them.
		assertTrue(sound.isChecked());
		assertFalse(shake.isChecked());
		sound.performClick();
		shake.performClick();
		assertFalse(sound.isChecked());
		assertTrue(shake.isChecked());
		notice.pause().stop().destroy();

		// The reopened screen shows the flipped values, so the settings outlived the destroyed
		// screen.
		setting.findViewById(R.id.setting_notice_btn).performClick();
		SettingNoticeActivity again = open(mOpened, SettingNoticeActivity.class);
		assertFalse(((CheckBox) again.findViewById(R.id.setting_notice_sound_checkBox1)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.setting_notice_shake_checkBox2)).isChecked());
	}

	@Test
	public void logoutFromSettingsOpensLogin() {
		MainActivity main = login("teacher", "teacher123");
		main.findViewById(R.id.my_setting).performClick();
		SettingActivity setting = open(mOpened, SettingActivity.class);
		setting.findViewById(R.id.setting_exit_btn).performClick();
		// Logout asks for confirmation; dialog_button1 is the confirming button, and after it the
		// account is gone and both main and settings screens are finishing.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button1).performClick();
		started(LoginActivity.class);
		assertNull(SchoolApp.getInstance().getAccountManager().getAccount());
		assertTrue(main.isFinishing());
		assertTrue(setting.isFinishing());
	}

	@Test
	public void aboutChecksForUpdateAndHelpAndFeedbackSendsFeedback() {
		MainActivity main = login("teacher", "teacher123");
		main.findViewById(R.id.my_setting).performClick();
		open(mOpened, SettingActivity.class).findViewById(R.id.setting_about_btn).performClick();
		AboutActivity aboutScreen = open(mOpened, AboutActivity.class);
		ListView about = (ListView) aboutScreen.findViewById(R.id.about_list);
		// Item 2 of the about list is the update check; with no newer version on the server it
		// answers with the already-newest toast.
		about.performItemClick(about.getAdapter().getView(2, null, about), 2, 2);
		waitFor(() -> aboutScreen.getString(R.string.verisonupdate_versionisnewset)
				.equals(ShadowToast.getTextOfLatestToast()));

		// Item 5 opens help and feedback, whose topics load from the server, hence the poll for a
		// known title.
		about.performItemClick(about.getAdapter().getView(5, null, about), 5, 5);
		HelpFeedbackActivity help = open(mOpened, HelpFeedbackActivity.class);
		waitFor(() -> hasHelpTopic(help.getList().getRefreshableView(), "如何找回密码"));

		help.findViewById(R.id.title_btn_right_text).performClick();
		FeedbackActivity feedback = open(mOpened, FeedbackActivity.class);
		EditText edit = (EditText) feedback.findViewById(R.id.feedback_edittext);
		// A single blank is refused as empty content, without clearing the field.
		edit.setText(" ");
		feedback.findViewById(R.id.feedback_send_btn).performClick();
		assertEquals(feedback.getString(R.string.conent_null), ShadowToast.getTextOfLatestToast());

		edit.setText("希望增加成绩查询");
		feedback.findViewById(R.id.feedback_send_btn).performClick();
		waitFor(() -> feedback.getString(R.string.submit_success).equals(ShadowToast.getTextOfLatestToast()));
		// A sent feedback clears the field, and the server then holds exactly the one text under
		// 1001.
		assertEquals("", edit.getText().toString());
		assertEquals(Arrays.asList("希望增加成绩查询"), PersonalCommands.feedback(1001));
	}

	/** The page of the first contact in a group (0 teachers, 1 parents) of the teacher's contacts tab. */
	private IndividualCenterActivity teachersContactCentre(int group) {
		MainActivity main = login("teacher", "teacher123");
		((SchoolTabPager) main.findViewById(R.id.tab_pager)).setCurrentTab(1);
		// The contacts list fills asynchronously, so the chosen group is polled until it has at
		// least one child before its first row is built.
		ExpandableListView contacts = ((PullToRefreshExpandableListView) main
				.findViewById(R.id.base_pull_expandablelist)).getRefreshableView();
		waitFor(() -> contacts.getExpandableListAdapter().getChildrenCount(group) > 0);
		// A row is built from the adapter outside any layout; clicking its contact_chat_layout
		// still runs the row's click listener, which opens the contact's page.
		contacts.getExpandableListAdapter().getChildView(group, 0, true, null, contacts)
				.findViewById(R.id.contact_chat_layout).performClick();
		return open(mOpened, IndividualCenterActivity.class);
	}

	/** Logs in through the login screen; returns the main screen, turned to the personal tab. */
	private MainActivity login(String username, String password) {
		// Fills and submits the login screen; open then takes the main screen it started.
		submitLogin(mOpened, username, password);
		MainActivity main = open(mOpened, MainActivity.class);
		// The login screen finishes once the main screen starts, and is torn down here so that it
		// does not stay around as a live activity.
		destroyFinished();
		((SchoolTabPager) main.findViewById(R.id.tab_pager)).setCurrentTab(4);
		// Idling the main looper runs the posted work of the tab switch before the caller clicks
		// views on the personal tab.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Destroys the opened screens that have finished, as the system does. */
	private void destroyFinished() {
		for (ActivityController<?> controller : mOpened) {
			// The isDestroyed check is needed because entries stay in mOpened after destruction,
			// and a second destroy on the same controller must be avoided.
			if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
				controller.pause().stop().destroy();
			}
		}
	}

	/**
	 * Returns false while the list has no adapter yet, so a waitFor polling on it keeps trying
	 * until the topics arrive.
	 */
	private static boolean hasHelpTopic(ListView list, String title) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Items of other types are skipped; only a NoticeTopic with the exact title counts.
			if (item instanceof NoticeTopic && title.equals(((NoticeTopic) item).getTitle())) {
				return true;
			}
		}
		return false;
	}
}
