/*
 * Shows one month of SMS messages from one box as a pull-to-refresh list, with a separate search
 * list on top of it. Cached rows are read from the local data source first, and then a network
 * sync is requested through the task manager. Replies come back through onUpdate by result code.
 * Successful pages are written to local storage by SaveTask and read back by LoadTask into the
 * adapter, so the list always shows what was stored. mSmsBox, mSmsType and mMonth are shared by
 * every load, save, sync and query, and the month can be changed by the radio buttons or the month
 * picker.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.ListSmsResult;
import com.ralsarex.mobile72.hjnew.data.LocalSmsMeta;
import com.ralsarex.mobile72.hjnew.data.Sms;
import com.ralsarex.mobile72.hjnew.data.SmsCount;
import com.ralsarex.mobile72.hjnew.data.adapter.SmsListAdapter;
import com.ralsarex.mobile72.hjnew.task.network.GetSmsTask;
import com.ralsarex.mobile72.hjnew.utils.DateUtils;
import com.ralsarex.mobile72.hjnew.utils.L;
import com.ralsarex.mobile72.hjnew.utils.SmsCountUtils;
import com.ralsarex.mobile72.hjnew.utils.UIUtilities;
import com.ralsarex.mobile72.hjnew.widget.CustomDialog;
import com.ralsarex.mobile72.hjnew.widget.MonthPickerDialog;
import com.ralsarex.mobile72.hjnew.widget.PullToRefreshBase;
import com.ralsarex.mobile72.hjnew.widget.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Screen state: mSmsBox selects which of the seven box endpoints (1 to 7) the network calls use,
 * mSmsType filters local rows and picks the title, and mMonth is the month key.
 */
@SuppressWarnings("all")
public class SmsBoxActivity extends SchoolActivity {

	private static final String TAG = "SmsBoxActivity";
	private Context mContext;
	/**
	 * Intent extra keys read back in handleIntent; both getIntent factories write all three
	 * extras.
	 */
	private static final String EXTRAS_SMS_BOX = "extras_sms_box";
	private static final String EXTRAS_SMS_TYPE = "extras_sms_type";

	/**
	 * Value of mSmsType meaning no type filter; handleIntent then titles the screen by mSmsBox
	 * alone.
	 */
	private static final int NO_TYPE = -1;
	/**
	 * The three task fields are kept so that each starter can cancel an unfinished previous
	 * instance before it launches a new one.
	 */
	private FirstLoadTask mFirstLoadTask;
	private LoadTask mLoadTask;
	private SaveTask mSaveTask;
	private PullToRefreshListView mList;
	private SmsListAdapter mAdapter;
	private int mSmsBox;
	private int mSmsType;
	private ListSmsResult mResult;
	private View mProgressBar;
	/**
	 * Month key passed to every local and network request. init sets it to the current month
	 * through DateUtils, and the picker or the radio buttons replace it. The radio handler builds
	 * it as a four-digit year followed by a two-digit month.
	 */
	private String mMonth;
	private TextView mEmpty;
	private ImageView mSearch_icon;
	private EditText mSearchEdit;
	private View mSearchLayout;
	private ListView mSearchList;
	private View mSearchEmpty;
	private SmsListAdapter mQueryAdapter;
	/**
	 * Last search text, read by queryFromNetwork through getQueryString.
	 */
	private String mQueryKey;
	private MonthPickerDialog mDialog;
	private static final String EXTRAS_SMS_REQUEST_TYPE = "extras_sms_request_type";
	/**
	 * Passed only to the box 1 and box 2 network calls; the two-argument factory sets it to 2.
	 */
	private int mSmsRequestType;
	private updateSmsCountdelta smscounttask;
	/**
	 * Container of the pull list. Whether it is shown tells normal mode from search mode in
	 * onKeyDown.
	 */
	private View mPullView;
	// month selection views
	private RadioGroup mRadioG;
	private TextView mYearTv;
	private RadioButton mThis_month_rb;
	private RadioButton mLast_month_rb;

	/**
	 * Factory for an untyped box: the type is NO_TYPE and the request type is fixed at 2.
	 */
	public static Intent getIntent(Context from, int smsBox) {
		Intent intent = new Intent(from, SmsBoxActivity.class);
		intent.putExtra(EXTRAS_SMS_TYPE, NO_TYPE);
		intent.putExtra(EXTRAS_SMS_BOX, smsBox);
		intent.putExtra(EXTRAS_SMS_REQUEST_TYPE, 2);
		return intent;
	}

