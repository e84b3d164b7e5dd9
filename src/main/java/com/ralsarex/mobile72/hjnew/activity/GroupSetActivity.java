/*
 * Shows settings for one group and offers invite, leave, dissolve and delete-history actions.
 * onCreate reads the group id, name, role, count and description from the intent and looks the
 * group up in the local data source for the current account. If the group is gone, it deletes the
 * group's local messages and threads and closes. Otherwise it shows or hides rows and buttons by
 * role and group type and wires their click handlers. onResume requests the member list each time
 * the screen comes back, and onUpdate writes the member count or a failure message; leave and
 * dissolve run server tasks whose success handlers remove the same local message and thread rows.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsarex.mobile72.hjnew.AccountManager;
import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;
import com.ralsarex.mobile72.hjnew.data.Account;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.data.clazzwork.ClazzWorkContact;
import com.ralsarex.mobile72.hjnew.data.clazzwork.ClazzWorkContactGroup;
import com.ralsarex.mobile72.hjnew.data.clazzwork.GroupMemberList;
import com.ralsarex.mobile72.hjnew.datasource.DataSource;
import com.ralsarex.mobile72.hjnew.im.provider.Ws;
import com.ralsarex.mobile72.hjnew.task.clazzwork.HjDismissGroupTask;
import com.ralsarex.mobile72.hjnew.task.clazzwork.HjQuitGroupTask;
import com.ralsarex.mobile72.hjnew.task.network.RequestUtils;
import com.ralsarex.mobile72.hjnew.utils.L;
import com.ralsarex.mobile72.hjnew.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class GroupSetActivity extends SchoolActivity {

	private long mBuddyId;
	private ImageView imgAvatar;
	private String name;
	private int role;
	private int groupcount;
	private String groupdesc;
	private TextView group_name_tv;
	private TextView group_desc_tv;
	private LinearLayout group_member_ll, group_newmenber_ll, group_delete_ll;
	private Button group_quit, group_out;
	private TextView group_count_tv;
	private Context mContext;
	private HjQuitGroupTask quitGroupTask;
	private View view07, view05;
	private HjDismissGroupTask dissolveGroupTask;
	private AlertDialog dia;

	/**
	 * The extra keys here must match those read in onCreate: "BuddyId", "name", "role",
	 * "groupcount" and "desc".
	 */
	public static Intent getIntent(Context from, long mBuddyId, String name, int role,
			int groupcount, String desc) {
		Intent intent = new Intent(from, GroupSetActivity.class);
		intent.putExtra("BuddyId", mBuddyId);
		intent.putExtra("name", name);
		intent.putExtra("role", role);
		intent.putExtra("groupcount", groupcount);
		intent.putExtra("desc", desc);
		return intent;

	}

	/**
	 * Last member list received; only its size is shown.
	 */
	List<ClazzWorkContact> memberList = new ArrayList<ClazzWorkContact>();

	private View mProgressBar;

	/**
	 * Runs after onCreate and again whenever the user returns, for example from the member list or
	 * invite screens, so the count follows changes made there.
	 */
	@Override
	public void onResume() {
		super.onResume();
		loadMember(String.valueOf(mBuddyId), String.valueOf(role));
	}

	/**
	 * Makes the same request-type choice as the member list screen: role "1000" asks with type
	 * "1", any other role with "0".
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

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		super.onUpdate(what, data, successed);
		// Any failed update, whatever its code, replaces the count with the failure text.
		if (!successed) {
			group_count_tv.setText("获取群成员失败");
		} else if (what == 238
				&& data instanceof GroupMemberList) {
			GroupMemberList result = (GroupMemberList) data;
			memberList = result.list;
			if (result != null) {
				// Count is the list size followed by "人"; for example, 12 members gives "12人".
				group_count_tv.setText(result.list.size() + "人");
			}
		}
		// The spinner is hidden after every update, whether or not it succeeded.
		showProgressBar(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_set);
		mContext = this;
		Bundle extras = getIntent().getExtras();

		if (extras == null) {
			L.e(this, "extras is null");
			finish();
		} else {
			mBuddyId = extras.getLong("BuddyId");
			name = extras.getString("name");
			role = extras.getInt("role");
			groupcount = extras.getInt("groupcount");
			groupdesc = extras.getString("desc");

			SchoolApp mSchoolApp = SchoolApp.getInstance();
			AccountManager mAccountManager = mSchoolApp.getAccountManager();
			Account account = mAccountManager.getAccount();
			DataSource mDataSource = mSchoolApp.getDataSource();
			// Group record looked up locally by account name and group id; null means the account
			// no longer has this group stored.
			ClazzWorkContactGroup group = mDataSource.getContactGroupById(
					account.getAccountName(), mBuddyId);
			if (group == null) {
				// the group is gone: drop its messages and threads
				try {
					// Removes this account's message rows for the group where chat_type is 1, then
					// its thread rows whose msg_type is in the listed set. The account and id go
					// through selection arguments, while the msg_type set is joined into the
					// clause text.
					getContentResolver().delete(Ws.MessageTable.CONTENT_URI,
							"account_name=? AND buddy_id=? AND chat_type=?",
							new String[] { getAccountName(),
									String.valueOf(mBuddyId),
									String.valueOf(1) });
					String msgtype = "(1,3,2)";
					getContentResolver().delete(Ws.ThreadTable.CONTENT_URI,
							"account_name=? AND buddy_id=? AND msg_type in " + msgtype,
							new String[] { getAccountName(),
									String.valueOf(mBuddyId) });
					// Toast length 0 is Toast.LENGTH_SHORT; the return skips the rest of the setup
					// once the activity is finishing.
					Toast.makeText(this, "此群组已不存在", 0).show();
					GroupSetActivity.this.finish();
					return;
				} catch (Exception e) {

					// If a delete throws, the trace is printed and setup continues below.
					e.printStackTrace();
				}

			}
			setTitle("群组资料");
			mProgressBar = findViewById(R.id.progress_container);
			showProgressBar(true);
			group_member_ll = (LinearLayout) findViewById(R.id.group_member_ll);
			group_count_tv = (TextView) findViewById(R.id.group_count_tv);
			group_desc_tv = (TextView) findViewById(R.id.group_desc_tv);
			group_desc_tv.setText(groupdesc);
			group_newmenber_ll = (LinearLayout) findViewById(R.id.grace_newmember_ll);
			group_out = (Button) findViewById(R.id.group_out);
			group_quit = (Button) findViewById(R.id.group_quit);
			group_delete_ll = (LinearLayout) findViewById(R.id.group_delete_ll);

			imgAvatar = (ImageView) findViewById(R.id.avatar_iv);
			group_name_tv = (TextView) findViewById(R.id.group_name_tv);

			view07 = findViewById(R.id.View07);
			view05 = findViewById(R.id.View05);
			group_name_tv = (TextView) findViewById(R.id.group_name_tv);
			// Rows, buttons and listeners are set up only when the id is not -1.
			if (mBuddyId != -1) {
				group_name_tv.setText(group.group_name);
				// Role 1000 shows the invite row, its divider view05 and the dissolve button; any
				// other role shows the leave button.
				if (role == 1000) {
					group_newmenber_ll.setVisibility(View.VISIBLE);
					view05.setVisibility(View.VISIBLE);
					group_out.setVisibility(View.VISIBLE);
				} else {
					group_newmenber_ll.setVisibility(View.GONE);
					group_quit.setVisibility(View.VISIBLE);
				}
				// Group type then picks the avatar and can hide the leave button again. Type 1
				// keeps what the role chose, while type 0, type 2 and any other value hide it. For
				// example, role 5 with type 1 keeps leave visible, but role 5 with type 0 does
				// not.
				if (group.type == 0) {
					group_quit.setVisibility(View.GONE);
					imgAvatar.setImageResource(R.drawable.group_avatar_class);
					group_quit.setVisibility(View.GONE);
				} else if (group.type == 1) {
					imgAvatar.setImageResource(R.drawable.group_avatar_self);
				} else if (group.type == 2) {
					imgAvatar.setImageResource(R.drawable.group_avatar_school);
					group_quit.setVisibility(View.GONE);
				} else {
					imgAvatar.setImageResource(R.drawable.group_avatar_other);
					group_quit.setVisibility(View.GONE);
				}

				// Opens the member grid with the same role and id; there, role 1000 can remove
				// members.
				group_member_ll.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						startActivity(GroupMemberListActivity.getIntent(GroupSetActivity.this,
								role, mBuddyId));
					}
				});
				group_newmenber_ll.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(InviteGroupMemberListActivity.getIntent(
								GroupSetActivity.this, role, mBuddyId));
					}
				});

				group_out.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Dissolve confirmation: only the positive button sends the request, and
						// the dialog closes right after starting it, before the result arrives.
						final CustomDialog customDialog = new CustomDialog(mContext);
						customDialog.setTitle("解散群组");
						customDialog.setMessage("确定要解散群组？");
						customDialog.setPositiveButton("解散",
								new android.content.DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										dissolve(String.valueOf(mBuddyId));
										customDialog.dismiss();

									}

								});
						customDialog.setNegativeButton("取消",
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										if (customDialog != null) {
											customDialog.dismiss();
										}
									}
								});
						customDialog.show();

					}

				});

				group_quit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Leave confirmation, built the same way as the dissolve one.
						final CustomDialog customDialog = new CustomDialog(mContext);
						customDialog.setTitle("退出群组");
						customDialog.setMessage("确定要退出群组？");
						customDialog.setPositiveButton("退出",
								new android.content.DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										quitGroup(String.valueOf(mBuddyId));
										customDialog.dismiss();
									}

								});
						customDialog.setNegativeButton("取消",
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										if (customDialog != null) {
											customDialog.dismiss();
										}
									}
								});
						customDialog.show();

					}
				});

				// Clears this group's local chat history with no server call, then closes the
				// screen. The dialog can't be dismissed by back or outside taps, so the user must
				// pick a button.
				group_delete_ll.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						new CustomDialog(GroupSetActivity.this)
								.setTitle("删除")
								.setMessage("确定删除该聊天以及所有聊天记录?")
								.setCancelable(false)
								.setCanceledOnTouchOutside(false)
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										getContentResolver().delete(
												Ws.MessageTable.CONTENT_URI,
												"account_name=? AND buddy_id=? AND chat_type=?",
												new String[] {
														getAccountName(),
														String.valueOf(mBuddyId),
														String.valueOf(1) });
										String msgtype = "(1,3,2)";
										getContentResolver().delete(
												Ws.ThreadTable.CONTENT_URI,
												"account_name=? AND buddy_id=? AND msg_type in "
														+ msgtype,
												new String[] { getAccountName(),
														String.valueOf(mBuddyId) });
										GroupSetActivity.this.finish();
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();
					}
				});

			}

			// Registers this activity with the app through pushact; the success handlers in
			// dissolve and quitGroup call pullact.
			SchoolApp.getInstance().pushact(this);
		}

	}

	/**
	 * mProgressBar must already have been found in onCreate before this is called.
	 */
	private void showProgressBar(boolean show) {
		mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Sends the dissolve request for the group id. On success it shows a toast, calls pullact and
	 * deletes the group's local messages and threads with the same clauses as onCreate. On failure
	 * it shows a toast and finishes the activity.
	 */
	private void dissolve(String id) {
		dissolveGroupTask = new HjDismissGroupTask(
				RequestUtils.creatDissolveGroupParams(id)) {

			@Override
			protected void onSucceed(Result result) {
				Toast.makeText(GroupSetActivity.this, "解散成功", 0).show();
				SchoolApp.getInstance().pullact();
				getContentResolver().delete(
						Ws.MessageTable.CONTENT_URI,
						"account_name=? AND buddy_id=? AND chat_type=?",
						new String[] { getAccountName(), String.valueOf(mBuddyId),
								String.valueOf(1) });
				String msgtype = "(1,3,2)";
				getContentResolver().delete(
						Ws.ThreadTable.CONTENT_URI,
						"account_name=? AND buddy_id=? AND msg_type in " + msgtype,
						new String[] { getAccountName(), String.valueOf(mBuddyId) });
			}

			@Override
			protected void onFailed(Exception e) {

				Toast.makeText(GroupSetActivity.this, "解散失败", 0).show();
				GroupSetActivity.this.finish();
			}

		};
		dissolveGroupTask.execute();
	}

	/**
	 * Sends the leave request for the group id. On success it calls pullact, shows a toast and
	 * deletes the group's local messages and threads. On failure it only shows a toast, and the
	 * screen stays open.
	 */
	private void quitGroup(String id) {
		quitGroupTask = new HjQuitGroupTask(RequestUtils.creatQuitGroupParams(id, "")) {

			@Override
			protected void onSucceed(Result result) {
				SchoolApp.getInstance().pullact();
				Toast.makeText(GroupSetActivity.this, "退群发送成功", 0).show();
				getContentResolver().delete(
						Ws.MessageTable.CONTENT_URI,
						"account_name=? AND buddy_id=? AND chat_type=?",
						new String[] { getAccountName(), String.valueOf(mBuddyId),
								String.valueOf(1) });
				String msgtype = "(1,3,2)";
				getContentResolver().delete(
						Ws.ThreadTable.CONTENT_URI,
						"account_name=? AND buddy_id=? AND msg_type in " + msgtype,
						new String[] { getAccountName(), String.valueOf(mBuddyId) });
			}

			@Override
			protected void onFailed(Exception e) {
				Toast.makeText(GroupSetActivity.this, "退群发送失败", 0).show();
			}
		};
		quitGroupTask.execute();
	}

}
