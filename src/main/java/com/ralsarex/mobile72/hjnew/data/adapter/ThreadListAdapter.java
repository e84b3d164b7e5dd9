/*
 * Binds ThreadItem rows into a conversation list. getView inflates or reuses a row and attaches
 * one ViewHolder per row view through its tag. The holder fills the row according to the item's
 * thread type: type 0 is a real chat showing name, avatar, message preview, relative time and
 * unread badge, and types 1 to 3 are fixed entry rows with a set icon and title. Each holder keeps
 * the Intent built in setData and starts it on click. A long click on a chat row opens the shared
 * confirmation dialog, which deletes that chat's messages and thread entries through the content
 * resolver.
 */
package com.ralsarex.mobile72.hjnew.data.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.activity.HelpActivity;
import com.ralsarex.mobile72.hjnew.activity.NewChatActivity;
import com.ralsarex.mobile72.hjnew.activity.NewsPushActivity2;
import com.ralsarex.mobile72.hjnew.data.Account;
import com.ralsarex.mobile72.hjnew.data.clazzwork.ClazzWorkContact;
import com.ralsarex.mobile72.hjnew.data.clazzwork.ClazzWorkContactGroup;
import com.ralsarex.mobile72.hjnew.data.model.ThreadItem;
import com.ralsarex.mobile72.hjnew.im.provider.Ws;
import com.ralsarex.mobile72.hjnew.topic.NoticeTopicListActivity;
import com.ralsarex.mobile72.hjnew.utils.AvatarUrlUtils;
import com.ralsarex.mobile72.hjnew.utils.FaceUtils;
import com.ralsarex.mobile72.hjnew.utils.ImageUtils;
import com.ralsarex.mobile72.hjnew.utils.PreferencesService;
import com.ralsarex.mobile72.hjnew.utils.Utilities;
import com.ralsarex.mobile72.hjnew.widget.CustomDialog;
import com.ralsarex.mobile72.hjnew.widget.RoundImageView;
import com.xintong.android.school.ext.model.Topic;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ThreadListAdapter extends ArrayAdapter<ThreadItem> {
	private static final String TAG = "ThreadListAdapter";
	private static PreferencesService service;
	private Context context;
	private SchoolApp mApp;
	/**
	 * One dialog instance is shared by every row, and onLongClick checks isShowing so that a
	 * second long click does not open it again while it is up.
	 */
	private CustomDialog dialog;

	public ThreadListAdapter(Context context, ArrayList<ThreadItem> data) {
		super(context, 0, data);
		this.context = context;
		dialog = new CustomDialog(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ThreadItem item = getItem(position);

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.thread_list_item, parent, false);
		}

		// The holder is created once per inflated view and then reused through the tag. setData
		// must therefore reset every view it touches, because a recycled row still carries the
		// previous item's visibility, text and avatar.
		ViewHolder vh = (ViewHolder) convertView.getTag();
		if (vh == null) {
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		}
		vh.setData(item);
		return convertView;
	}

	/**
	 * Holds one row's views plus the item and Intent last bound to it. The click listeners are
	 * registered on the row layout once, in the constructor, and read whatever setData stored most
	 * recently.
	 */
	class ViewHolder implements View.OnClickListener, View.OnLongClickListener {
		View chtaLL;
		TextView dateText;
		TextView contentTextView;
		TextView unreadTextView;
		TextView newsUnreadTextView;
		TextView buddyNameTextView;
		Intent intent;
		RoundImageView avatarIcon;
		ThreadItem threadItem;
		private String avaterUrl;

		public ViewHolder(View view) {
			// A null view leaves every field null, so setData must not be called on such a holder.
			if (view != null) {
				chtaLL = view.findViewById(R.id.thread_relativelayout);
				avatarIcon = (RoundImageView) view.findViewById(R.id.thread_avatar);
				unreadTextView = (TextView) view.findViewById(R.id.unread_count);
				newsUnreadTextView = (TextView) view.findViewById(R.id.news_unread_tv);
				dateText = (TextView) view.findViewById(R.id.date);
				buddyNameTextView = (TextView) view.findViewById(R.id.buddy_name);
				contentTextView = (TextView) view.findViewById(R.id.thread_text);
				chtaLL.setOnClickListener(this);
				chtaLL.setOnLongClickListener(this);
			}
		}

		public void setData(ThreadItem threadItem) {
			this.threadItem = threadItem;
			// Thread type picks the layout: 0 is a chat and 1 to 3 are fixed entries. Any other
			// value changes nothing, so the row keeps whatever it showed before.
			switch (threadItem.getThreadType()) {
				case 0:
					// Reading the display requires the adapter's context to be an Activity; any
					// other Context makes this cast throw for chat rows.
					Display mDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
					int width = mDisplay.getWidth();
					int height = mDisplay.getHeight();
					newsUnreadTextView.setVisibility(View.GONE);
					contentTextView.setVisibility(View.VISIBLE);
					dateText.setVisibility(View.VISIBLE);

					String frontString = "";
					// Chat type 0 is a one-to-one chat opened by buddy id. Any other chat type is
					// handled as a group chat, and its preview is prefixed with the sender's name.
					if (threadItem.getChattype() == 0) {
						intent = NewChatActivity.getIntent(context, threadItem.getBuddyId());
						ClazzWorkContact contact = threadItem.getContact();
						if (contact != null) {
							buddyNameTextView.setText(contact.getname());
							// Widths of 1080 pixels or more get the middle avatar URL. Anything
							// narrower, for example 720, falls to the else branch and gets the
							// small URL.
							if (width > 960 && width >= 1080) {
								if (width >= 1080) {
									avaterUrl = AvatarUrlUtils.getMiddleAvatarUrl(contact.id);
								}
							} else {
								avaterUrl = AvatarUrlUtils.getSmallAvatarUrl(contact.id);
							}
							ImageUtils.displayAvatar(avaterUrl, avatarIcon, contact.type);
						} else {
							buddyNameTextView.setText("未知用户");
							// The same cancel-then-set pattern is used before every fixed drawable
							// in this method.
							ImageUtils.cancelDisplay(avatarIcon);
							avatarIcon.setImageResource(R.drawable.avatar_2);
						}
					} else {
						ClazzWorkContact contact = threadItem.getContact();
						if (contact != null) {
							frontString = contact.name;
						} else {
							frontString = "";
						}

						int msgType = threadItem.getMsgType();

						ClazzWorkContactGroup group = threadItem.getGroup();
						if (group != null) {
							// group_members_count is raised by one both for the chat screen and
							// for the title, so a stored count of 29 appears as 30.
							intent = NewChatActivity.getIntent(context, group.group_id, group.group_name, group.role, group.group_members_count + 1, group.desc);
							Log.d("ThreadListAdapter>>groupContact", "group_id:" + group.group_id + ";group_name:" + group.group_name + ";group_role:" + group.role);

							buddyNameTextView.setText(group != null ? group.group_name + "（" + (group.group_members_count + 1) + "人）"  : "");
							// Only group types 0, 1 and 2 set an avatar here. Any other type
							// leaves the image from the row's previous binding.
							if (group.type == 1) {
								ImageUtils.cancelDisplay(avatarIcon);
								avatarIcon.setImageResource(R.drawable.group_avatar_self);
							} else if (group.type == 0) {
								ImageUtils.cancelDisplay(avatarIcon);
								avatarIcon.setImageResource(R.drawable.group_avatar_class);
							} else if (group.type == 2) {
								ImageUtils.cancelDisplay(avatarIcon);
								avatarIcon.setImageResource(R.drawable.group_avatar_school);
							}
						} else {
							ImageUtils.cancelDisplay(avatarIcon);
							avatarIcon.setImageResource(R.drawable.group_avatar_other);
							// A null intent makes onClick do nothing for this row.
							intent = null;
						}
					}
					// The colon is added only when a sender name exists. One-to-one chats, and
					// groups whose sender is unknown, therefore show no prefix.
					if (!TextUtils.isEmpty(frontString)) {
						frontString += ":";
					}
					// Message type 1 shows the body with face codes replaced, and types 2 and 3
					// show fixed audio and picture labels. Types 4 and 5 show the body without the
					// sender prefix. Any other type leaves the previous preview text in place.
					switch (threadItem.getMsgType()) {
						case 1:
							contentTextView.setText(frontString + FaceUtils.replaceFace(context, threadItem.getMsgBody()));
							break;
						case 2:
							contentTextView.setText(frontString + context.getResources().getString(R.string.audio));
							break;
						case 3:
							contentTextView.setText(frontString + context.getResources().getString(R.string.pic));
							break;
						case 4:
							contentTextView.setText(FaceUtils.replaceFace(context, threadItem.getMsgBody()));
							break;
						case 5:
							contentTextView.setText(FaceUtils.replaceFace(context, threadItem.getMsgBody()));
							break;
						default:
							break;
					}
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
					Date dt = new Date(threadItem.getDateTime());

					// The stored timestamp is in milliseconds and is shown as a date relative to
					// now.
					String sDateTime = Utilities.getRelativeDate(context, dt);
					dateText.setText(sDateTime);
					int unreadcount = threadItem.getUnreadcount();
					// Zero or negative counts hide the badge, and counts above 50 are capped as
					// text. For example, 51 shows "50+" while 50 shows "50".
					if (unreadcount <= 0) {
						unreadTextView.setVisibility(View.GONE);
					} else if(unreadcount > 50){
						unreadTextView.setVisibility(View.VISIBLE);
						unreadTextView.setText("50+");
					} else {
						unreadTextView.setVisibility(View.VISIBLE);
						unreadTextView.setText(String.valueOf(unreadcount));
					}
					break;
				case 1:
					// Each fixed entry hides the badge, preview and date views that a chat binding
					// may have made visible on this recycled row.
					intent = NewsPushActivity2.getIntent(context, 0L, "");
					ImageUtils.cancelDisplay(avatarIcon);
					avatarIcon.setImageResource(R.drawable.icon_news);
					newsUnreadTextView.setVisibility(View.GONE);
					unreadTextView.setVisibility(View.GONE);
					contentTextView.setVisibility(View.GONE);
					dateText.setVisibility(View.GONE);
					buddyNameTextView.setText("新闻资讯");
					break;
				case 2:
					Topic t = new Topic();
					t.setId(1176862L);
					t.setTitle("服务通知");
					// The topic id and title are set here rather than taken from the item.
					intent = NoticeTopicListActivity.getStartIntent(context, t);
					ImageUtils.cancelDisplay(avatarIcon);
					avatarIcon.setImageResource(R.drawable.thread_notification);
					newsUnreadTextView.setVisibility(View.GONE);
					unreadTextView.setVisibility(View.GONE);
					contentTextView.setVisibility(View.GONE);
					dateText.setVisibility(View.GONE);
					buddyNameTextView.setText("服务通知");
					break;
				case 3:
					intent = new Intent(context, HelpActivity.class);
					ImageUtils.cancelDisplay(avatarIcon);
					avatarIcon.setImageResource(R.drawable.thread_helpcenter);
					newsUnreadTextView.setVisibility(View.GONE);
					unreadTextView.setVisibility(View.GONE);
					contentTextView.setVisibility(View.GONE);
					dateText.setVisibility(View.GONE);
					buddyNameTextView.setText("帮助中心");
					break;
				default:
					break;
			}

		}

		@Override
		public void onClick(View view) {
			if (intent != null) {
				// FLAG_ACTIVITY_NEW_TASK is required for startActivity when the context is not an
				// Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}

		/**
		 * Set on each long click and read later by the delete button's listener, so it holds the
		 * account that was current when the dialog opened.
		 */
		private Account account;

		@Override
		public boolean onLongClick(View view) {
			boolean flag = false;
			// For non-chat rows, for no signed-in account, or when the dialog is already open,
			// false is returned and the long click is not consumed.
			if(threadItem.getThreadType() == 0){
				account = SchoolApp.getInstance().getAccountManager().getAccount();
				if (account != null && !dialog.getDialog().isShowing()) {
					dialog.setTitle("删除").setMessage("确定删除该聊天以及所有聊天记录?")
							.setCancelable(false).setCanceledOnTouchOutside(false)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									{//删除这个会话下的消息内容
										// Removes every message stored for this account, buddy and
										// chat type.
										context.getContentResolver().delete(Ws.MessageTable.CONTENT_URI, "account_name=? AND buddy_id=? AND chat_type=?", new String[]{
												account.getAccountName(), String.valueOf(threadItem.getBuddyId()), String.valueOf(threadItem.getChattype())});
									}
									{
										// remove the thread entries for text, picture and audio messages
										String msgtype = "(1,3,2)";
										// Thread rows are matched by account and buddy only,
										// without chat type, and only for message types 1, 2 and
										// 3. Thread rows with types 4 and 5 are kept.
										context.getContentResolver().delete(Ws.ThreadTable.CONTENT_URI, "account_name=? AND buddy_id=? AND msg_type in " + msgtype,
												new String[]{account.getAccountName(), String.valueOf(threadItem.getBuddyId())});
									}
									dialog.dismiss();
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
					flag = true;
				}
			}
			return flag;
		}
	}

}
