/*
 * Lists the available topics and lets the user subscribe or unsubscribe. Subscriptions are kept in
 * data, and the catalogue is kept in the adapter. onCreate wires up the list and the back and
 * refresh buttons, seeds data from a cache keyed by "topic" plus the user id, then calls getdata.
 * getdatatask fetches the catalogue in the background, swaps the title bar's refresh button for a
 * progress bar, and replaces the adapter's contents. getView uses subscribed() to choose which
 * control a row shows, and clicks on those controls reach onClick with the row position as tag.
 * backandsave writes data back under the same cache key, sets RESULT_OK and finishes.
 */
package com.ralsarex.mobile72.hjnew.topic;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolListActivity;
import com.ralsarex.mobile72.hjnew.activity.utils.CleanUtil;
import com.ralsarex.mobile72.hjnew.data.RemoteErrorData;
import com.ralsarex.mobile72.hjnew.utils.CacheUtil;
import com.xintong.android.school.ext.exception.SchoolException;
import com.xintong.android.school.ext.model.Topic;
import com.xintong.android.school.ext.request.GettopiclistRequset;

import java.util.ArrayList;
import java.util.List;

public class TopicListActivity extends SchoolListActivity implements View.OnClickListener {

	private TopicListviewAdapter adapter;
	// 已订阅的专题列表，初始内容从缓存读取
	List<Topic> data = new ArrayList<Topic>();
	private ListView listView;
	private TopicIconUtil iconUtil;
	private Button titlebar_refresh;
	private ProgressBar titlebar_progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topiclistactivity);
		listView = (ListView) findViewById(R.id.list);
		// Starts with no catalogue; rows appear only after getdatatask completes.
		adapter = new TopicListviewAdapter(this, null);
		listView.setAdapter(adapter);

		iconUtil = TopicIconUtil.getinstance(getApplicationContext());
		findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backandsave();
			}
		});
		titlebar_refresh = (Button) findViewById(R.id.titlebar_refresh);
		titlebar_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getdata();
			}
		});
		titlebar_progress = (ProgressBar) findViewById(R.id.titlebar_progress);

		// 读取缓存
		@SuppressWarnings("unchecked")
		List<Topic> cache = (List<Topic>) CacheUtil.readObject(this,
				"topic" + getAccountManager().getAccount().getUserId());
		// A missing or empty cache leaves data empty, so every row starts with the subscribe
		// control visible.
		if (cache != null && cache.size() > 0) {
			data.addAll(cache);
		}

		getdata();
	}

	@Override
	public void onClick(View v) {
		// The tag is the row position set in getView, so the Topic comes from the catalogue, not
		// from data.
		int position = (Integer) v.getTag();
		Topic topic = adapter.getItem(position);
		switch (v.getId()) {
		case R.id.sub_addsubs:
			// No duplicate check is made here; getView shows this control only for topics that
			// subscribed() reports as absent.
			data.add(topic);
			adapter.notifyDataSetChanged();
			break;
		case R.id.sub_added:
			removeTopic(topic);
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	
	private void removeTopic(Topic t) {
		// Matches by id rather than by object, since the catalogue topic and the cached one can be
		// different instances.
		for (int i = 0; i < data.size(); i++) {
			if (t.getId() == data.get(i).getId()) {
				data.remove(i);
			}
		}
	}

	/**
	 * Linear scan, run once per bound row, so binding costs rows times subscriptions.
	 */
	private boolean subscribed(long topicid) {
		boolean flag = false;
		for (Topic t : data) {
			if (t.getId() == topicid) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	public class TopicListviewAdapter extends ArrayAdapter<Topic> {

		public TopicListviewAdapter(Context ctx, List<Topic> l) {
			super(ctx, l);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Holder pattern: the views are looked up and the listeners attached only when a row
			// is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.topiclistview_item, parent, false);
				holder.sub_image = (ImageView) convertView.findViewById(R.id.sub_image);
				holder.sub_title = (TextView) convertView.findViewById(R.id.sub_title);
				holder.sub_desc = (TextView) convertView.findViewById(R.id.sub_desc);
				holder.sub_addsubs = (TextView) convertView.findViewById(R.id.sub_addsubs);
				holder.sub_added = (Button) convertView.findViewById(R.id.sub_added);
				holder.sub_addsubs.setOnClickListener(TopicListActivity.this);
				holder.sub_added.setOnClickListener(TopicListActivity.this);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Tags are reset on every bind because a recycled row may now show a different
			// position.
			holder.sub_addsubs.setTag(position);
			holder.sub_added.setTag(position);

			Topic t = getItem(position);

			TopicIconUtil.TopicIcon i = iconUtil.getTopicIcon(String.valueOf(t.getId()));
			if (i != null) {
				holder.sub_image.setImageResource(i.iconid);
			} else {
				// Clears the icon so a recycled row does not keep the previous topic's image.
				holder.sub_image.setImageDrawable(null);
			}
			holder.sub_title.setText(t.getTitle());
			holder.sub_desc.setText(t.getDesc());
			// Exactly one of the two controls is visible, and the choice decides which case
			// onClick handles.
			if (subscribed(t.getId())) {
				holder.sub_addsubs.setVisibility(View.GONE);
				holder.sub_added.setVisibility(View.VISIBLE);
			} else {
				holder.sub_addsubs.setVisibility(View.VISIBLE);
				holder.sub_added.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ViewHolder {
			public ImageView sub_image;
			public TextView sub_title;
			public TextView sub_desc;
			public TextView sub_addsubs;
			public Button sub_added;
		}
	}

	private AsyncTask<?, ?, ?> task;

	private void getdata() {
		// A new fetch starts only when CleanUtil reports the previous task finished, so repeated
		// refresh taps do not stack requests.
		if (CleanUtil.isAsynctaskFinished(task)) {
			task = new getdatatask().execute();
		}
	}

	private class getdatatask extends AsyncTask<Void, Void, List<Topic>> {
		RemoteErrorData errorData = null;

		@Override
		protected List<Topic> doInBackground(Void... params) {
			List<Topic> rs = null;
			try {
				rs = SchoolApp.mXxtApisExt.gettopiclist(new GettopiclistRequset(1, 25, "YOUR_APP_ID", ""));
			} catch (SchoolException e) {
				errorData = new RemoteErrorData(new com.ralsarex.mobile72.hjnew.exceptions.SchoolException(e
						.getMessage()));
			}
			return rs;
		}

		@Override
		protected void onPreExecute() {
			// The progress bar stands in for the refresh button while loading; onPostExecute swaps
			// them back.
			titlebar_progress.setVisibility(View.VISIBLE);
			titlebar_refresh.setVisibility(View.GONE);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(List<Topic> result) {
			titlebar_progress.setVisibility(View.GONE);
			titlebar_refresh.setVisibility(View.VISIBLE);
			// On failure, result is null, so the current list is kept and only the error is
			// reported.
			if (result != null) {
				adapter.clear();
				adapter.addAll(result);
				adapter.notifyDataSetChanged();
			}
			if (errorData != null) {
				onRequestFail(errorData);
			}
			super.onPostExecute(result);
		}

	}

	@Override
	protected void onDestroy() {
		CleanUtil.cancelTask(task);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// backandsave already calls finish, and the key event is then still passed to the
			// superclass.
			backandsave();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void backandsave() {
		// The key must match the one read in onCreate, or the saved subscriptions are not found on
		// the next start.
		CacheUtil.saveObject(this, data, "topic" + getAccountManager().getAccount().getUserId());
		setResult(RESULT_OK);
		finish();
	}
}