	public static Intent getIntent(Context from, int smsType, int smsBox,
			int smsRequestType) {
		Intent intent = new Intent(from, SmsBoxActivity.class);
		intent.putExtra(EXTRAS_SMS_TYPE, smsType);
		intent.putExtra(EXTRAS_SMS_BOX, smsBox);
		intent.putExtra(EXTRAS_SMS_REQUEST_TYPE, smsRequestType);
		return intent;

	}

	// 短信跳转
	private View.OnClickListener mOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			sendToWriteSmsActivity();
		}
	};
	private View.OnClickListener mOnClickMonth = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mDialog.show();
		}
	};
	private View.OnClickListener mOnClickSearch = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switchToSearchMode();
		}
	};

	/**
	 * Shared by the main list and the search list, so the adapter is read from parent to get the
	 * tapped list's own item. The item's type is overwritten with mSmsType before the detail
	 * screen opens, so under NO_TYPE it is set to -1.
	 */
	private AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			LocalSmsMeta item = (LocalSmsMeta) ((AdapterView<Adapter>) parent)
					.getAdapter().getItem(position);
			item.setType(mSmsType);
			SmsDetailActivity2.launchActivity(mContext, item, mSmsBox);
		}
	};

	/**
	 * Parents compose with type 8. Teachers use this screen's type, except in boxes 4 and 5, where
	 * type 1 is forced. Other users get no action.
	 */
	private void sendToWriteSmsActivity() {
		if (isParent()) {

			startActivity(WriteSmsActivity.getNewSmsIntent(SmsBoxActivity.this,
					8, null));
		} else if (isTeacher()) {
			int smsType = mSmsType;
			if (mSmsBox == 4
					|| mSmsBox == 5) {
				// 老师发班级短信时sms_type为1
				smsType = 1;
			}
			startActivity(WriteSmsActivity.getNewSmsIntent(SmsBoxActivity.this,
					smsType, null));
		}
	}

	/**
	 * init must run first because handleIntent and firstLoad touch its views. handleIntent sets
	 * mSmsBox and mSmsType before firstLoad queries local storage with them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_box);
		mContext = this;
		init();
		handleIntent();
		firstLoad();
	}

	/**
	 * Asks the task manager to stop running GetSmsTask work when the screen goes away.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		getTaskManager().stopTask(GetSmsTask.class);
	}

	/**
	 * Back with empty search text while the pull list is shown finishes the screen. Because &&
	 * binds tighter than ||, the second test returns to normal mode when the search layout is
	 * showing, or when the pull list is hidden and the text is not empty. Returning true consumes
	 * the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mSearchEdit.getText().toString().equals("")
					&& mPullView.isShown()) {
				finish();
				return super.onKeyDown(keyCode, event);
			}
			if (mSearchLayout.isShown()
					|| !mPullView.isShown()
					&& !mSearchEdit.getText().toString().equals("")) {
				switchToNormalMode();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void init() {
		mMonth = DateUtils.getSmsMonthRequestFormat(Calendar.getInstance());
		mList = (PullToRefreshListView) findViewById(R.id.base_pull_list);
		mList.getRefreshableView().setOnItemClickListener(mOnItemClick);
		mList.setLoadingDrawable(getResources().getDrawable(
				R.drawable.icon_refresh));
		// A long press offers a one-item menu that copies the pressed row's text.
		mList.getRefreshableView().setOnItemLongClickListener(
				new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							final View view, int position, long id) {

						final CustomDialog cd = new CustomDialog(mContext);
						cd.setTitle(R.string.text_operate_info);
						cd.setItems(getResources().getStringArray(
								R.array.text_copy),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										switch (which) {
										case 0:
											// Choice 0 copies the row's item_content text with the
											// android.text ClipboardManager. Every choice
											// dismisses the dialog.
											@SuppressWarnings("deprecation")
											TextView content = (TextView) view
													.findViewById(R.id.item_content);
											ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
											clipboardManager.setText(content
													.getText().toString());
											UIUtilities
													.showToast(mContext, "已经复制到剪贴板");
											break;

										default:
											break;
										}
										cd.dismiss();
									}

								});
						cd.show();
						return true;
					}
				});
		// Pulling down requests the first page again. Pulling up asks for older messages after the
		// adapter's last SMS id.
		mList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				syncFromNetwork();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				syncMoreFromNetwork();
			}
		});
		mAdapter = new SmsListAdapter(this);
		mList.setAdapter(mAdapter);
		mProgressBar = findViewById(R.id.progress_container);
		mEmpty = (TextView) findViewById(android.R.id.empty);
		mEmpty.setText(R.string.no_sms);

		// Resyncs only when the picked month formats to a key different from mMonth, so choosing
		// the same month does nothing.
		mDialog = new MonthPickerDialog(this, true);
		mDialog.setDateWatcher(new MonthPickerDialog.DateWatcher() {
			@Override
			public void onDateChanged(Calendar c) {
				String m = DateUtils.getSmsMonthRequestFormat(c);
				if (!m.equals(mMonth)) {
					mMonth = m;
					onMonthChanged(c);
				}
			}
		});
		mSearch_icon = (ImageView) findViewById(R.id.search_icon);

		mSearch_icon.setOnClickListener(mOnClickSearchIcon);
		mSearchEdit = (EditText) findViewById(R.id.sms_search_key);
		// The search action runs the query only for non-empty text. Empty text returns false,
		// which leaves the action to the editor. This path does not switch the view into search
		// mode.
		mSearchEdit
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							mQueryKey = mSearchEdit.getEditableText()
									.toString();
							if (!TextUtils.isEmpty(mQueryKey)) {
								queryFromNetwork();
								hideKeyboard(mSearchEdit.getWindowToken());
								handled = true;
							}
						}
						return handled;
					}
				});
		mSearchLayout = findViewById(R.id.sms_search_list_layout);
		mSearchEmpty = findViewById(R.id.sms_search_empty);
		mSearchList = (ListView) findViewById(R.id.sms_search_list);
		mSearchList.setDividerHeight(0);
		mSearchList.setOnItemClickListener(mOnItemClick);
		mQueryAdapter = new SmsListAdapter(this);
		mSearchList.setAdapter(mQueryAdapter);
		// month selection views
		mPullView = findViewById(R.id.base_pull_load_list_layout);
		mYearTv = (TextView) findViewById(R.id.sms_year_tv);
		mRadioG = (RadioGroup) findViewById(R.id.sms_radioGroup1);
		mThis_month_rb = (RadioButton) findViewById(R.id.sms_radio0);
		mLast_month_rb = (RadioButton) findViewById(R.id.sms_radio1);

		// The year label starts at the current year; the radio handler updates it when the
		// previous month falls in last year.
		String year1 = new SimpleDateFormat("yyyy")
				.format(Calendar.getInstance().getTime());
		mYearTv.setText(year1 + "年");
		// Both buttons compute mMonth from the current date, then call switchToNormalMode, which
		// clears the search and resyncs with the new key.
		mRadioG
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						String year = new SimpleDateFormat("yyyy")
								.format(Calendar.getInstance().getTime());
						String month = new SimpleDateFormat("MM")
								.format(Calendar.getInstance().getTime());
						switch (checkedId) {
						case R.id.sms_radio0:
							mMonth = year + month;
							mYearTv.setText(year + "年");

							switchToNormalMode();
							break;

						case R.id.sms_radio1:
							// In January the previous month is December of the year before, so the
							// year text minus one is joined with "12".
							if (month.equals("01")) {
								String y = String.valueOf(Integer.valueOf(year)
										- 1);
								mMonth = y + "12";
								mYearTv.setText(y + "年");
								switchToNormalMode();
							} else {
								// The month text minus one is zero-padded below 10. For example,
								// "03" gives 2 and then "02", and "11" gives 10 with no padding.
								int m = Integer.valueOf(month) - 1;
								if (m < 10) {
									String mm = "0" + m;
									mMonth = year + String.valueOf(mm);
								} else {
									mMonth = year + String.valueOf(m);
								}
							}
							switchToNormalMode();
							break;
						}
					}
				});

	}

	/**
	 * Hides the pull list and shows the search layout. Results then go to mQueryAdapter through
	 * onQuerySucced.
	 */
	private void switchToSearchMode() {
		mSearchLayout.setVisibility(View.VISIBLE);
		mSearchList.setVisibility(View.VISIBLE);
		mPullView.setVisibility(View.GONE);
		mSearch_icon.setVisibility(View.VISIBLE);
	}

	/**
	 * Stops running GetSmsTask work before clearing the search text, showing the pull list again
	 * and starting a fresh sync for mMonth.
	 */
	private void switchToNormalMode() {
		getTaskManager().stopTask(GetSmsTask.class);
		mSearchLayout.setVisibility(View.GONE);
		mSearchEdit.setText("");
		mPullView.setVisibility(View.VISIBLE);
		syncFromNetwork();
	}

	/**
	 * c is not read; the caller has already stored the new key in mMonth, which syncFromNetwork
	 * uses.
	 */
	private void onMonthChanged(Calendar c) {
		syncFromNetwork();
	}

	/**
	 * Missing extras are logged and the activity finishes. Otherwise the three values are stored
	 * and the title and compose button are chosen by type, then by box or role.
	 */
	private void handleIntent() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras == null) {
			L.e(this, "intent extras is null");
			finish();
		} else {
			mSmsType = extras.getInt(EXTRAS_SMS_TYPE);
			mSmsBox = extras.getInt(EXTRAS_SMS_BOX);
			mSmsRequestType = extras.getInt(EXTRAS_SMS_REQUEST_TYPE);
			switch (mSmsType) {
			case NO_TYPE:
				switch (mSmsBox) {
				case 1:
					if (isTeacher()) {
						setTitle(R.string.parent_reply);
					}
					break;
				case 2:
					if (isParent()) {
						setTitle(R.string.contact_teacher);
						setRightButton(R.string.new_sms, mOnClick);
					}
					break;
				case 3:
					setTitle(R.string.favbox);
					break;
				case 7:
					setTitle(R.string.pingan_sms);
					break;
				}
				break;
			case 2:
				switch (mSmsBox) {
				case 1:
					// The literal string set next replaces this resource title, so the literal
					// text is what shows.
					setTitle(R.string.notice);
					setTitle("家校收件箱");
					break;
				case 2:
					setTitle(R.string.notice);
					setTitle("互动发件箱");
					setRightButton(R.string.new_sms, mOnClick);
					break;
				}
				break;
			case 3:
				setTitle(R.string.student_comment);
				if (isTeacher()) {
					setTitle(R.string.student_comment_t);
					setRightButton(R.string.new_sms, mOnClick);
				}
				break;
			case 4:
				setTitle(R.string.exam_scores);
				if (isTeacher()) {
					setTitle(R.string.exam_scores_t);
					setRightButton(R.string.new_sms, mOnClick);
				}
				break;
			case 10:
				setTitle(R.string.homework);
				if (isTeacher()) {
					setTitle(R.string.homework_t);
					setRightButton(R.string.new_sms, mOnClick);
				}
				break;
			case 1:
				switch (mSmsBox) {
				case 4:
					setTitle(R.string.job_box_r);
					break;
				case 5:
					setTitle(R.string.job_box_s);
					// Box 5 composes with mSmsType, which is 1 in this branch, rather than going
					// through mOnClick.
					setRightButton(R.string.new_sms, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(WriteSmsActivity.getNewSmsIntent(
									SmsBoxActivity.this, mSmsType, null));
						}
					});
					break;
				case 6:
					setTitle(R.string.favbox);
					break;
				}
				break;
			}
		}
	}

	/**
	 * An unfinished earlier first load is cancelled; its onPostExecute then skips its update
	 * through the isCancelled check.
	 */
	private void firstLoad() {
		if (mFirstLoadTask != null
				&& mFirstLoadTask.getStatus() != FirstLoadTask.Status.FINISHED) {
			mFirstLoadTask.cancel(true);
		}
		mFirstLoadTask = new FirstLoadTask();
		mFirstLoadTask.execute();
	}

	/**
	 * When the network is available, shows the refreshing header and starts a sync. It returns
	 * whether a sync began, so the caller shows the empty label only when none did.
	 */
	private boolean isShouldSync() {
		boolean result = false;
		if (shouldSync() && isNetworkAvailable()) {
			mList.setRefreshing();
			syncFromNetwork();
			result = true;
		}
		return result;
	}

	/**
	 * Returns true, so only network availability decides in isShouldSync.
	 */
	private boolean shouldSync() {
		return true;
	}

	/**
	 * Picks the endpoint by box; a box outside 1 to 7 sends nothing. The reply arrives later in
	 * onUpdate with one of the first-page result codes.
	 */
	private void syncFromNetwork() {
		L.e(this, "syncFromNetwork");
		showProgressIfNeed();

		switch (mSmsBox) {
		case 1:
			getTaskManager().getHSInbox(mSmsRequestType, mMonth);
			break;
		case 2:
			getTaskManager().getHSOutbox(mSmsRequestType, mMonth);
			break;
		case 3:
			getTaskManager().getHSFavbox(mMonth);
			break;
		case 4:
			getTaskManager().getJSInbox(mMonth);
			break;
		case 5:
			getTaskManager().getJSOutbox(mMonth);
			break;
		case 6:
			getTaskManager().getJSFavbox(mMonth);
			break;
		case 7:
			getTaskManager().getPAInbox(mMonth);
			break;
		}
	}

	/**
	 * The full-screen progress view is used only while the adapter is empty; otherwise the pull
	 * header is the only feedback.
	 */
	private void showProgressIfNeed() {
		if (mAdapter.isEmpty()) {
			mProgressBar.setVisibility(View.VISIBLE);
			mEmpty.setVisibility(View.GONE);
			mList.setVisibility(View.GONE);
		}
	}

	/**
	 * Restores the list and ends the pull header after a first-page reply, whether it succeeded or
	 * failed.
	 */
	private void onSyncEnd() {
		if (mList.getVisibility() != View.VISIBLE) {
			mList.setVisibility(View.VISIBLE);
		}
		mList.onRefreshComplete();
		if (mProgressBar.getVisibility() != View.GONE) {
			mProgressBar.setVisibility(View.GONE);
		}
		if (mList.getVisibility() != View.VISIBLE) {
			mList.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Same endpoint choice as syncFromNetwork, with getMinSmsId as the paging cursor for older
	 * messages.
	 */
	private void syncMoreFromNetwork() {
		L.d(this, "syncMoreFromNetwork");
		switch (mSmsBox) {
		case 1:
			getTaskManager()
					.getHSInboxMore(mSmsRequestType, mMonth, getMinSmsId());
			break;
		case 2:
			getTaskManager().getHSOutboxMore(mSmsRequestType, mMonth,
					getMinSmsId());
			break;
		case 3:
			getTaskManager().getHSFavboxMore(mMonth, getMinSmsId());
			break;
		case 4:
			getTaskManager().getJSInboxMore(mMonth, getMinSmsId());
			break;
		case 5:
			getTaskManager().getJSOutboxMore(mMonth, getMinSmsId());
			break;
		case 6:
			getTaskManager().getJSFavboxMore(mMonth, getMinSmsId());
			break;
		case 7:
			getTaskManager().getPAInboxMore(mMonth, getMinSmsId());
			break;
		}
	}

	private void queryFromNetwork() {
		L.d(this, "queryFromNetwork");
		switch (mSmsBox) {
		case 1:
			getTaskManager().queryHSInbox(mSmsRequestType, mMonth,
					getQueryString());
			break;
		case 2:
			getTaskManager().queryHSOutbox(mSmsRequestType, mMonth,
					getQueryString());
			break;
		case 3:
			getTaskManager().queryHSFavbox(mMonth, getQueryString());
			break;
		case 4:
			getTaskManager().queryJSInbox(mMonth, getQueryString());
			break;
		case 5:
			getTaskManager().queryJSOutbox(mMonth, getQueryString());
			break;
		case 6:
			getTaskManager().queryJSFavbox(mMonth, getQueryString());
			break;
		case 7:
			getTaskManager().queryPAInbox(mMonth, getQueryString());
			break;
		}
	}

	/**
	 * Uses the adapter's last SMS id, or 0 if there is no adapter.
	 */
	private long getMinSmsId() {
		return mAdapter != null ? mAdapter.getLastSmsId() : 0;
	}

	private String getQueryString() {
		return mQueryKey;
	}

	private void showEmpty(boolean show) {
		mEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Result codes fall into three groups: 4 to 9 and 15 are first pages, 16 to 22 are more pages,
	 * and 23 to 29 are search queries. Any other code is ignored. A failed first page shows the
	 * empty label only if the adapter holds nothing. Query replies leave the pull header alone.
	 */
	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		if (what == 4 || what == 5
				|| what == 8 || what == 6
				|| what == 7 || what == 9
				|| what == 15) {
			onSyncEnd();
			if (!successed) {
				showEmpty(mAdapter.isEmpty());
				L.e(this, "onRequestFail");
				onRequestFail(data);
			} else {
				onSucced(data);
			}
		} else if (what == 16 || what == 17
				|| what == 20 || what == 18
				|| what == 19 || what == 22
				|| what == 21) {
			mList.onRefreshComplete();
			if (!successed) {
				L.e(this, "onRequestMoreFail");
				onRequestFail(data);
			} else {
				onMoreSucced(data);
			}
		} else if (what == 23 || what == 24
				|| what == 27 || what == 25
				|| what == 26 || what == 28
				|| what == 29) {
			if (!successed) {
				L.e(this, "onRequestQueryFail");
				onRequestFail(data);
			} else {
				onQuerySucced(data);
			}
		}
	}

	/**
	 * A count of exactly 16 is taken as a full page and enables pulling from both ends. The page
	 * is saved without appending, and then the unread counts are updated.
	 */
	private void onSucced(BaseData data) {
		L.d(this, "onSucced");
		mResult = (ListSmsResult) data;
		if (mResult.getCount() == 16) {
			mList.setMode(PullToRefreshBase.Mode.BOTH);
			mList.setLoadingDrawable(getResources().getDrawable(
					R.drawable.icon_refresh));
		}
		saveSmsToLocal(mResult.getSmsList(), false);
		updateSmsCountdelta();
	}

	/**
	 * A page with fewer than 16 messages is treated as the last one, so pulling up is turned off.
	 * For example, 9 turns it off, while 16 leaves the mode unchanged. Rows are saved in append
	 * mode.
	 */
	private void onMoreSucced(BaseData data) {
		L.d(this, "onMoreSucced");
		mResult = (ListSmsResult) data;
		if (mResult.getCount() < 16) {
			mList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
		saveSmsToLocal(mResult.getSmsList(), true);
	}

	/**
	 * The empty label follows the adapter's count after the new rows are added, not the size of
	 * this result.
	 */
	private void onQuerySucced(BaseData data) {
		L.d(this, "onQuerySucced");
		ListSmsResult result = (ListSmsResult) data;
		mQueryAdapter.addSearchData(result.getSmsList());
		if (mQueryAdapter.getCount() == 0) {
			mSearchEmpty.setVisibility(View.VISIBLE);
		} else {
			mSearchEmpty.setVisibility(View.GONE);
		}
	}

	/**
	 * An unfinished earlier reload is cancelled so that only the newest read fills the adapter.
	 */
	private void loadLocalSms() {
		L.d(this, "loadLocalSms");
		if (mLoadTask != null && mLoadTask.getStatus() != LoadTask.Status.FINISHED) {
			mLoadTask.cancel(true);
		}
		mLoadTask = new LoadTask();
		mLoadTask.execute();
	}

	/**
	 * A newer save cancels an unfinished one. A cancelled save skips its reload in onPostExecute.
	 */
	private void saveSmsToLocal(List<Sms> data, boolean append) {
		L.d(this, "saveSmsToLocal");
		if (mSaveTask != null && mSaveTask.getStatus() != SaveTask.Status.FINISHED) {
			mSaveTask.cancel(true);
		}
		mSaveTask = new SaveTask(data, append);
		mSaveTask.execute();
	}

	/**
	 * Starts a new count task unless one is running; a finished or not-yet-started one is
	 * replaced.
	 */
	void updateSmsCountdelta() {
		if (smscounttask == null
				|| smscounttask.getStatus() != AsyncTask.Status.RUNNING) {
			smscounttask = new updateSmsCountdelta();
			smscounttask.execute();
		}
	}

	/**
	 * Loads the stored old and latest counts for the current calendar month, not mMonth. It folds
	 * the latest value for this screen's category into the old record and writes that record back.
	 * Any exception is swallowed, and onPostExecute still reports code 60 through the task
	 * manager.
	 */
	private class updateSmsCountdelta extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				SmsCount old = SmsCountUtils.getinstance(
						getApplicationContext()).getCountOld(getAccountName(),
						DateUtils.getSmsMonthRequestFormat(Calendar
								.getInstance()));
				SmsCount lasted = SmsCountUtils.getinstance(
						getApplicationContext()).getCountLasted(
						getAccountName(),
						DateUtils.getSmsMonthRequestFormat(Calendar
								.getInstance()));

				// For parents, the value SmsCountUtils.compare gives for the category's old and
				// latest counts is added to the home message count. When the type is not 2, 3, 4
				// or 10, box 7 uses the safe message count, and other boxes add 0.
				if (isParent()) {
					int readedcount = 0;
					switch (mSmsType) {
					case 2:
						readedcount = SmsCountUtils.compare(
								old.getNotice_count(), lasted.getNotice_count());
						old.setNotice_count(lasted.getNotice_count());
						break;
					case 3:
						readedcount = SmsCountUtils.compare(
								old.getRemark_count(), lasted.getRemark_count());
						old.setRemark_count(lasted.getRemark_count());
						break;
					case 4:
						readedcount = SmsCountUtils.compare(
								old.getScore_count(), lasted.getScore_count());
						old.setScore_count(lasted.getScore_count());
						break;
					case 10:
						readedcount = SmsCountUtils.compare(
								old.getHomework_count(),
								lasted.getHomework_count());
						old.setHomework_count(lasted.getHomework_count());
						break;
					default:
						if (mSmsBox == 7) {
							readedcount = SmsCountUtils.compare(
									old.getSafemsg_count(),
									lasted.getSafemsg_count());
							old.setSafemsg_count(lasted.getSafemsg_count());
						}
						break;
					}
					old.setHomemsg_count(old.getHomemsg_count() + readedcount);
				} else if (isTeacher()) {
					switch (mSmsBox) {
					case 1:
						old.setHomemsg_count(lasted.getHomemsg_count());
						break;
					case 4:
						old.setJobmsg_count(lasted.getJobmsg_count());
						break;
					}
				}
				SmsCountUtils.getinstance(getApplicationContext())
						.setCountOld(false, getAccountName(),
								DateUtils.getSmsMonthRequestFormat(Calendar
										.getInstance()), old);
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			getTaskManager().updateResult(this, 60, null, true);
		}
	}

	/**
	 * Reads cached rows for the account, box, month and type off the main thread, showing the
	 * progress view meanwhile. It then fills the adapter and tries a network sync.
	 */
	private class FirstLoadTask extends AsyncTask<Void, Void, List<LocalSmsMeta>> {

		@Override
		protected List<LocalSmsMeta> doInBackground(Void... params) {
			return getDataSource().getSms(getAccountName(), mSmsBox, mMonth,
					mSmsType);
		}

		@Override
		protected void onPreExecute() {
			mProgressBar.setVisibility(View.VISIBLE);
			mList.setVisibility(View.GONE);
		}

		@Override
		protected void onPostExecute(List<LocalSmsMeta> result) {
			if (!isCancelled()) {
				mList.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.GONE);
				mAdapter.add(result);
				if (!isShouldSync()) {
					showEmpty(mAdapter.isEmpty());
				}
			}
		}
	}

	/**
	 * Reads the stored rows again after a save and passes them to the adapter with false. The
	 * empty label follows this result's size.
	 */
	private class LoadTask extends AsyncTask<Void, Void, List<LocalSmsMeta>> {

		@Override
		protected List<LocalSmsMeta> doInBackground(Void... params) {
			return getDataSource().getSms(getAccountName(), mSmsBox, mMonth,
					mSmsType);
		}

		@Override
		protected void onPostExecute(List<LocalSmsMeta> result) {
			if (!isCancelled()) {
				mAdapter.add(result, false);
				if (result.size() == 0) {
					mEmpty.setVisibility(View.VISIBLE);
				} else {
					mEmpty.setVisibility(View.GONE);
				}

			}
		}
	}

	/**
	 * Writes one page of network results into local storage for the current account, box, type and
	 * month. When the insert returns true, it reloads the list from storage.
	 */
	private class SaveTask extends AsyncTask<Void, Void, Boolean> {

		private List<Sms> mData;
		private boolean mAppend;

		public SaveTask(List<Sms> data, boolean append) {
			mData = data;
			mAppend = append;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return getDataSource().insertSms(getAccountName(), mSmsBox,
					mSmsType, mMonth, mData, mAppend);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (!isCancelled() && result) {
				loadLocalSms();
			}
		}
	}
	/**
	 * Empty text only shows a toast. Otherwise it switches into search mode before querying, which
	 * the keyboard search action does not do, and then hides the keyboard.
	 */
	private View.OnClickListener mOnClickSearchIcon = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mQueryKey = mSearchEdit.getEditableText().toString();
			if (mQueryKey.equals("")) {
				UIUtilities.showToast(mContext,"请输入搜索内容");
			} else {
				switchToSearchMode();
				queryFromNetwork();
				hideKeyboard(mSearchEdit.getWindowToken());
			}
		}
	};
}
