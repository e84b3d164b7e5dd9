package com.ralsarex.mobile72.hjnew.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;
import com.ralsarex.mobile72.hjnew.data.Account;

/**
 * The help pages. Started with a version (from the splash screen), it marks that version's help
 * as seen and, from the last page, goes on as the splash screen would: to the main screen when a
 * chat token is stored, else to login. Started without one (the help thread), it only closes.
 */
public class HelpActivity extends SchoolActivity {

	private static final String EXTRA_VERSION = "version";

	private static final int[] PAGES = { R.drawable.help1, R.drawable.help2, R.drawable.help3,
			R.drawable.help4 };

	private String mVersion;

	private View mHelpBtn;

	public static void launchActivity(Context context, String version) {
		Intent intent = new Intent(context, HelpActivity.class);
		intent.putExtra(EXTRA_VERSION, version);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		mVersion = getIntent().getStringExtra(EXTRA_VERSION);
		if (mVersion != null) {
			mApp.getPreferencesService().saveHelState(this, mVersion, true);
		}
		mHelpBtn = findViewById(R.id.HelpBtn);
		mHelpBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goOn();
			}
		});
		ViewPager pager = (ViewPager) findViewById(R.id.helpviewpage);
		pager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView page = new ImageView(HelpActivity.this);
				page.setScaleType(ImageView.ScaleType.FIT_XY);
				page.setImageResource(PAGES[position]);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// The button that leaves the help shows on the last page only.
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mHelpBtn.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
	}

	private void goOn() {
		if (mVersion != null) {
			Account account = getAccountManager().getAccount();
			final String token = account == null ? null : account.getimAccessToken();
			if (token != null && !"".equals(token)) {
				SchoolApp.getInstance().callWhenServiceConnected(new Runnable() {
					public void run() {
						try {
							SchoolApp.getInstance().getChatService().login(token, "", 1);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				});
				startActivity(new Intent(this, MainActivity.class));
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
		}
		finish();
	}
}
