package com.ralsarex.mobile72.hjnew.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;
import com.ralsarex.mobile72.hjnew.data.Account;
import com.ralsarex.mobile72.hjnew.data.adapter.FaceListAdapter;
import com.ralsarex.mobile72.hjnew.data.clazzwork.ClazzWorkContact;
import com.ralsarex.mobile72.hjnew.im.bean.SendAction;
import com.ralsarex.mobile72.hjnew.im.provider.Ws;
import com.ralsarex.mobile72.hjnew.tools.speex.recorder.SpeexPlayer;
import com.ralsarex.mobile72.hjnew.utils.AvatarUrlUtils;
import com.ralsarex.mobile72.hjnew.utils.FaceUtils;
import com.ralsarex.mobile72.hjnew.utils.ImageUtils;
import com.ralsarex.mobile72.hjnew.widget.FacePanelView;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 聊天会话: the messages with one user (chat type 0) or in one group (chat type 1) from the chat
 * store, kept up to date by a content observer; text goes out through the chat service.
 */
public class NewChatActivity extends SchoolActivity implements View.OnClickListener {

	public static final String EXTRAS_BUDDY_ID = "buddy_id";
	public static final String EXTRAS_CHAT_TYPE = "chat_type";
	public static final String EXTRAS_GROUP_NAME = "group_name";
	public static final String EXTRAS_GROUP_ROLE = "group_role";
	public static final String EXTRAS_GROUP_COUNT = "group_count";
	public static final String EXTRAS_GROUP_DESC = "group_desc";

	private static final String[] MESSAGE_PROJECTION = new String[] { "_id", "sender_id", "sender_name", "body",
			"type", "is_inbound", "outbound_status", "sent_time" };

	private long mBuddyId;
	private int mChatType;
	private String mGroupName;
	private int mGroupRole;
	private int mGroupCount;
	private String mGroupDesc;

	private ListView mListView;
	private EditText mInputEditText;
	private MessageAdapter mAdapter;
	private SpeexPlayer mPlayer;

