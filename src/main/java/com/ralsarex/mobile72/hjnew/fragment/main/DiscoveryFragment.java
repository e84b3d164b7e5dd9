/*
 * Builds the discovery page: a scroll view of entry rows, each of which opens a different activity
 * or page when tapped, plus a badge for unread class dynamics. The unread count sits in a static
 * field. initView seeds it from per-user shared preferences, and setUnread lets other code change
 * it. refreshUnread turns that count into badge visibility; it runs when the view is built and
 * whenever the fragment becomes visible to the user. currentInstance tracks the latest created
 * fragment so outside code can reach it.
 */
package com.ralsarex.mobile72.hjnew.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.Consts;
import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.activity.AlbumActivity;
import com.ralsarex.mobile72.hjnew.activity.DynamicListActivity;
import com.ralsarex.mobile72.hjnew.activity.GameWebViewActivity;
import com.ralsarex.mobile72.hjnew.activity.LogListActivity;
import com.ralsarex.mobile72.hjnew.activity.NetworkDiskListActivity;
import com.ralsarex.mobile72.hjnew.activity.SpecialAppListActivity;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.SpecialAppInfo;
import com.ralsarex.mobile72.hjnew.fragment.SchoolListFragment;
import com.ralsarex.mobile72.hjnew.topic.MovementListActivity;
import com.ralsarex.mobile72.hjnew.topic.TopicActivity;
import com.xintong.android.school.ext.model.Topic;

import java.util.List;

/**
 * 发现主界面
 */
public class DiscoveryFragment extends SchoolListFragment {
	private List<SpecialAppInfo> splist;
	private TextView unreadCountTV;
	private View mAlbumEnterance;
	private View mMoodEnterance;
	private View mPersonalDisk;

	private static DiscoveryFragment currentInstance;
	/**
	 * Static, so setUnread works even when no view exists; only refreshUnread applies the value to
	 * the badge.
	 */
	private static long unread = 0;
	/**
	 * Passed to DynamicListActivity.getIntent; it stays false because nothing in this class
	 * assigns it.
	 */
	private boolean haveMore = false;

	private View setView;
	private View huodong;
	private View view_games;
	private ScrollView scroll;

	private View view_dynamic_news;
	private View view_dynamic_position;
	private View view_dynamic_apps;
	private View classDynamicEnterance;// 班级动态

	/**
	 * Returns the most recently created instance, or null once it is destroyed.
	 */
	public static DiscoveryFragment getCurrentInstance() {
		return currentInstance;
	}

	/**
	 * Only stores the value; the badge changes only after refreshUnread runs.
	 */
	public static void setUnread(long ids) {
		unread = ids;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This hint can arrive before onCreateView, while unreadCountTV is still null; the catch
		// in refreshUnread absorbs that case.
		if (isVisibleToUser) {
			refreshUnread();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentInstance = this;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The static is cleared only if it still points here, so destroying an older instance does
		// not drop a newer one.
		if (currentInstance == this) {
			currentInstance = null;
		}
	}

	@Override
	public void onUpdate(int what, BaseData data, boolean success) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		setView = inflater.inflate(R.layout.fragment_discover, container, false);

		initView();

		return setView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void initView() {
		
		Log.e("发现", "initView");
		scroll = (ScrollView) setView.findViewById(R.id.scroll);
		classDynamicEnterance = setView.findViewById(R.id.view_dynamic_class);// 班级动态
		view_dynamic_news = setView.findViewById(R.id.view_dynamic_news);// 新闻通知
		view_dynamic_apps = setView.findViewById(R.id.view_dynamic_apps);// 特色应用
		mAlbumEnterance = setView.findViewById(R.id.view_dynamic_album);
		mMoodEnterance = setView.findViewById(R.id.view_dynamic_feeling);
		mPersonalDisk = setView.findViewById(R.id.view_dynamic_disk);
		huodong = setView.findViewById(R.id.huodong);
		view_games = setView.findViewById(R.id.view_discover_games_ll);
		unreadCountTV = (TextView) setView
				.findViewById(R.id.view_dynamic_classnew);

		mAlbumEnterance.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), AlbumActivity.class);
				intent.putExtra("album_type", 0);
				startActivity(intent);
			}
		});

		mMoodEnterance.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), LogListActivity.class));
			}
		});

		mPersonalDisk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),
						NetworkDiskListActivity.class));

			}

		});

		huodong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds a Topic locally with a fixed id and title, without loading it, and hands
				// it to MovementListActivity.start.
				Topic t = new Topic();
				t.setId(1175534L);
				t.setTitle("活动");
				MovementListActivity.start(getActivity(), t);
			}
		});
		/**
		 * 班级动态
		 */
		classDynamicEnterance.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(DynamicListActivity.getIntent(getActivity(),
						haveMore, true));
			}
		});
		view_dynamic_news.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TopicActivity.start(getActivity(), 0);
			}
		});
		view_dynamic_apps.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						SpecialAppListActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		view_games.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GameWebViewActivity.launchActivity(getActivity(), "益智游戏",
						"http://" + Consts.host("203.0.113.10") + ":8082/classSpace/game/index.jsp");
			}
		});

		getTaskManager().getDynamics(0l, getClass().getName());

		// Reads the count from a preferences file named per user id, defaulting to 0 when the key
		// is absent; the int is widened into the long field.
		unread = SchoolApp
				.getInstance()
				.getSharedPreferences(
						"IMBroadcastReceiver" + getAccount().getUserId(),
						Context.MODE_PRIVATE)
				.getInt("IMBroadcastReceiver_dynamic_alert", 0);
		setUnread(unread);
		refreshUnread();
	}

	/**
	 * Shows the badge when unread is positive and hides it at zero or below. Any exception, such
	 * as a null badge before the view exists, is printed and ignored.
	 */
	public void refreshUnread() {
		try {
			if (unread > 0) {
				unreadCountTV.setVisibility(View.VISIBLE);
			} else {
				unreadCountTV.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
