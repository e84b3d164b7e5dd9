/*
 * Shows the members of one group in a three-column grid and lets a viewer whose role is 1000
 * remove other members. The caller passes role and group id through getIntent; onCreate reads
 * them, initView builds the grid and adapter over the shared mGroups list and starts the member
 * request, and onUpdate receives task results by code. A member-list result (238) refills the
 * adapter. A removal result (241) shows a toast and, on success, fetches the list again so the
 * grid drops the removed member.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolListActivity;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.clazzwork.ClazzWorkContact;
import com.ralsarex.mobile72.hjnew.data.clazzwork.GroupMemberList;
import com.ralsarex.mobile72.hjnew.task.clazzwork.HjQuitGroupTask;
import com.ralsarex.mobile72.hjnew.utils.AvatarUrlUtils;
import com.ralsarex.mobile72.hjnew.utils.ImageUtils;
import com.ralsarex.mobile72.hjnew.utils.UIUtilities;
import com.ralsarex.mobile72.hjnew.widget.CustomDialog;
import com.ralsarex.mobile72.hjnew.widget.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberListActivity extends SchoolListActivity implements AdapterView.OnItemClickListener {

	private static String TAG = "GroupMemberListActivity";

	/**
	 * Builds the launch intent; the extra keys "role" and "buddyid" must match the ones onCreate
	 * reads.
	 */
	public static Intent getIntent(Context from, int role, long BuddyId) {
		Intent intent = new Intent(from, GroupMemberListActivity.class);
		intent.putExtra("role", role);
		intent.putExtra("buddyid", BuddyId);
		return intent;
	}

	private ChatFriendsDataAdapter mAdapter;// 数据Adapter
	private long mBuddyId;
	private int role;
	private int width;
	private int height;
	/**
	 * Backing list shared with the adapter, which refills this same instance, so position lookups
	 * in this activity match what the grid shows.
	 */
	private List<ClazzWorkContact> mGroups = new ArrayList<ClazzWorkContact>();// 数据
	private PullToRefreshGridView mListView;
	private HjQuitGroupTask quitGroupTask;
	private GridView mGridView;
	private Context mContext;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_member);
		// Screen width is kept so the adapter can choose an avatar size; the Display size getters
		// are deprecated, hence the suppressed warning.
		Display mDisplay = getWindowManager().getDefaultDisplay();

		width = mDisplay.getWidth();
		height = mDisplay.getHeight();
		Bundle extras = getIntent().getExtras();
		// Without extras there is no group id or role to load, so the activity finishes.
		if (extras != null) {
			role = extras.getInt("role");
			mBuddyId = extras.getLong("buddyid");
		} else {
			finish();
		}

		mApp = SchoolApp.getInstance();
		mContext = this;
		setTitle("成员列表");
		initView();
	}

	private void initView() {
		mListView = (PullToRefreshGridView) findViewById(R.id.base_pull_grid);
		mListView.setLoadingDrawable(getResources().getDrawable(R.drawable.icon_refresh));
		// Pull-to-refresh is turned off, so the list reloads only on start and after a successful
		// removal.
		mListView.getRefreshableView().setNumColumns(3);
		mListView.setPullToRefreshEnabled(false);
		mAdapter = new ChatFriendsDataAdapter(mGroups);
		mListView.getRefreshableView().setAdapter(mAdapter);
		showProgressBar(true);
		loadMember(String.valueOf(mBuddyId), String.valueOf(role));
		mListView.setOnItemClickListener(this);
	}

	/**
	 * Picks the request type from the viewer's role string: for example "1000" sends "1", while
	 * "0" or "500" sends "0". The result comes back through onUpdate with code 238.
	 */
	private void loadMember(String id, String role) {
		// the owner (role 1000) requests the member list with type "1"
		String memberType;
		if (role.equals("1000")) {
			memberType = "1";
		} else {
			memberType = "0";
		}
		getTaskManager().getGroupMemberListTask(id, memberType);
	}

	/**
	 * Sends the removal request; its outcome arrives in onUpdate as code 241.
	 */
	private void kickMember(String goup_id, String user_id) {
		getTaskManager().getHjQuitGroupTask(goup_id, user_id);
	}

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		super.onUpdate(what, data, successed);
		// The spinner is hidden for every result code, before the code is checked.
		showProgressBar(false);
		if (what == 238) {
			if (!successed) {
				showEmpty(true);
				setEmpty(getResources().getString(R.string.empty_no_group_members));
			} else if (data instanceof GroupMemberList) {
				GroupMemberList result = (GroupMemberList)data;
				if (result != null) {
					showEmpty(false);
					// A null or empty list leaves the grid's current items as they are instead of
					// clearing them.
					if (result.list != null && result.list.size() != 0) {
						mAdapter.setIMFriendsDatas(result.list);
					}
				} else {
					showEmpty(true);
					setEmpty(getResources().getString(R.string.empty_no_group_members));
				}
			}
		}
		if (what == 241) {
			if (successed) {
				UIUtilities.showToast(mContext, "移除成员成功");
				// Reloads with the same id and role so the grid reflects the removal.
				loadMember(String.valueOf(mBuddyId), String.valueOf(role));
			} else {
				UIUtilities.showToast(mContext, "移除成员失败");
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		int role = mGroups.get(position).role;
	}

	class LabelHolder {

		TextView nameView;
		TextView numView;
	}

	class EntityHolder {

		ImageView avatarView;

		TextView nameView;
	}

	/**
	 * Adapter over the activity's member list; getItemId returns each contact's id field.
	 */
	class ChatFriendsDataAdapter extends BaseAdapter {

		private List<ClazzWorkContact> groups;

		private ChatFriendsDataAdapter(List<ClazzWorkContact> groups) {
			this.groups = groups;
		}

		@Override
		public int getCount() {
			return groups.size();
		}

		@Override
		public Object getItem(int position) {
			return groups.get(position);
		}

		@Override
		public long getItemId(int position) {
			return groups.get(position).id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Row views are recycled, so every path below sets the visibility of both mainImg and
			// kickImg; otherwise icons from a previously shown member could stay on screen.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.grid_item_group_member, parent, false);
			}

			// A fresh holder is built and tagged on each call, and the child views are looked up
			// again every time.
			final ViewHolder holder = new ViewHolder();
			final ClazzWorkContact data = (ClazzWorkContact) getItem(position);
			holder.memberName = (TextView) convertView.findViewById(R.id.grid_item_gm_name_tv);
			holder.memberAvatar = (ImageView) convertView.findViewById(R.id.grid_item_gm_avatar_img);
			holder.mainImg = (ImageView) convertView.findViewById(R.id.grid_item_main_img);
			holder.kickImg = (ImageView) convertView.findViewById(R.id.grid_item_gm_kick_img);

			holder.data = data;
			convertView.setTag(holder);
			// Members whose own role is 1000 get mainImg and never the kick icon.
			if (data.role == 1000) {
				holder.mainImg.setVisibility(View.VISIBLE);
				holder.kickImg.setVisibility(View.GONE);
			} else {
				holder.mainImg.setVisibility(View.GONE);
			}

			// A kick icon appears only for a viewer with role 1000, and only on members whose role
			// isn't 1000. The listener captures this row's data, so confirming removes that
			// member's userid from group mBuddyId.
			if (role == 1000) {
				if (data.role == 1000) {
					holder.mainImg.setVisibility(View.VISIBLE);
					holder.kickImg.setVisibility(View.GONE);
				} else {
					holder.kickImg.setVisibility(View.VISIBLE);
					holder.kickImg.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							CustomDialog dialog = new CustomDialog(mContext);
							dialog.setTitle("移除成员");
							dialog.setMessage("您确定移除该成员吗？");
							// Confirm ("确定") is wired to the negative button slot and cancel to
							// the positive one; only confirm sends the removal.
							dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									kickMember(String.valueOf(mBuddyId), data.userid + "");
									dialog.dismiss();
								}
							});
							dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							dialog.show();
						}
					});
				}
			} else {
				holder.kickImg.setVisibility(View.GONE);
			}
			holder.memberName.setText(data.getname());
			int urlType = data.getUserType();
			long userId = data.getUserid();

			// avatar size depends on the screen width
			String mUrl;
			// Only widths above 1080 get the large avatar; widths of 480, 720, 960 and 1080 all
			// resolve to the middle one.
			if (width == 720) {
				mUrl = AvatarUrlUtils.getMiddleAvatarUrl(userId);
			} else if (width >= 720) {
				if (width == 1080 || width == 960) {
					mUrl = AvatarUrlUtils.getMiddleAvatarUrl(userId);
				} else if (width > 1080) {
					mUrl = AvatarUrlUtils.getLargeAvatarUrl(userId);
				} else {
					mUrl = AvatarUrlUtils.getMiddleAvatarUrl(userId);
				}
			} else {
				mUrl = AvatarUrlUtils.getMiddleAvatarUrl(userId);
			}
			ImageUtils.displayAvatarTeacher(mUrl, holder.memberAvatar);
			return convertView;
		}

		/**
		 * Replaces the contents in place on the list given to the constructor, which is mGroups,
		 * then redraws the grid.
		 */
		public void setIMFriendsDatas(List<ClazzWorkContact> groups) {
			this.groups.clear();
			this.groups.addAll(groups);
			notifyDataSetChanged();
		}
	}

	/**
	 * Per-row holder; data keeps the member bound to the row.
	 */
	class ViewHolder {
		public TextView memberName;
		public ImageView memberAvatar;
		public ImageView mainImg;
		public ImageView kickImg;
		public ClazzWorkContact data;

	}

}
