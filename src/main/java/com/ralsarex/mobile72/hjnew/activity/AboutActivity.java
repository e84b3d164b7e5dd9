/*
 * Shows an about screen as a six-row list: the version name and code passed in through the
 * launching intent, then four action rows titled from the about string array. getAboutIntent
 * builds that intent, onCreate sets the title and back button, and init fills the list and routes
 * taps by row position. A tap on the update-check row asks the task manager for version info. The
 * reply arrives in onUpdate under code 54 and leads to a forced or optional update dialog, or to a
 * toast when the app is already current. The other action rows open the update-log topic list, a
 * download web page or the help and feedback screen.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.Consts;
import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.VersionInfo;
import com.ralsarex.mobile72.hjnew.topic.LogUpdateTopicListActivity;
import com.ralsarex.mobile72.hjnew.utils.UIUtilities;
import com.ralsarex.mobile72.hjnew.utils.Utilities;
import com.ralsarex.mobile72.hjnew.widget.CustomDialog;
import com.xintong.android.school.ext.model.Topic;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于
 */
public class AboutActivity extends SchoolActivity {

	/**
	 * getAboutIntent writes these extra keys and init reads them back, so both ends must use the
	 * same names.
	 */
	private static final String APP_VERNAME = "version_name";
	private static final String APP_VERCODE = "version_code";

	private ListView mList;

	private Context mContext;

	/**
	 * One list row: a title from the string array and a content text shown with it.
	 */
	class About {
		String title;
		String content;

		public About(String title, String content) {
			this.title = title;
			this.content = content;
		}
	}

	public static Intent getAboutIntent(Context context, String vername, String vercode) {
		Intent intent = new Intent(context, AboutActivity.class);
		intent.putExtra(APP_VERNAME, vername);
		intent.putExtra(APP_VERCODE, vercode);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.activity_about);

		// Held so the anonymous click listener in init can launch other screens with this activity
		// as context.
		mContext = this;
		setTitle(R.string.about);
		setLeftButton(R.string.back, mBackClickListener);
		init();
	}

	private void init() {
		mList = (ListView) findViewById(R.id.about_list);

		// The array must hold at least six entries because indexes 0 to 5 are read. Only the first
		// two rows get content, and the other four show blank content.
		String[] array = getResources().getStringArray(R.array.about);
		About vername = new About(array[0], getIntent().getStringExtra(APP_VERNAME));
		About verCode = new About(array[1], getIntent().getStringExtra(APP_VERCODE));
		List<About> abouts = new ArrayList<About>();
		abouts.add(vername);
		abouts.add(verCode);
		abouts.add(new About(array[2], ""));
		abouts.add(new About(array[3], ""));
		abouts.add(new About(array[4], ""));
		abouts.add(new About(array[5], ""));
		mList.setAdapter(new AboutAdapter(abouts));
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Shared across clicks; each tap on row 3 or row 5 replaces it with a new Topic before
			// launching.
			Topic t;

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Positions follow the order in which rows were added above. Rows 0 and 1 only
				// display version text and fall through to default.
				switch (position) {
				case 2:
					checkUpdate();
					break;

				case 3:
					t = new Topic();
					t.setId(1386209L);
					t.setTitle("更新日志");
					LogUpdateTopicListActivity.launchActivity(mContext, t);
					break;

				case 4:
					McWebViewActivity.launchActivity(mContext, "扫码下载", "http://" + Consts.host("portal.example") + "/cms/hj/activity/newAndroid/a/ascan.html");
					break;

				case 5:
					t = new Topic();
					t.setId(1386210L);
					t.setTitle("帮助反馈");
					HelpFeedbackActivity.launchActivity(mContext, t);
					break;

				default:
					break;
				}
			}
		});
	}

	private class AboutAdapter extends BaseAdapter {

		private List<About> abouts;

		public AboutAdapter(List<About> abouts) {
			this.abouts = abouts;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the ListView shows no rows instead of failing.
			return abouts == null ? 0 : abouts.size();
		}

		@Override
		public Object getItem(int position) {
			return abouts == null ? null : abouts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row's text views are looked up once when it is inflated and cached in a ViewHold
			// tag, so recycled rows skip findViewById.
			ViewHold mHold = null;
			if (convertView == null) {
				convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.about_item, parent, false);
				mHold = new ViewHold();
				mHold.titleView = (TextView) convertView.findViewById(R.id.title);
				mHold.contentView = (TextView) convertView.findViewById(R.id.content);
				convertView.setTag(mHold);
			} else {
				mHold = (ViewHold) convertView.getTag();
			}
			// With nothing to show, the row is returned bare and no index lookup is made on an
			// empty list.
			if (abouts == null || abouts.isEmpty()) {
				return convertView;
			}
			mHold.titleView.setText(abouts.get(position).title);
			mHold.contentView.setText(abouts.get(position).content);
			return convertView;
		}

		class ViewHold {
			TextView titleView;
			TextView contentView;
		}
	}

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		// Only code 54 is handled here, the version check that checkUpdate starts; every other
		// code is ignored.
		switch (what) {
		// 检查版本信息
		case 54:
			if (successed) {
				onCheckUpdateSuccessed(data);
			} else {
				onRequestFail(data);
			}
			break;

		}
	}

	private void checkUpdate() {
		UIUtilities.showToast(this, R.string.verisonupdate_now);
		// The answer comes back asynchronously through onUpdate, not as a return value here.
		mTaskManager.checkVersionInfo(Utilities.getClientInfo(this));
	}

	/**
	 * Returns 0 once the view intent has started and -1 if parsing or starting it threw, in which
	 * case a toast reports a bad address.
	 */
	private int update(String url) {
		int ret = -1;
		try {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);

			ret = 0;
		} catch (Exception e) {
			UIUtilities.showToast(this, R.string.verisonupdate_urlerror);
		}

		return ret;
	}

	private void onCheckUpdateSuccessed(BaseData data) {
		// The cast relies on onUpdate passing a VersionInfo for code 54.
		final VersionInfo info = (VersionInfo) data;
		if (info.isUpdate()) {
			// A forced update shows a dialog that cannot be cancelled, whose two buttons either
			// open the download address or stop the app through SchoolApp.stopself. An optional
			// update can simply be dismissed with cancel.
			if (info.isForce()) {
				new CustomDialog(this).setTitle(R.string.verisonupdate).setCancelable(false)
						.setMessage(getResources().getString(R.string.verisonupdate_force) + "\n\t" + info.getDescription())
						.setPositiveButton(R.string.verisonupdate_ok, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								update(info.getUrl());
							}
						}).setNegativeButton(R.string.verisonupdate_exit, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								SchoolApp.getInstance().stopself(AboutActivity.this);
							}
						}).show();
			} else {
				new CustomDialog(this).setTitle(R.string.verisonupdate)
						.setMessage(getResources().getString(R.string.verisonupdate_wanted) + "\n\t" + info.getDescription())
						.setPositiveButton(R.string.verisonupdate_ok, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								update(info.getUrl());
							}
						}).setNegativeButton(R.string.cancel, null).show();
			}
		} else {
			// 当前已经是最新版本了
			UIUtilities.showToast(this, R.string.verisonupdate_versionisnewset);
		}
	}

	private void submitFeedback() {
		startActivity(new Intent(this, HelpFeedbackActivity.class));
	}

	/**
	 * The title bar's back button only finishes this activity.
	 */
	private View.OnClickListener mBackClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

}