	private ContentObserver mMessageObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			mAdapter.changeCursor(queryMessages());
		}
	};

	public static Intent getIntent(Context context, long buddyId) {
		Intent intent = new Intent(context, NewChatActivity.class);
		intent.putExtra(EXTRAS_BUDDY_ID, buddyId);
		intent.putExtra(EXTRAS_CHAT_TYPE, 0);
		return intent;
	}

	/**
	 * count is the member count shown in the title; -1 when not known.
	 */
	public static Intent getIntent(Context context, long groupId, String groupName, int role, int count,
			String desc) {
		Intent intent = new Intent(context, NewChatActivity.class);
		intent.putExtra(EXTRAS_BUDDY_ID, groupId);
		intent.putExtra(EXTRAS_CHAT_TYPE, 1);
		intent.putExtra(EXTRAS_GROUP_NAME, groupName);
		intent.putExtra(EXTRAS_GROUP_ROLE, role);
		intent.putExtra(EXTRAS_GROUP_COUNT, count);
		intent.putExtra(EXTRAS_GROUP_DESC, desc);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_new);
		readExtras(getIntent());

		mListView = (ListView) findViewById(R.id.list);
		mInputEditText = (EditText) findViewById(R.id.input_message);
		findViewById(R.id.send_btn).setOnClickListener(this);
		findViewById(R.id.chat_new_face_imagebtn).setOnClickListener(this);
		FaceUtils.install(this, new FacePanelView.OnFaceClickListener() {

			@Override
			public void onFaceClick(FaceListAdapter.Face face) {
				mInputEditText.getText().insert(mInputEditText.getSelectionStart(), face.text);
			}
		});

		mAdapter = new MessageAdapter(this, queryMessages());
		mListView.setAdapter(mAdapter);
		getContentResolver().registerContentObserver(Ws.MessageTable.CONTENT_URI, true, mMessageObserver);
	}

	/**
	 * A notification opens this screen again with SINGLE_TOP, possibly for another conversation.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		readExtras(intent);
		mAdapter.changeCursor(queryMessages());
	}

	private void readExtras(Intent intent) {
		Bundle extras = intent.getExtras();
		mBuddyId = extras.getLong(EXTRAS_BUDDY_ID);
		mChatType = extras.getInt(EXTRAS_CHAT_TYPE);
		if (mChatType == 1) {
			mGroupName = extras.getString(EXTRAS_GROUP_NAME);
			mGroupRole = extras.getInt(EXTRAS_GROUP_ROLE);
			mGroupCount = extras.getInt(EXTRAS_GROUP_COUNT);
			mGroupDesc = extras.getString(EXTRAS_GROUP_DESC);
			setTitle(mGroupCount > 0 ? mGroupName + "（" + mGroupCount + "人）" : mGroupName);
		} else {
			ClazzWorkContact contact = mDataSource.getContactById(getAccountName(), mBuddyId);
			if (contact == null) {
				// A person's page names the user by the school's id, which the contact holds as
				// remoteId; the conversation is under the contact's own id.
				contact = contactByRemoteId(mBuddyId);
				mBuddyId = contact != null ? contact.id : mBuddyId;
			}
			setTitle(contact != null ? contact.getname() : "");
		}
		// A group chat opens the group's settings from the title bar.
		View groupSet = findViewById(R.id.title_right_imgbtn1);
		groupSet.setVisibility(mChatType == 1 ? View.VISIBLE : View.GONE);
		groupSet.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The conversation is being read: its unread count goes back to 0, and the chat service
		// keeps it there for messages arriving while this screen is in front.
		ContentValues cv = new ContentValues();
		cv.put("unread_count", 0);
		getContentResolver().update(Ws.ThreadTable.CONTENT_URI, cv, "account_name=? and buddy_id=? and chat_type=?",
				new String[] { getAccountName(), String.valueOf(mBuddyId), String.valueOf(mChatType) });
		final long buddyId = mBuddyId;
		final int chatType = mChatType;
		mApp.callWhenServiceConnected(new Runnable() {

			@Override
			public void run() {
				try {
					mApp.getChatService().setActiveBuddyId(buddyId, chatType);
				} catch (RemoteException e) {
					Le(e);
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mApp.serviceConnected()) {
			try {
				mApp.getChatService().setActiveBuddyId(-1, -1);
			} catch (RemoteException e) {
				Le(e);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getContentResolver().unregisterContentObserver(mMessageObserver);
		mAdapter.changeCursor(null);
		if (mPlayer != null) {
			mPlayer.endPlay();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_btn:
			sendText();
			break;
		case R.id.chat_new_face_imagebtn:
			FaceUtils.toggleFacePanel(this);
			break;
		case R.id.title_right_imgbtn1:
			startActivity(GroupSetActivity.getIntent(this, mBuddyId, mGroupName, mGroupRole, mGroupCount,
					mGroupDesc));
			break;
		default:
			break;
		}
	}

	private ClazzWorkContact contactByRemoteId(long remoteId) {
		for (ClazzWorkContact contact : mDataSource.getContacts(getAccountName(), false)) {
			if (contact.remoteId == remoteId) {
				return contact;
			}
		}
		return null;
	}

	private Cursor queryMessages() {
		return getContentResolver().query(Ws.MessageTable.CONTENT_URI, MESSAGE_PROJECTION,
				"account_name=? and buddy_id=? and chat_type=?",
				new String[] { getAccountName(), String.valueOf(mBuddyId), String.valueOf(mChatType) }, "_id");
	}

	/**
	 * Stores the text as a sent message and hands it to the chat service; blank text is not sent.
	 */
	private void sendText() {
		String text = mInputEditText.getText().toString();
		if (text.trim().length() == 0) {
			return;
		}
		Account account = getAccount();
		ContentValues cv = new ContentValues();
		cv.put("account_name", account.getAccountName());
		cv.put("buddy_id", mBuddyId);
		cv.put("chat_type", mChatType);
		cv.put("sender_id", account.getimId());
		cv.put("sender_name", account.getAccountName());
		cv.put("body", text);
		cv.put("type", 1);
		cv.put("is_inbound", 0);
		cv.put("sent_time", System.currentTimeMillis());
		// As where the contacts forward a text: 0 when the chat service took it, -1 when it is not
		// logged in.
		cv.put("outbound_status", send(text) ? 0 : -1);
		getContentResolver().insert(Ws.MessageTable.CONTENT_URI, cv);
		mInputEditText.setText("");
	}

	/**
	 * Hands the text to the chat service when it is logged in; false when it is not.
	 */
	private boolean send(String text) {
		if (!mApp.chatServiceReady()) {
			return false;
		}
		String json = mChatType == 0 ? SendAction.sendText(mBuddyId, text) : SendAction.sendTextToGroup(mBuddyId, text);
		try {
			mApp.getChatService().send(json);
			return true;
		} catch (RemoteException e) {
			Le(e);
			return false;
		}
	}

	/**
	 * Sends a failed message again: pictures and voice through the chat service's upload, which
	 * keeps the row's status up to date, text directly.
	 */
	private void resend(long id, int type, String body) {
		try {
			if (type == 3) {
				mApp.getChatService().sendPicFile(mBuddyId, Uri.parse(body).getPath(), mChatType, id);
			} else if (type == 2) {
				String[] audio = body.split(",", 2);
				mApp.getChatService().sendVoiceFile(mBuddyId, audio[1], mChatType, Integer.parseInt(audio[0]), id);
			} else if (send(body)) {
				ContentValues cv = new ContentValues();
				cv.put("outbound_status", 0);
				getContentResolver().update(Uri.parse(Ws.MessageTable.CONTENT_URI + "/" + id), cv, null, null);
			}
		} catch (RemoteException e) {
			Le(e);
		}
	}

	/**
	 * audio is "seconds,path" for a sent message and "seconds,url" for a received one, whose file
	 * the chat service downloaded under the same name into the voice workspace.
	 */
	private void play(String audio, boolean inbound) {
		String path = audio.split(",", 2)[1];
		if (inbound) {
			String url = URLDecoder.decode(path);
			path = mApp.getWorkspaceVoice().getAbsolutePath() + url.substring(url.lastIndexOf("/"));
		}
		if (mPlayer != null) {
			mPlayer.endPlay();
		}
		mPlayer = new SpeexPlayer(path);
		mPlayer.startPlay();
	}

	/**
	 * Rows by direction and message type: text (also homework and notices), audio ("seconds,path")
	 * and picture (a URL or a file URI).
	 */
	private class MessageAdapter extends CursorAdapter {

		private final int[] LAYOUTS = { R.layout.chat_message_in_text, R.layout.chat_message_in_voide,
				R.layout.chat_message_in_pic, R.layout.chat_message_out_text, R.layout.chat_message_out_voide,
				R.layout.chat_message_out_pic };
		private final SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

		MessageAdapter(Context context, Cursor c) {
			super(context, c, 0);
		}

		@Override
		public int getViewTypeCount() {
			return LAYOUTS.length;
		}

		@Override
		public int getItemViewType(int position) {
			return viewType((Cursor) getItem(position));
		}

		private int viewType(Cursor c) {
			int type = c.getInt(c.getColumnIndex("type"));
			int kind = type == 2 ? 1 : (type == 3 ? 2 : 0);
			return c.getInt(c.getColumnIndex("is_inbound")) == 1 ? kind : kind + 3;
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return LayoutInflater.from(context).inflate(LAYOUTS[viewType(cursor)], parent, false);
		}

		@Override
		public void bindView(View view, Context context, Cursor c) {
			final long id = c.getLong(c.getColumnIndex("_id"));
			final int type = c.getInt(c.getColumnIndex("type"));
			final String body = c.getString(c.getColumnIndex("body"));
			final boolean inbound = c.getInt(c.getColumnIndex("is_inbound")) == 1;

			((TextView) view.findViewById(R.id.date)).setText(mDateFormat.format(new Date(c.getLong(c
					.getColumnIndex("sent_time")))));
			ImageUtils.displayAvatar(AvatarUrlUtils.getSmallAvatarUrl(c.getLong(c.getColumnIndex("sender_id"))),
					(ImageView) view.findViewById(R.id.chat_avatar_image));

			if (type == 2) {
				((TextView) view.findViewById(R.id.voidetime)).setText(body.split(",", 2)[0] + "\"");
				view.findViewById(R.id.chat_msg_content).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						play(body, inbound);
					}
				});
			} else if (type == 3) {
				ImageView image = (ImageView) view.findViewById(R.id.chat_message_image);
				ImageUtils.displayWebImage(body, image);
				image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(BigImageActivity.getViewIntent(NewChatActivity.this, Uri.parse(body)));
					}
				});
			} else {
				((TextView) view.findViewById(R.id.chat_message_text)).setText(FaceUtils.replaceFace(context, body));
			}

			if (inbound) {
				// In a group the sender's name shows above the message.
				TextView username = (TextView) view.findViewById(R.id.username);
				username.setVisibility(mChatType == 1 ? View.VISIBLE : View.GONE);
				username.setText(c.getString(c.getColumnIndex("sender_name")));
			} else {
				int status = c.getInt(c.getColumnIndex("outbound_status"));
				// A picture or voice message with status 0 is still uploading.
				view.findViewById(R.id.chat_message_progressbar).setVisibility(
						status == 0 && type != 1 ? View.VISIBLE : View.GONE);
				View error = view.findViewById(R.id.chat_message_error);
				error.setVisibility(status == -1 ? View.VISIBLE : View.GONE);
				error.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						resend(id, type, body);
					}
				});
			}
		}
	}
}
