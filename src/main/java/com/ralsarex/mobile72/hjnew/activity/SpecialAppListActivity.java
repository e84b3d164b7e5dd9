/*
 * Lists apps fetched from the server and lets the user open each one. getdata shows the title
 * progress bar and asks the task manager for the list. The answer comes back to onUpdate with code
 * 245, which fills the adapter and keeps the list in temberdata. Tapping a row launches the app if
 * its package is installed, or otherwise opens its address in a viewer. Row buttons carry their
 * position as a tag, so onClick can find the item and add it to or remove it from the data source
 * that keeps the chosen apps.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.activity.base.BaseActivity;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.ListSpecialAppResult;
import com.ralsarex.mobile72.hjnew.data.SpecialAppInfo;
import com.ralsarex.mobile72.hjnew.datasource.DataSource;
import com.ralsarex.mobile72.hjnew.task.network.GetSpecialAppTask;
import com.ralsarex.mobile72.hjnew.topic.ArrayAdapter;
import com.ralsarex.mobile72.hjnew.utils.ImageUtils;
import com.ralsarex.mobile72.hjnew.utils.UIUtilities;

import java.util.List;

public class SpecialAppListActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = "SpecialAppListActivity";
	private static GetSpecialAppTask getSpecialAppTask;
	private ListView listView;
	private SpecialAppListviewAdapter adapter;
	private TextView textTitle;
	private Button titlebar_refresh;
	private ProgressBar titlebar_progress;
	private ViewGroup vGroup;
	private Context mContext;
	/**
	 * Ceiling used by maxSpec; adding is refused once the stored count exceeds it.
	 */
	private final int MAX_SPEC = 9;
	/**
	 * Last list received from the server, kept so the adapter can be refilled after an item is
	 * added.
	 */
	List<SpecialAppInfo> temberdata;
	protected SchoolApp mSchoolApp;
	protected DataSource mDataSource;

	/**
	 * Both references are taken when the object is built, before onCreate, from the app's single
	 * SchoolApp instance.
	 */
	public SpecialAppListActivity() {
		mSchoolApp = SchoolApp.getInstance();
		mDataSource = mSchoolApp.getDataSource();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.topiclistactivity);
		mContext = this;
		listView = (ListView) findViewById(R.id.list);
		// Starts with no items; onUpdate fills it once the list arrives.
		adapter = new SpecialAppListviewAdapter(this, null);
		listView.setAdapter(adapter);
		vGroup = (ViewGroup) findViewById(R.id.title);
		textTitle = (TextView) vGroup.findViewById(R.id.textView1);
		textTitle.setText(R.string.sepcial_app_list);
		TextView title_btn_left = (TextView) findViewById(R.id.left);
		title_btn_left.setText(R.string.back);
		title_btn_left.setVisibility(View.VISIBLE);
		title_btn_left.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				// Drops the kept server list before leaving.
				temberdata = null;
				backandsave();
			}
		});
		titlebar_refresh = (Button) findViewById(R.id.titlebar_refresh);
		titlebar_refresh
				.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						getdata();
					}
				});

		titlebar_progress = (ProgressBar) findViewById(R.id.titlebar_progress);
		getdata();
	}

	/**
	 * An installed app is started from its launch intent; otherwise the app's address is opened
	 * with ACTION_VIEW, and any failure, such as no handler or a bad address, is caught and only
	 * printed.
	 */
	private void jumpApp(SpecialAppInfo sinfo) {
		String packageName = sinfo.getApppackname();
		if (isSteup(packageName)) {
			PackageManager packageManager = getPackageManager();
			Intent intent = new Intent();
			// getLaunchIntentForPackage returns null when the package has no launch activity.
			intent = packageManager.getLaunchIntentForPackage(packageName);
			if (intent != null) {
				startActivity(intent);
			}
		} else {
			try {
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(sinfo
						.getAppurl()));
				startActivity(it);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reports whether the package manager knows the name; a NameNotFoundException means not
	 * installed and leaves the result false.
	 */
	private boolean isSteup(String apkName) {
		boolean ret = false;
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					apkName, 0);
			if (packageInfo != null) {
				ret = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public void onClick(View v) {
		int position;
		SpecialAppInfo t;
		// The tag is the row position set in getView, so a view without an Integer tag would throw
		// here.
		position = (Integer) v.getTag();
		t = adapter.getItem(position);
		switch (v.getId()) {
		case R.id.sub_addsubs:
			if (maxSpec()) {
				Toast.makeText(getBaseContext(), "已达应用上限，如需加载请先删除部分应用！",
						Toast.LENGTH_LONG).show();
			} else {
				// After saving, the adapter is refilled from temberdata so the rows redraw.
				mDataSource.insertSpec(t);
				adapter.clear();
				adapter.addAll(temberdata);
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.sub_added:
			mDataSource.delSpec(t.getAppid());
			adapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * Counts the apps stored in the data source, with a null list counting as 0, and reports true
	 * only above MAX_SPEC: 10 stored gives true and 9 gives false.
	 */
	private boolean maxSpec() {
		List<SpecialAppInfo> tmpdata = mDataSource.getSpecnow();
		int max = 0;
		if (tmpdata != null) {
			max = tmpdata.size();
		}
		return max > MAX_SPEC ? true : false;
	}

	private boolean subscribed(String id) {
		boolean subscribed = false;
		List<SpecialAppInfo> data = mDataSource.getSpecnow();
		for (SpecialAppInfo t : data) {
			if (t.getAppid().equals(id)) {
				subscribed = true;
				break;
			}
		}
		return subscribed;
	}

	@Override
	protected void onDestroy() {
		// Stops any running fetch task before the base teardown.
		getTaskManager().stopTask(GetSpecialAppTask.class);
		super.onDestroy();
	}

	private void getdata() {
		// Hides refresh and shows progress until onUpdate restores them.
		titlebar_progress.setVisibility(View.VISIBLE);
		titlebar_refresh.setVisibility(View.GONE);
		getTaskManager().getSpecialAppTask();
	}

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		super.onUpdate(what, data, successed);
		if (what == 245) {
			if (successed) {
				if (data instanceof ListSpecialAppResult) {
					ListSpecialAppResult result = (ListSpecialAppResult) data;
					// On success, progress and refresh are restored only when data is a
					// ListSpecialAppResult; the failure branch restores them too.
					titlebar_progress.setVisibility(View.GONE);
					titlebar_refresh.setVisibility(View.VISIBLE);
					if (result != null && adapter != null) {
						adapter.clear();
						adapter.addAll(result.getmSpecialList());
						temberdata = result.getmSpecialList();
						adapter.notifyDataSetChanged();

					}
				}
			} else {
				titlebar_progress.setVisibility(View.GONE);
				titlebar_refresh.setVisibility(View.VISIBLE);
				// On failure, data is shown through its toString, so it must not be null here.
				UIUtilities.showToast(mContext, data.toString());
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs the same cleanup as the title button, then still passes the key on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backandsave();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reports RESULT_OK to the caller, empties and detaches the adapter, and closes the screen.
	 */
	private void backandsave() {
		setResult(RESULT_OK);
		adapter.clear();
		adapter.notifyDataSetChanged();
		adapter = null;
		listView.setAdapter(null);
		finish();
	}

	public class SpecialAppListviewAdapter extends ArrayAdapter<SpecialAppInfo> {
		public SpecialAppListviewAdapter(Context ctx, List<SpecialAppInfo> l) {
			super(ctx, l);

		}

		/**
		 * Views are reused through the ViewHolder kept in their tag; only the position tags, the
		 * texts, the image and the row click are set on each call.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			final SpecialAppInfo t = getItem(position);
			if (convertView == null) {
				viewHolder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.special_listview_item,
						parent, false);
				viewHolder.sub_image = (ImageView) convertView
						.findViewById(R.id.sub_image);
				viewHolder.sub_title = (TextView) convertView
						.findViewById(R.id.sub_appname);
				viewHolder.sub_addsubs = (TextView) convertView
						.findViewById(R.id.sub_addsubs);
				viewHolder.sub_addsubs.setOnClickListener(
						SpecialAppListActivity.this);
				viewHolder.sub_added = (Button) convertView
						.findViewById(R.id.sub_added);
				viewHolder.sub_added
						.setOnClickListener(SpecialAppListActivity.this);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Tags are reset on every call because a reused view may now show a different row.
			viewHolder.sub_addsubs.setTag(position);
			viewHolder.sub_added.setTag(position);
			if (t != null) {
				ImageUtils.displayWebImage(t.getAppicon(),viewHolder.sub_image);
				viewHolder.sub_title.setText(t.getAppname());
				viewHolder.sub_added.setVisibility(View.GONE);
				viewHolder.sub_addsubs.setVisibility(View.GONE);
			}
			// The listener captures this row's item, so a new one is set each time the view is
			// rebound.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (t != null) {
						jumpApp(t);
					}
				}
			});
			return convertView;
		}

		/**
		 * Caches the row's child views so reused rows skip findViewById.
		 */
		private class ViewHolder {
			public ImageView sub_image;
			public TextView sub_title;
			public TextView sub_desc;
			public TextView sub_addsubs;
			public Button sub_added;
		}
	}

}
