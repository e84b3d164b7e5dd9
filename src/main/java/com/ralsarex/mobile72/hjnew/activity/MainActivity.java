package com.ralsarex.mobile72.hjnew.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.ListTeacherClass;
import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.fragment.main.ChatContactExpandableListFragment;
import com.ralsarex.mobile72.hjnew.fragment.main.ChatsFragment;
import com.ralsarex.mobile72.hjnew.fragment.main.DiscoveryFragment;
import com.ralsarex.mobile72.hjnew.fragment.main.InteractionFragment;
import com.ralsarex.mobile72.hjnew.fragment.main.PersonalSettingFragment;
import com.ralsarex.mobile72.hjnew.service.LoginSqService;
import com.ralsarex.mobile72.hjnew.widget.SchoolTabPager;

/**
 * The screen after login: the tab pager over chats (0), contacts (1), interaction (2), discovery
 * (3) and personal setting (4). Callers address the tabs by these indexes.
 */
public class MainActivity extends SchoolActivity {

	/**
	 * The most recently created instance. Nothing clears it.
	 */
	private static MainActivity currentInstance;

	/**
	 * The sign-in state the server last reported (code 218): 1 signed in today, 0 until then and
	 * while not signed in (the server's 3), so that SigninActivity offers its moods. SigninActivity
	 * reads it and sets 30 after signing in.
	 */
	private static int signinState = 0;

	private SchoolTabPager mTabPager;

	public static MainActivity getCurrentInstance() {
		return currentInstance;
	}

	public static int getSigninState() {
		return signinState;
	}

	public static void setSigninState(int state) {
		signinState = state;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentInstance = this;
		setContentView(R.layout.activity_main);
		mTabPager = (SchoolTabPager) findViewById(R.id.tab_pager);
		mTabPager.addTab(R.string.mc_main_tab_index, R.drawable.tab_01_bg, new ChatsFragment());
		mTabPager.addTab(R.string.mc_main_tab_contact, R.drawable.tab_02_bg,
				new ChatContactExpandableListFragment());
		mTabPager.addTab(R.string.mc_main_tab_interaction, R.drawable.tab_03_bg, new InteractionFragment());
		mTabPager.addTab(R.string.mc_main_tab_dynamite, R.drawable.tab_04_bg, new DiscoveryFragment());
		mTabPager.addTab(R.string.mc_main_tab_my, R.drawable.tab_05_bg, new PersonalSettingFragment());
		mTabPager.setup(getSupportFragmentManager());
		mTaskManager.isSignin();
		if (isTeacher()) {
			mTaskManager.getTeacherClass();
		}
		startService(new Intent(this, LoginSqService.class));
	}

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		if (what == IS_SIGNIN && successed && data instanceof Result) {
			int result = ((Result) data).getResult();
			signinState = result == 3 ? 0 : result;
		} else if (what == 2 && successed && data instanceof ListTeacherClass) {
			// A teacher's classes, which the album screen's class choice lists.
			if (mDataSource.insertTeacherClass(getAccountName(), ((ListTeacherClass) data).getTeacherClass())) {
				mDataSource.updateAccountSyncTeacherClassTime(getAccountName(), System.currentTimeMillis());
				mAccountManager.sync(false);
			}
		}
	}
}
