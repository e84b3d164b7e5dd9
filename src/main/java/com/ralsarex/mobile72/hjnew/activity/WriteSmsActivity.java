/*
 * Lets the user write a message and send it to school contacts through a network request. Three
 * static intent builders set the action: a new message, a reply, or a message to preset contacts.
 * onCreate finds the views, reads the intent to fix the message type, the receivers and the
 * contact adapter, then loads cached contacts in the background and asks the task manager for a
 * fresh contact list. onUpdate gets results by code: 10 for a send and 11 for a contact sync. A
 * synced list is written to the local store off the main thread, and then the cached contacts are
 * loaded again into the adapter.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.ListSmsContact;
import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.data.SmsContactGroup;
import com.ralsarex.mobile72.hjnew.data.adapter.SmsContactListAdapter;
import com.ralsarex.mobile72.hjnew.data.adapter.SmsContactListAdapter.ChooseMode;
import com.ralsarex.mobile72.hjnew.data.adapter.SmsContactListAdapter.OnContactSelectedChangedListener;
import com.ralsarex.mobile72.hjnew.data.adapter.SmsContactListAdapter.ShowMode;
import com.ralsarex.mobile72.hjnew.task.network.RequestUtils;
import com.ralsarex.mobile72.hjnew.task.network.SendSmsTask;
import com.ralsarex.mobile72.hjnew.utils.DateUtils;
import com.ralsarex.mobile72.hjnew.utils.L;
import com.ralsarex.mobile72.hjnew.utils.UIUtilities;

import java.util.Collections;
import java.util.List;

public class WriteSmsActivity extends SchoolActivity {
	
	private static final String TAG = "WriteSmsActivity";
	
	public static final String EXTRAS_SMS_CONTENT = "extras_sms_content";
	private static final String EXTRAS_SMS_ID = "extras_sms_id";
	private static final String EXTRAS_SENDER_IDS = "extras_sender_id";
	private static final String EXTRAS_SENDER_NAMES = "extras_sender_name";
	private static final String EXTRAS_RECEIVER_IDS = "extras_receiver_id";
	private static final String EXTRAS_SMS_TYPE = "extras_sms_type";
	
	public static final String ACTION_NEW = "action_new";
	private static final String ACTION_REPLY = "action_reply";
	private static final String ACTION_CONTACTS = "action_contacts";
	
	private EditText mSmsEditText;
	private SlidingDrawer mDrawer;
	
	private ExpandableListView mExpandListView;
	/**
	 * Static, so it outlives the activity; onDestroy clears it only when it still belongs to this
	 * instance.
	 */
	public static TextView mSmsReceiversNameView;
	private CheckBox mCheckBoxAll;
	private View mCheckAllView;
	private TextView mLimitNumberView;
	private View mSyncView;
	private View mSyncProgress;
	private TextView mSyncTextView;
	private View mSmsReceiversLayout;
	private View mProgressBar;
	
	private SmsContactListAdapter mAdapter;
	
	/**
	 * Filled only in the reply flow, from the receiver-id extra; a value below 1 makes sendSms use
	 * the account's own user id.
	 */
	private long mSenderIds;
	private String mReceiverIds;
	/**
	 * Class ids, filled only when the adapter reports send mode 1.
	 */
	private String mReceivedClassIds;
	private long mReplyedSmsId;
	
	private int mLimitNumber;
	
	private int mSmsType;
	/**
	 * Type of the message being replied to, kept before mSmsType is replaced by the reply type;
	 * sendSms compares it with 2.
	 */
	private int mSmsBoxType;
	/**
	 * Set from the adapter at send time in the new-message flow; the reply and preset-contact
	 * flows fix it at 0.
	 */
	private int mSendMode;
	
	public static String BACKCONTENT="backContent";
	
	/**
	 * Builds the intent for a new message, with an optional text to prefill the editor.
	 */
	public static Intent getNewSmsIntent(Context from, int smsType, String smsContent) {
		final Intent intent = new Intent(from, WriteSmsActivity.class);
		intent.setAction(ACTION_NEW);
		intent.putExtra(EXTRAS_SMS_TYPE, smsType);
		intent.putExtra(EXTRAS_SMS_CONTENT, smsContent);
		return intent;
	}
	
	/**
	 * Reply intent that also carries the id to send as; the other overload leaves it out, so it
	 * reads back as 0 and the account user id is used.
	 */
	public static Intent getReplySmsIntent(Context from, long smsId, long receiverId, String smsSenderIds, String smsSenderNames, int smsType){
		final Intent intent = new Intent(from, WriteSmsActivity.class);
		intent.setAction(ACTION_REPLY);
		intent.putExtra(EXTRAS_SMS_ID, smsId);
		intent.putExtra(EXTRAS_SENDER_IDS, smsSenderIds);
		intent.putExtra(EXTRAS_SENDER_NAMES, smsSenderNames);
		intent.putExtra(EXTRAS_SMS_TYPE, smsType);
		intent.putExtra(EXTRAS_RECEIVER_IDS, receiverId);
		return intent;
	}
	
	public static Intent getReplySmsIntent(Context from, long smsId, String smsSenderIds, String smsSenderNames, int smsType){
		final Intent intent = new Intent(from, WriteSmsActivity.class);
		intent.setAction(ACTION_REPLY);
		intent.putExtra(EXTRAS_SMS_ID, smsId);
		intent.putExtra(EXTRAS_SENDER_IDS, smsSenderIds);
		intent.putExtra(EXTRAS_SENDER_NAMES, smsSenderNames);
		intent.putExtra(EXTRAS_SMS_TYPE, smsType);
		return intent;
	}
	
	public static Intent getSendSomeone(Context from, int smsType, String smsSenderIds, String smsSenderNames){
		final Intent intent = new Intent(from, WriteSmsActivity.class);
		intent.setAction(ACTION_CONTACTS);
		intent.putExtra(EXTRAS_SMS_TYPE, smsType);
		intent.putExtra(EXTRAS_SENDER_IDS, smsSenderIds);
		intent.putExtra(EXTRAS_SENDER_NAMES, smsSenderNames);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.activity_write_sms);
		// init must come first because handleIntent writes into the views it finds; handleIntent
		// must run before the contact load, which needs mSmsType and the adapter.
		init();
		handleIntent();
		
		setRightButton(R.string.send, mOnClickListener, R.drawable.send_selector);
		
		loadLocalContacts();
		syncSmsContact();
	}
	
	public void showProgressBar(boolean isShow)
	{
		mProgressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	private void init() {
		mProgressBar = findViewById(R.id.progress_container);
		// The length limit comes from a resource and feeds the remaining-character counter in
		// mTextWatcher.
		mLimitNumber = getResources().getInteger(R.integer.sms_content_limit_number);
		mLimitNumberView = (TextView) findViewById(R.id.textView_limit_number);
		mSmsReceiversLayout = findViewById(R.id.sms_receivers_layout);
		mSmsReceiversNameView = (TextView) findViewById(R.id.sms_receivers);
		mDrawer = (SlidingDrawer) findViewById(R.id.drawer);
		mExpandListView = (ExpandableListView) mDrawer.findViewById(R.id.sms_contact_list);
		mCheckBoxAll = (CheckBox) findViewById(R.id.sms_choose_all_contact);
		mCheckAllView = findViewById(R.id.sms_choose_all_layout);
		mCheckBoxAll.setText("  "+"全选（0人）");
		mSmsEditText = (EditText) findViewById(R.id.editText_sms_content);
		mSmsEditText.addTextChangedListener(mTextWatcher);
		mSyncView = findViewById(R.id.sms_sync_contact_view);
		mSyncProgress = findViewById(R.id.sync_progress_bar);
		mSyncTextView = (TextView) findViewById(R.id.sms_sync_text);
		
		// A manual resync also clears the select-all box and resets its label to zero people,
		// because the list will be replaced.
		mSyncView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				syncSmsContact();
				mCheckBoxAll.setChecked(false);
				mCheckBoxAll.setText("  "+"全选（0人）");
			}
		});
	}

	/**
	 * Picks the flow from the intent action; an unknown action logs an error and finishes the
	 * activity.
	 */
	private void handleIntent() {
		String action = getIntent().getAction();
		Bundle extras = getIntent().getExtras();
		if (ACTION_NEW.equals(action)) {
			mSmsType = extras.getInt(EXTRAS_SMS_TYPE);
			final String initContent = extras.getString(EXTRAS_SMS_CONTENT);
			mSmsEditText.setText(initContent);
			
			// Teachers get a multi-select adapter for job contacts (type 1) or home contacts (type
			// 2). Parents get a single-choice adapter, and the select-all row is hidden for them.
			if (isTeacher()) {
				int contactType = getSmsContactType();
				if (contactType == 2) {
					mAdapter = new SmsContactListAdapter(this, ShowMode.All, mCheckBoxAll);
					mAdapter.setOnContactSelectedChangedListener(new OnContactSelectedChangedListener() {
						@Override
						public void onContactGroupSelectedChanged(boolean selecteAll, int gruop) {
							if (selecteAll) {
								mExpandListView.expandGroup(gruop);
							} else {
								mExpandListView.collapseGroup(gruop);
							}
						}
					});
				} else if (contactType == 1) {
					mAdapter = new SmsContactListAdapter(this, ShowMode.All, 
					ChooseMode.MULTI, false, mCheckBoxAll);
					mAdapter.setOnContactSelectedChangedListener(new OnContactSelectedChangedListener() {
						@Override
						public void onContactGroupSelectedChanged(boolean selecteAll, int gruop) {
							if (selecteAll) {
								mExpandListView.expandGroup(gruop);
							} else {
								mExpandListView.collapseGroup(gruop);
							}
						}
					});
				} 
				
				mCheckAllView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The box is toggled before the adapter is told, so the adapter receives
						// the new state and not the old one.
						mCheckBoxAll.setChecked(!mCheckBoxAll.isChecked());
						mAdapter.selecteAllContact(mCheckBoxAll.isChecked());
					}
				});
			} else if (isParent()) {
				mAdapter = new SmsContactListAdapter(this, ShowMode.All,ChooseMode.RADIO, false, mCheckBoxAll);
				mCheckAllView.setVisibility(View.GONE);
			}
			
			mExpandListView.setAdapter(mAdapter);
			
		} else if (ACTION_REPLY.equals(action)) {
			mSmsType = extras.getInt(EXTRAS_SMS_TYPE);
			// The reply flow swaps the roles: the original message's senders become the receivers,
			// and the receiver-id extra becomes the sender id.
			mReceiverIds = extras.getString(EXTRAS_SENDER_IDS);
			mSenderIds = extras.getLong(EXTRAS_RECEIVER_IDS);
			mReplyedSmsId = extras.getLong(EXTRAS_SMS_ID);
			String receiverNames = extras.getString(EXTRAS_SENDER_NAMES);
			
			mSmsReceiversLayout.setVisibility(View.VISIBLE);
			mSmsReceiversNameView.setText("回复："+receiverNames);
			mDrawer.setVisibility(View.GONE);
			mSmsBoxType = mSmsType;
			// teacher reply is type 7, parent reply type 6
			if (isTeacher()) {
				mSmsType = 7;
			} else if (isParent()) {
				mSmsType = 6;
			}
			mSendMode = 0;
		} else if (ACTION_CONTACTS.equals(action)) {
			mSmsType = extras.getInt(EXTRAS_SMS_TYPE);
			mReceiverIds = extras.getString(EXTRAS_SENDER_IDS);
			mSmsReceiversLayout.setVisibility(View.VISIBLE);
			mSmsReceiversNameView.setText(extras.getString(EXTRAS_SENDER_NAMES));
			mDrawer.setVisibility(View.GONE);
			mSendMode = 0;
		} else {
			L.e(this, "unknow action" + action);
			finish();
			return;
		}
		setTitle(getTitleText());
	}
	
	
	/**
	 * Maps the message type to a title string; an unlisted type such as 5 throws, and this runs
	 * inside onCreate.
	 */
	private String getTitleText() {
		String title;
		switch (mSmsType) {
		case 10:
			title = getString(R.string.homework);
			break;
		case 4:
			title = getString(R.string.exam_scores);
			break;
		case 1:
			title = getString(R.string.job_sms);
			break;
		case 7:
			title = getString(R.string.reply);
			break;
		case 6:
			title = getString(R.string.reply);
			break;
		case 8:
			title = getString(R.string.contact_teacher);
			break;
		case 3:
			title = getString(R.string.student_comment);
			break;
		case 2:
			title = getString(R.string.notice);
			break;
		default:
			throw new IllegalStateException("unknow sms type:" + mSmsType);
		}
		return title;
	}

	// 1: job contacts, 2: home contacts
	private int getSmsContactType() {
		int contactType;
		if (mSmsType == 1) {
			contactType = 1;
		} else if (mSmsType == 10 ||
				mSmsType == 4 ||
				mSmsType == 2 ||
				mSmsType == 3 ||
				mSmsType == 7 ||
				isParent()) {
			contactType = 2;
		} else {
			throw new IllegalStateException("unknow sms type");
		}
		return contactType;
	}
	
	/**
	 * False only for the two reply types, 6 and 7.
	 */
	private boolean isNeedSmsContact() {
		return mSmsType != 6 
				&& mSmsType != 7;
	}

	/**
	 * True when the stored last-sync time for the current contact kind is 0, meaning that kind has
	 * never been synced.
	 */
	private boolean shouldSyncSmsContact() {
		boolean shouldSync = false;
		int type = getSmsContactType();
		if (type == 2) {
			shouldSync = getAccount().getLastSyncHomeSmsContact() == 0;
		} else if (type == 1) {
			shouldSync = getAccount().getLastSyncJobSmsContact() == 0;
		}
		return shouldSync;
	}
	
	/**
	 * Shows the syncing state; the answer comes back through onUpdate with code 11, which restores
	 * the label and hides the spinner.
	 */
	private void syncSmsContact() {
		mSyncTextView.setText(R.string.syncing_contact);
		mSyncProgress.setVisibility(View.VISIBLE);
		mTaskManager.getSmsContact(getSmsContactType(), 0, 0L);
	}
	
	/**
	 * Checks the input first: empty text, no reply receivers, or no selected contacts or classes
	 * each show a toast and stop before any request. The preset-contact flow skips the receiver
	 * check.
	 */
	private void sendSms() {
		String content = mSmsEditText.getEditableText().toString();
		if (TextUtils.isEmpty(content)) {
			UIUtilities.showToast(this, R.string.sms_content_null);
			return;
		} else {
			final String action = getIntent().getAction();
			if (ACTION_REPLY.equals(action)) {
				if (TextUtils.isEmpty(mReceiverIds)) {
					UIUtilities.showToast(this, R.string.receiver_is_null);
					return;
				}
			} else if (ACTION_NEW.equals(action)) {
				mSendMode = mAdapter.getSendMode();
				// send mode 1 addresses whole classes, 0 single contacts
				if (mSendMode == 1) {
					mReceivedClassIds = mAdapter.getSelectedContactIds();
					if (TextUtils.isEmpty(mReceivedClassIds)) {
						UIUtilities.showToast(this, R.string.please_choose_contact);
						return;
					}
				} else if (mSendMode == 0) {
					mReceiverIds = mAdapter.getSelectedContactIds();
					if (TextUtils.isEmpty(mReceiverIds)) {
						UIUtilities.showToast(this, R.string.please_choose_contact);
						return;
					}
				}
			 }
		}
		showProgressBar(true);
		final RequestUtils.SendSmsBuilder builder = new RequestUtils.SendSmsBuilder();

		// A teacher reply (type 7) to a message whose box type was 2 is sent as type 2. For
		// example, box type 2 and type 7 give a sent type of 2.
		if(mSmsType==7 && 2 ==mSmsBoxType)
		{
			mSmsType = 2;
		}
		builder.setReplyedSmsId(mReplyedSmsId);
		builder.setSmsType(mSmsType);
		builder.setSendMode(mSendMode);
		long senderId = mSenderIds < 1 ? getAccount().getUserId() : mSenderIds;
		builder.setSenderId(senderId);
		// Null ids are sent as empty strings, so the builder always gets both id fields.
		if (mReceiverIds == null) {
			mReceiverIds = "";
		}
		builder.setReceiverIds(mReceiverIds);
		if (mReceivedClassIds == null) {
			mReceivedClassIds = "";
		}
		builder.setReceivedClassIds(mReceivedClassIds);
		builder.setContent(content);
		builder.setSendTime(DateUtils.nowToString(DateUtils.FORMAT_SEND_SMS));
		// The task manager runs the request; its result arrives in onUpdate with code 10.
		mTaskManager.sendSms(builder.build());
	}

	@Override
	public void onUpdate(int what, BaseData result, boolean succed) {
		if (what == 10) {
			if (succed) {
				sendSmsSucced(result);
			} else {
				L.e(this, "send sms fail");
				onRequestFail(result);
				showProgressBar(false);
				return;
			}
		} else if (what == 11) {
			mSyncTextView.setText(R.string.sync_contact);
			mSyncProgress.setVisibility(View.GONE);
			if (succed) {
				// The result is routed by the same contact type that started the sync, so it goes
				// to the home or the job save task to match.
				if (getSmsContactType() == 2) {
					syncHomeSmsContactsSucced(result);
				} else if (getSmsContactType() == 1) {
					syncJobSmsContactsSucced(result);
				}
			} else {
				L.e(this, "sync sms contact fail");
				onRequestFail(result);
				return;
			}
		}
		showProgressBar(false);
	}
	
	/**
	 * The request can succeed while the server's Result says it failed. Then only a toast is shown
	 * and the activity stays open so the user can retry.
	 */
	private void sendSmsSucced(BaseData result) {
		L.d(this, "sendSmsSucced");
		Result r = (Result) result;
		if (r.isSucced()) {
			UIUtilities.showToast(this, R.string.sms_send_succed);
			finish();
		} else {
			UIUtilities.showToast(this, R.string.sms_send_failed);
		}
	}
	
	private void sendSmsFailed() {
		UIUtilities.showToast(this, R.string.sms_send_failed);
	}
	
	private void syncHomeSmsContactsSucced(BaseData result) {
		L.d(this, "syncHomeSmsContactsSucced");
		ListSmsContact listSmsContact = (ListSmsContact) result;
		new SaveHomeSmsContactTask(listSmsContact.getSmsContact()).execute();
	}
	
	/**
	 * Writes the synced home contact groups to the local store. Only if that succeeds does it
	 * record the sync time and call the account manager's sync; after success the contacts are
	 * reloaded on the main thread.
	 */
	private class SaveHomeSmsContactTask extends AsyncTask<Void, Void, Boolean> {
		private List<SmsContactGroup> groups;
		
		SaveHomeSmsContactTask(List<SmsContactGroup> groups) {
			this.groups = groups;
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			boolean success = mDataSource.insertHomeSmsContact(getAccount().getAccountName(), groups);
			if (success) {
				mDataSource.updateAccountSyncHSContactTime(getAccount().getAccountName(), 
						System.currentTimeMillis());
				mAccountManager.sync(true);
			}
			return success;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				loadLocalContacts();
			}
		}
	}
	
	private void syncJobSmsContactsSucced(BaseData result) {
		L.d(this, "syncJobSmsContactsSucced");
		ListSmsContact listSmsContact = (ListSmsContact) result;
		new SaveJobSmsContactTask(listSmsContact.getSmsContact()).execute();
	}
	
	/**
	 * Works like SaveHomeSmsContactTask, but for job contacts and with the job sync-time field.
	 */
	private class SaveJobSmsContactTask extends AsyncTask<Void, Void, Boolean> {
		private List<SmsContactGroup> groups;
		
		SaveJobSmsContactTask(List<SmsContactGroup> groups) {
			this.groups = groups;
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			boolean success = (mDataSource.insertJobSmsContact(getAccount().getAccountName(), groups));
			if (success) {
				mDataSource.updateAccountSyncJSContactTime(getAccount().getAccountName(), 
						System.currentTimeMillis());
				mAccountManager.sync(true);
			}
			return success;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				loadLocalContacts();
			}
		}
	}
	
	private void loadLocalContacts() {
		L.d(this, "loadLocalContacts");
		new LoadContacts().execute(getSmsContactType());
	}
	
	/**
	 * Reads cached contact groups for the given type on a background thread. A type other than 1
	 * or 2 gives an empty list.
	 */
	private class LoadContacts extends AsyncTask<Integer, Void, List<SmsContactGroup>> {


		@Override
		protected List<SmsContactGroup> doInBackground(Integer... params) {
			int type = params[0];
			List<SmsContactGroup> groups = Collections.emptyList();
			switch (type) {
			case 2:
				groups = mDataSource.getHomeSmsContactGroups(getAccount().getAccountName(), false, false);
				break;
			case 1:
				groups =  mDataSource.getJobSmsContactGroups(getAccount().getAccountName(), false, false);
				break;
			}
			return groups;
		}
		
		@Override
		protected void onPostExecute(List<SmsContactGroup> result) {
			mExpandListView.setVisibility(View.VISIBLE);
			// The reply and preset-contact flows create no adapter, so the result is dropped
			// there; only the list's visibility changes.
			if (result != null && mAdapter != null) {
				mAdapter.setSmsContactGroups(result);
			}
		}
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			sendSms();
		}
	};
	
	private TextWatcher mTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Shows the limit minus the current length. For example, a limit of 100 with 30
			// characters typed shows 70; going over the limit shows a negative number.
			mLimitNumberView.setText("还能输入"+ " " + 
					String.valueOf(mLimitNumber-s.toString().length())+ " " +"字");
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The reference is cleared only when its view belongs to this instance, so a newer
		// instance's view stays in place.
		if (mSmsReceiversNameView != null && mSmsReceiversNameView.getContext() == this) {
			mSmsReceiversNameView = null;
		}
		if (SendSmsTask.class != null) {
			// Stops any send task that is still running, so its result is not delivered after the
			// activity is gone.
			getTaskManager().stopTask(SendSmsTask.class);
		}
	}
}
