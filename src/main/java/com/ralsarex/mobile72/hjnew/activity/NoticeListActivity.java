/*
 * Shows notices in a list. onCreate binds an adapter to an empty list and starts LoadTask, which
 * fetches the notices via getDataSource() off the main thread and hands them to the adapter when
 * done. Rows reuse inflated views through a holder stored in each view's tag, and the left title
 * button closes the screen.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;
import com.ralsarex.mobile72.hjnew.data.Notice;

import java.util.ArrayList;
import java.util.List;

public class NoticeListActivity extends SchoolActivity {

	private List<Notice> mNotices;
	private NoticeAdapter mAdapter;
	private ListView mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mc_notice_list);

		mNotices = new ArrayList<Notice>();
		// The adapter keeps this same list object, so setNotices refills the list the activity
		// holds as well.
		mAdapter = new NoticeAdapter(mNotices);
		mList = (ListView) findViewById(R.id.notice_list);
		mList.setAdapter(mAdapter);

		new LoadTask().execute();
		TextView title_btn_left = (TextView) findViewById(R.id.title_btn_left);
		// The left title button only closes the screen.
		title_btn_left.setText(R.string.back);
		title_btn_left.setVisibility(View.VISIBLE);
		title_btn_left.setOnClickListener(mOnClickTitleLeft);
		this.setTitle("通告列表");

	}

	private OnClickListener mOnClickTitleLeft = new OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	private class LoadTask extends AsyncTask<Void, Void, List<Notice>> {
		@Override
		protected List<Notice> doInBackground(Void... params) {
			return getDataSource().getNotices();
		}

		@Override
		protected void onPostExecute(List<Notice> result) {
			// A cancelled task or a null result leaves the list as it was.
			if (!isCancelled() && result != null) {
				mAdapter.setNotices(result);
			}
		}
	}

	private class NoticeAdapter extends BaseAdapter {
		private List<Notice> mNotices;

		NoticeAdapter(List<Notice> comments) {
			mNotices = comments;
		}

		public boolean hasStableIds() {
			return false;
		}

		/**
		 * Keeps the same list object, replaces its contents, and then tells the ListView to
		 * redraw.
		 */
		public void setNotices(List<Notice> comments) {
			mNotices.clear();
			mNotices.addAll(comments);
			notifyDataSetChanged();
		}

		public int getCount() {
			return mNotices.size();
		}

		public Object getItem(int position) {
			return mNotices.get(position);
		}

		public long getItemId(int position) {
			// Row ids come from the notice id; hasStableIds returns false, so the ListView does
			// not rely on them staying stable.
			return mNotices.get(position).getNoticeId();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Notice comment = (Notice) getItem(position);
			MsgCenterListViewHolder holder;
			// An existing view is reused only when its tag holds a holder; otherwise a row is
			// inflated and its child views are looked up once.
			if (convertView != null && convertView.getTag() instanceof MsgCenterListViewHolder) {
				holder = (MsgCenterListViewHolder) convertView.getTag();
			} else {
				convertView = getLayoutInflater().inflate(R.layout.notice_list_item, parent, false);
				holder = new MsgCenterListViewHolder();
				holder.senderName = (TextView) convertView.findViewById(R.id.sender_name);
				holder.avatar = (ImageView) convertView.findViewById(R.id.sender_avatar);
				holder.sendTime = (TextView) convertView.findViewById(R.id.send_time);
				holder.content = (TextView) convertView.findViewById(R.id.msg_content);
				convertView.setTag(holder);
			}
			holder.senderName.setText(comment.getNoticeTitle());// 通告标题
			holder.sendTime.setText(comment.getNoticeTime());
			holder.content.setText(comment.getNoticeContent());
			// Notice rows never show an avatar.
			holder.avatar.setVisibility(View.GONE);
			return convertView;
		}
	}

	private class MsgCenterListViewHolder {
		public TextView senderName;
		public ImageView avatar;
		public TextView sendTime;
		public TextView content;
	}

}
