package com.ralsarex.mobile72.hjnew.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's tabs: a pager of fragments over a row of tab indicators, each with an icon, a
 * label, an unread count and an unread mark. Tapping an indicator or swiping switches the tab.
 * The activity adds its tabs with addTab and then calls setup.
 */
public class SchoolTabPager extends LinearLayout {

	/**
	 * The most recently created instance. Nothing clears it, so it can outlive its activity.
	 */
	private static SchoolTabPager currentInstance;

	private ViewPager mPager;

	private LinearLayout mTabs;

	private List<Fragment> mFragments = new ArrayList<Fragment>();

	public static SchoolTabPager getCurrentInstance() {
		return currentInstance;
	}

	public SchoolTabPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		inflate(context, R.layout.main_tab_pager, this);
		mPager = (ViewPager) findViewById(R.id.pager);
		mTabs = (LinearLayout) findViewById(android.R.id.tabs);
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectIndicator(position);
			}
		});
		currentInstance = this;
	}

	public void addTab(int textResId, int iconResId, Fragment fragment) {
		View indicator = LayoutInflater.from(getContext()).inflate(R.layout.main_tab_indicator,
				mTabs, false);
		((TextView) indicator.findViewById(R.id.tab_text)).setText(textResId);
		((ImageView) indicator.findViewById(R.id.tab_image)).setImageResource(iconResId);
		final int index = mFragments.size();
		indicator.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrentTab(index);
			}
		});
		mTabs.addView(indicator);
		mFragments.add(fragment);
	}

	/**
	 * Shows the added tabs through fm, starting on the first. All pages are created at once and
	 * kept, because the pager marks a newly created page visible before its view exists, and
	 * PersonalSettingFragment's setUserVisibleHint needs its view.
	 */
	public void setup(FragmentManager fm) {
		mPager.setOffscreenPageLimit(mFragments.size() - 1);
		mPager.setAdapter(new FragmentPagerAdapter(fm) {
			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}

			@Override
			public int getCount() {
				return mFragments.size();
			}
		});
		selectIndicator(0);
	}

	public void setCurrentTab(int index) {
		mPager.setCurrentItem(index, false);
	}

	/**
	 * Shows count on the tab's badge, or hides the badge when count is 0 or less.
	 */
	public void setNumAt(int index, int count) {
		TextView num = (TextView) mTabs.getChildAt(index).findViewById(R.id.tab_new_info_num);
		num.setText(String.valueOf(count));
		num.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Shows the tab's unread mark when unread is above 0, and hides it otherwise.
	 */
	public void setUnread(int index, int unread) {
		mTabs.getChildAt(index).findViewById(R.id.tab_new_info_num_tv2)
				.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
	}

	private void selectIndicator(int position) {
		for (int i = 0; i < mTabs.getChildCount(); i++) {
			mTabs.getChildAt(i).setSelected(i == position);
		}
	}
}
