/*
 * Shows one month of sent messages for a single message box, fetched through the task manager,
 * with pull-down refresh, pull-up paging and a keyword search view. Intent extras set the box,
 * type and request type: handleIntent uses them to pick the title and new-message button, and the
 * sync, paging and search calls use the box to pick the request. Replies come back asynchronously
 * into onUpdate, which uses the request code to replace the list, append a page or fill the search
 * adapter. mMonth is shared state: the month picker and the this-month and last-month radio
 * buttons change it and then resync. Background tasks read and write locally stored messages for
 * the same account, box, type and month.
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
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.ListOutSmsTaskResult;
import com.ralsarex.mobile72.hjnew.data.LocalOutSmsMeta;
import com.ralsarex.mobile72.hjnew.data.OutSmsTask;
import com.ralsarex.mobile72.hjnew.data.SmsCount;
import com.ralsarex.mobile72.hjnew.data.adapter.SendSmsListAdapter;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Helpers called without a qualifier, such as isParent, isTeacher, getTaskManager, getDataSource
 * and setRightButton, come from the base class chain.
 */
public class SendSmsBoxActivity extends SchoolActivity {
	private static final String TAG = "SmsBoxActivity";
	/**
	 * Stored by the two-argument getIntent. handleIntent's default branch checks for it to show
	 * the parent's contact-teacher screen.
	 */
	private static final int NO_TYPE = -1;
	/**
	 * These keys are shared by the getIntent factories and handleIntent, so the names must match
	 * on both sides.
	 */
	private static final String EXTRAS_SMS_BOX = "extras_sms_box";
	private static final String EXTRAS_SMS_TYPE = "extras_sms_type";
	private static final String EXTRAS_SMS_REQUEST_TYPE = "extras_sms_request_type";

	private PullToRefreshListView mList;

	private TextView mEmpty;

	private View mProgressBar;

	private OutSmsAdapter mAdapter;

	private LoadTask mLoadTask;

	private SaveTask mSaveTask;

	private FirstLoadTask mFirstLoadTask;

	/**
	 * This month goes into every network and local request. The radio buttons build it as the
	 * four-digit year followed by the two-digit month.
	 */
	private String mMonth;

	private int mSmsType;

	/**
	 * Chooses the request that syncFromNetwork, syncMoreFromNetwork and queryFromNetwork send.
	 * Only boxes 2 and 5 send anything.
	 */
	private int mSmsBox;
	/**
	 * This value is passed only to the box-2 requests.
	 */
	private int mSmsRequestType;

	/**
	 * Backing list for mAdapter. onSucced replaces it together with a new adapter, and
	 * onMoreSucced appends to it in place, so both must keep referring to the same list object.
	 */
	private List<OutSmsTask> mLists = new ArrayList<OutSmsTask>();
	private ListOutSmsTaskResult mResult;
	private MonthPickerDialog mDialog;

	private EditText mSearchEdit;
	private View mSearchLayout;
	private ListView mSearchList;

	private SendSmsListAdapter mQueryAdapter;
	private View mSearchEmpty;

	/**
	 * Set from the search field before each query and read back by getQueryString.
	 */
	private String mQueryKey;

	/**
	 * Whether this container is shown decides normal or search mode for isSearchMode and
	 * onKeyDown.
	 */
	private View mPullView;

	public static final String EXTRAS_OUTSMS="extras_outsms";
	private TextView mYearTv;
	private RadioGroup mRadioG;
	private RadioButton mThis_month_rb;
	private RadioButton mLast_month_rb;

	private Context mContext;

	private ImageView mSearch_icon;

	/**
	 * Opens the box with no message type and request type 2. For a parent with box 2, handleIntent
	 * turns this into the contact-teacher screen.
	 */
	public static Intent getIntent(Context from, int smsBox) {
		Intent intent = new Intent(from, SendSmsBoxActivity.class);
		intent.putExtra(EXTRAS_SMS_TYPE, NO_TYPE);
		intent.putExtra(EXTRAS_SMS_BOX, smsBox);
		intent.putExtra(EXTRAS_SMS_REQUEST_TYPE, 2);
		return intent;
	}

	/**
	 * Full factory. The three values are read back as ints in handleIntent.
	 */
	public static Intent getIntent(Context from, int smsType, int smsBox,
			int smsRequestType) {
		Intent intent = new Intent(from, SendSmsBoxActivity.class);
		intent.putExtra(EXTRAS_SMS_TYPE, smsType);
		intent.putExtra(EXTRAS_SMS_BOX, smsBox);
		intent.putExtra(EXTRAS_SMS_REQUEST_TYPE, smsRequestType);
		return intent;
	}

	private View.OnClickListener mOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			sendToWriteSmsActivity();
		}
	};

	/**
	 * Parents always compose with type 8. Teachers use the box's type, except that boxes 4 and 5
	 * force type 1. If neither role check passes, nothing is started.
	 */
	private void sendToWriteSmsActivity() {
		if (isParent()) {
			startActivity(WriteSmsActivity.getNewSmsIntent(this,
					8, null));
		} else if (isTeacher()) {
			int smsType = mSmsType;
			if (mSmsBox == 4
					|| mSmsBox == 5)
				smsType = 1;
			startActivity(WriteSmsActivity.getNewSmsIntent(this, smsType, null));
		}
	}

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
	 * An empty key only shows a toast. Otherwise the search view is made visible before the query
	 * is sent, so the results land in a list that can be seen.
	 */
	private View.OnClickListener mOnClickSearchIcon = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mQueryKey = mSearchEdit.getEditableText().toString();
			if (mQueryKey.equals("")) {
				UIUtilities.showToast(mContext, "请输入搜索内容");
			} else {
				switchToSearchMode();
				queryFromNetwork();
				hideKeyboard(mSearchEdit.getWindowToken());
			}
		}
	};

	/**
	 * init wires every view and listener before handleIntent, which may finish the activity when
	 * extras are missing.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_box);
		mContext = this;
		init();
		handleIntent();
	}

	/**
	 * shouldSync always returns true, so every resume refreshes the list whenever
	 * isNetworkAvailable reports a network.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		isShouldSync();
	}

	/**
	 * Stops any GetSmsTask work held by the task manager once the screen is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		getTaskManager().stopTask(GetSmsTask.class);
	}

	/**
	 * Back with an empty search field in normal mode closes the screen. Back while the search
	 * layout is shown, or in search mode with an empty field, returns to normal mode, which
	 * resyncs, and consumes the key. Every other case falls through to default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mSearchEdit.getText().toString().equals("") && mPullView.isShown()) {
				finish();
			} else if (mSearchLayout.isShown() || (!mPullView.isShown() && mSearchEdit.getText().toString().equals(""))) {
				switchToNormalMode();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Starts on the current month's request format and connects the pull list, month picker,
	 * search field and radio buttons.
	 */
	private void init() {
		mMonth = DateUtils.getSmsMonthRequestFormat(Calendar.getInstance());
		mList = (PullToRefreshListView) findViewById(R.id.base_pull_list);
		mList.setLoadingDrawable(getResources().getDrawable(
				R.drawable.icon_refresh));
		// Pulling down reloads the current month, and pulling up requests the page after the last
		// loaded item.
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
		mAdapter = new OutSmsAdapter(mLists);
		mList.setAdapter(mAdapter);
		mProgressBar = findViewById(R.id.progress_container);
		mEmpty = (TextView) findViewById(android.R.id.empty);
		mEmpty.setText(R.string.no_sms);
		mDialog = new MonthPickerDialog(this, true);
		// Resyncs only when the chosen month formats differently from mMonth, so picking the same
		// month again sends no request.
		mDialog.setDateWatcher(new MonthPickerDialog.DateWatcher() {

			@Override
			public void onDateChanged(Calendar c) {
				String requestMonth = DateUtils
						.getSmsMonthRequestFormat(c);
				if (!requestMonth.equals(mMonth)) {
					mMonth = requestMonth;
					onMonthChanged(c);
				}
			}
		});
		mSearch_icon = (ImageView) findViewById(R.id.search_icon);
		mSearch_icon.setOnClickListener(mOnClickSearchIcon);
		mSearchEdit = (EditText) findViewById(R.id.sms_search_key);
		// The keyboard's search action queries without switching views. It returns false for an
		// empty key, so the editor's default action still runs.
		mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					mQueryKey = mSearchEdit.getEditableText().toString();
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
		mQueryAdapter = new SendSmsListAdapter(this);
		mSearchList.setAdapter(mQueryAdapter);
		mPullView = findViewById(R.id.base_pull_load_list_layout);
		mYearTv = (TextView) findViewById(R.id.sms_year_tv);
		mRadioG = (RadioGroup) findViewById(R.id.sms_radioGroup1);
		mThis_month_rb = (RadioButton) findViewById(R.id.sms_radio0);
		mLast_month_rb = (RadioButton) findViewById(R.id.sms_radio1);
		String year = new SimpleDateFormat("yyyy").format(Calendar
				.getInstance().getTime());
		mYearTv.setText(year + "年");
		// Both buttons derive mMonth from today's date rather than from the picker, then call
		// switchToNormalMode, which clears the search field and resyncs.
		mRadioG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				String year = new SimpleDateFormat("yyyy").format(Calendar
						.getInstance().getTime());
				String month = new SimpleDateFormat("MM").format(Calendar
						.getInstance().getTime());
				switch (checkedId) {
				case R.id.sms_radio0:
					// mMonth is built as the four-digit year followed by the two-digit month of
					// the current date. The year label is reset to the current year.
					mMonth = year + month;
					mYearTv.setText(year + "年");
					switchToNormalMode();
					break;
				case R.id.sms_radio1:
					mProgressBar.setVisibility(View.VISIBLE);
					// In January, last month is December of the previous year. For month "01",
					// mMonth becomes the previous year followed by "12".
					if (month.equals("01")) {
						year = String
								.valueOf(Integer.valueOf(year).intValue() - 1);
						String monthTemp = year + "12";
						mMonth = monthTemp;
						mYearTv.setText(year + "年");
					} else {
						// For month 05 this gives 4, padded to 04. For month 11 it gives 10, which
						// is used without padding.
						int mtonthInt = Integer.valueOf(month).intValue() - 1;
						if (mtonthInt < 10) {
							String monthTemp = "0" + mtonthInt;
							mMonth = year + String.valueOf(monthTemp);
						} else {
							mMonth = year + String.valueOf(mtonthInt);
						}
					}
					switchToNormalMode();
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * isShown is also false when any ancestor is hidden, so this reports search mode in that case
	 * too.
	 */
	private boolean isSearchMode() {
		return !mPullView.isShown();
	}

	/**
	 * Leaves the search field's text as it is, so the key typed so far remains available for the
	 * query.
	 */
	private void switchToSearchMode() {
		mSearchLayout.setVisibility(View.VISIBLE);
		mSearchList.setVisibility(View.VISIBLE);
		mPullView.setVisibility(View.GONE);
		mSearch_icon.setVisibility(View.VISIBLE);
	}

	/**
	 * Clearing the field matters to onKeyDown, which treats an empty field as the signal to close
	 * or leave search. The current month is always resynced.
	 */
	private void switchToNormalMode() {
		mSearchLayout.setVisibility(View.GONE);
		mSearchEdit.setText("");
		mPullView.setVisibility(View.VISIBLE);
		syncFromNetwork();
		if (mSmsBox != 6) {
		}
	}

	/**
	 * The caller has already stored the new month in mMonth, and syncFromNetwork reads it from
	 * there.
	 */
	private void onMonthChanged(Calendar c) {
		syncFromNetwork();
	}

	/**
	 * Missing extras finish the activity. A key absent from non-null extras reads as 0, which
	 * falls to the default branch. The type picks the title and, for the cases handled here, a
	 * new-message button. Where setTitle is called twice in one case, the second call decides the
	 * title.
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
			case 2:
				switch (mSmsBox) {
				case 1:
					setTitle(R.string.notice);
					setTitle("家校收件箱");
					break;
				case 2:
					setTitle(R.string.notice);
					setTitle("互动发件箱");
					setRightButton(R.string.new_sms, mOnClick);
					break;
				default:
					break;
				}
				break;
			case 10:
				setTitle(R.string.homework);
				if (isTeacher()) {
					setTitle(R.string.homework_t);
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
			case 3:
				setTitle(R.string.student_comment);
				if (isTeacher()) {
					setTitle(R.string.student_comment_t);
					setRightButton(R.string.new_sms, mOnClick);
				}
				break;
			// Type 1 gets a title and button only for box 5. That button passes mSmsType straight
			// to WriteSmsActivity instead of going through sendToWriteSmsActivity.
			case 1:
				switch (mSmsBox) {
				case 5:
					setTitle(R.string.job_box_s);
					setRightButton(R.string.new_sms, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							startActivity(WriteSmsActivity.getNewSmsIntent(
									SendSmsBoxActivity.this, mSmsType, null));
						}
					});
					break;
				}

				break;
			// Reached for parents opened through the two-argument getIntent. Only box 2 gets the
			// contact-teacher title and button.
			default:
				if (NO_TYPE == mSmsType && isParent()) {
					switch (mSmsBox) {
					case 2:
						setTitle(R.string.contact_teacher);
						setRightButton(R.string.new_sms, mOnClick);
						break;
					default:
						break;
					}
				}
				break;
			}
		}
	}

	/**
	 * A still-running first load is cancelled before a new one starts, so a cancelled task does
	 * not touch the views.
	 */
	private void firstLoad() {
		if (mFirstLoadTask != null
				&& mFirstLoadTask.getStatus() != AsyncTask.Status.FINISHED) {
			mFirstLoadTask.cancel(true);
		}
		mFirstLoadTask = new FirstLoadTask();
		mFirstLoadTask.execute();
	}

	/**
	 * Reads the month's saved messages off the UI thread while the progress bar covers the list.
	 * When it finishes, it tries a sync and sets the empty label only if no sync was started.
	 */
	private class FirstLoadTask extends
			AsyncTask<Void, Void, List<LocalOutSmsMeta>> {

		@Override
		protected List<LocalOutSmsMeta> doInBackground(Void... params) {
			return getDataSource().getOutSms(getAccountName(), mSmsBox, mMonth,
					mSmsType);
		}

		@Override
		protected void onPreExecute() {
			mProgressBar.setVisibility(View.VISIBLE);
			mList.setVisibility(View.GONE);
		}

		@Override
		protected void onPostExecute(List<LocalOutSmsMeta> result) {
			if (!isCancelled()) {
				mList.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.GONE);
				boolean isShouldSync = isShouldSync();
				if (!isShouldSync)
					showEmpty(mAdapter.isEmpty());
			}
		}
	}

	/**
	 * Returns true only when a refresh was started: it shows the pull indicator and calls
	 * syncFromNetwork. With no network it does nothing and returns false.
	 */
	private boolean isShouldSync() {
		boolean ret = false;
		if (shouldSync() && isNetworkAvailable()) {
			mList.setRefreshing();
			syncFromNetwork();
			ret = true;
		}
		return ret;
	}

	/**
	 * Always allows a sync, so isShouldSync depends only on network availability.
	 */
	private boolean shouldSync() {
		return true;
	}

	/**
	 * Full-screen progress appears only when the list has nothing yet. For boxes 2 and 5 the reply
	 * is handled later in onUpdate.
	 */
	private void syncFromNetwork() {
		L.e(this, "syncFromNetwork");
		showProgressIfNeed();
		L.e(this, mSmsBox+"==mSmsBox="+mMonth+"===mMonth");
		L.e(this, mSmsRequestType+"==mSmsRequestType="+mMonth+"===mMonth");
		// Only boxes 2 and 5 have a network source. Other boxes send nothing and end the sync at
		// once.
		switch (mSmsBox) {
		case 2:
			getTaskManager().getOutSmsbox(mSmsRequestType,mMonth
					);
			break;
		case 5:
			getTaskManager().getJSOutbox1(mMonth);
			break;
		default:
			onSyncEnd();
			showEmpty(mAdapter.isEmpty());
			break;
		}
	}

	/**
	 * With data already on screen, the pull indicator stays the only feedback and the list is not
	 * hidden.
	 */
	private void showProgressIfNeed() {
		if (mAdapter.isEmpty()) {
			mProgressBar.setVisibility(View.VISIBLE);
			mEmpty.setVisibility(View.GONE);
			mList.setVisibility(View.GONE);
		}
	}

	/**
	 * Stops the pull indicator, hides the progress bar and shows the list. Setting the empty label
	 * is left to the caller.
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
	 * Boxes 2 and 5 page from the msg_id of the last loaded item, found by getMinSmsId. Other
	 * boxes send nothing.
	 */
	private void syncMoreFromNetwork() {
		L.d(this, "syncMoreFromNetwork");
		switch (mSmsBox) {
		case 2:
			getTaskManager().getHSOutboxMore( mSmsRequestType,
					mMonth, getMinSmsId());
			break;
		case 5:
			getTaskManager().getJSOutboxMore( mMonth, getMinSmsId());
			break;
		default:
			break;
		}
	}

	/**
	 * The query carries mMonth, so a search covers only the month being viewed.
	 */
	private void queryFromNetwork() {
		L.d(this, "queryFromNetwork");
		switch (mSmsBox) {
		case 2:
			getTaskManager().queryHSOutbox( mSmsRequestType,
					mMonth, getQueryString());
			break;
		case 5:
			getTaskManager().queryJSOutbox( mMonth, getQueryString());
			break;
		default:
			break;
		}
	}

	/**
	 * The msg_id of the last loaded item is the paging cursor for loading more, 0 when the list is
	 * empty. mAdapter is set in init and is never null afterwards.
	 */
	private long getMinSmsId() {
		return mAdapter != null && mAdapter.getLastSmsId() != null ? Long.valueOf(mAdapter.getLastSmsId()) : 0;
	}

	private String getQueryString() {
		return mQueryKey;
	}

	/**
	 * Changes only the empty label. The list's own visibility is left untouched.
	 */
	private void showEmpty(boolean show) {
		mEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Routes replies by request code. Codes 17 and 19 go to the paging handler, 24 and 26 to the
	 * search handler, and 5 and 7 to the full reload. Any other code is ignored. Every failure
	 * goes to onRequestFail.
	 */
	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		switch (what) {
		case 17:
		case 19:
			// Paging replies stop the pull-up indicator whether they succeeded or not.
			mList.onRefreshComplete();
			if (!successed) {
				L.e(this, "onRequestMoreFail");
				onRequestFail(data);
			} else {
				onMoreSucced(data);
			}
			break;
		case 24:
		case 26:
			if (!successed) {
				L.e(this, "onRequestQueryFail");
				onRequestFail(data);
			} else {
				onQuerySucced(data);
			}
			break;
		case 5:
		case 7:
			onSyncEnd();
			if (!successed) {
				showEmpty(mAdapter.isEmpty());
				L.e(this, "onRequestFail");
				onRequestFail(data);
			} else {
				onSucced(data);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Replaces the whole list with the reply. A count of exactly 16 turns on pulling from both
	 * ends; any other count leaves the mode as it was. A new adapter is built over the reply's
	 * list, so mLists and mAdapter share it again for onMoreSucced.
	 */
	private void onSucced(BaseData data) {
		L.d(this, "onSucced");
		mLists.clear();
		mResult = (ListOutSmsTaskResult) data;
		if (mResult.getmCount() == 16) {
			mList.setMode(PullToRefreshBase.Mode.BOTH);
			mList.setLoadingDrawable(getResources().getDrawable(
					R.drawable.icon_refresh));
		}
		mLists = mResult.getmOutSmsTask();
		mAdapter.notifyDataSetChanged();
		mAdapter = new OutSmsAdapter(mLists);
		mList.setAdapter(mAdapter);
		// An empty reply hides the list and shows the no-messages label instead.
		if (mAdapter.getCount() == 0) {
			mList.setVisibility(View.GONE);
			mEmpty.setVisibility(View.VISIBLE);
			mEmpty.setText(R.string.no_sms);
		} else {
			mList.setVisibility(View.VISIBLE);
			mEmpty.setVisibility(View.GONE);
		}
	}

	/**
	 * Appends the page to mLists, which the current adapter also holds, so notifyDataSetChanged
	 * shows the new rows. A count below 16, for example 9, switches back to pull-down only. A
	 * count of 16 keeps paging on.
	 */
	private void onMoreSucced(BaseData data) {
		L.d(this, "onMoreSucced");
		mResult = (ListOutSmsTaskResult) data;
		List<OutSmsTask> os = mResult.getmOutSmsTask();
		if (os.size() != 0) {
			for (int i = 0; i < os.size(); i++) {
				OutSmsTask ost = os.get(i);
				mLists.add(ost);
			}
		}
		if (mResult.getmCount() < 16) {
			mList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Hands the results to the search adapter. The search empty view then follows the adapter's
	 * count after the call.
	 */
	private void onQuerySucced(BaseData data) {
		L.d(this, "onQuerySucced");
		ListOutSmsTaskResult result = (ListOutSmsTaskResult) data;
		mQueryAdapter.addSearchData(result.getmOutSmsTask());
		if (mQueryAdapter.getCount() == 0) {
			mSearchEmpty.setVisibility(View.VISIBLE);
		} else {
			mSearchEmpty.setVisibility(View.GONE);
		}
	}

	/**
	 * Any unfinished earlier load is cancelled first, so only the latest one updates the empty
	 * label.
	 */
	private void loadLocalSms() {
		L.d(this, "loadLocalSms");
		if (mLoadTask != null
				&& mLoadTask.getStatus() != AsyncTask.Status.FINISHED) {
			mLoadTask.cancel(true);
		}
		mLoadTask = new LoadTask();
		mLoadTask.execute();
	}

	/**
	 * An earlier save that has not finished is cancelled. append is passed unchanged to
	 * insertOutSms.
	 */
	private void saveSmsToLocal(List<OutSmsTask> data, boolean append) {
		L.d(this, "saveSmsToLocal");
		if (mSaveTask != null
				&& mSaveTask.getStatus() != AsyncTask.Status.FINISHED) {
			mSaveTask.cancel(true);
		}
		mSaveTask = new SaveTask(data, append);
		mSaveTask.execute();
	}

	/**
	 * Reads box, type and month when doInBackground runs, not when the task is created, so a month
	 * change in between saves under the new month. A successful write reloads the local list.
	 */
	private class SaveTask extends AsyncTask<Void, Void, Boolean> {

		private boolean mAppend;
		private List<OutSmsTask> mData;

		public SaveTask(List<OutSmsTask> data, boolean append) {
			mData = data;
			mAppend = append;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return getDataSource().insertOutSms(getAccountName(), mSmsBox,
					mSmsType, mMonth, mData, mAppend);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (!isCancelled()) {
				if (result)
					loadLocalSms();
			}
		}
	}

	/**
	 * Uses the saved rows only to show or hide the empty label.
	 */
	private class LoadTask extends
			AsyncTask<Void, Void, List<LocalOutSmsMeta>> {

		@Override
		protected List<LocalOutSmsMeta> doInBackground(Void... params) {
			return getDataSource().getOutSms(getAccountName(), mSmsBox, mMonth,
					mSmsType);
		}

		@Override
		protected void onPostExecute(List<LocalOutSmsMeta> result) {
			if (!isCancelled()) {
				// Assumes getOutSms returns a list rather than null.
				if (result.size() == 0) {
					mEmpty.setVisibility(View.VISIBLE);
				} else {
					mEmpty.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Holds the list passed in by reference, so rows appended to mLists appear after
	 * notifyDataSetChanged.
	 */
	class OutSmsAdapter extends BaseAdapter {
		List<OutSmsTask> lists;

		public OutSmsAdapter(List<OutSmsTask> lists) {
			this.lists = lists;
		}

		/**
		 * Returns the msg_id of the last item, or null for an empty list. getMinSmsId turns it
		 * into the paging cursor, or 0.
		 */
		public String getLastSmsId() {
			int size = lists.size();
			return size > 0 ? lists.get(size - 1).getMsg_id() : null;
		}

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public OutSmsTask getItem(int position) {
			return lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses the row view and its ViewHolder when one is supplied. Click handlers are set
		 * again on each bind, so they use this row's position.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.send_sms_list_item, null);
				holder = new ViewHolder();
				holder.itemLLView = convertView
						.findViewById(R.id.send_sms_item_ll);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.send_item_name_tv);
				holder.dateView = (TextView) convertView
						.findViewById(R.id.send_item_time_tv);
				holder.contentView = (TextView) convertView
						.findViewById(R.id.send_item_content_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Shows the recipient count from getCnt inside a send-to-N-people label.
			holder.nameView.setText("发送" + lists.get(position).getCnt() + "人");
			holder.dateView.setText(lists.get(position).getTimestamp());
			holder.contentView.setText(lists.get(position).getContent());
			holder.itemLLView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							OutSmsDetailActivity.class);
					OutSmsTask ost = getItem(position);
					Bundle mBundle = new Bundle();
					// Putting the row under EXTRAS_OUTSMS as a Serializable requires OutSmsTask to
					// implement Serializable.
					mBundle.putSerializable(EXTRAS_OUTSMS, ost);
					intent.putExtras(mBundle);
					startActivity(intent);
				}
			});
			// Final copy so the long-press handler can reach this row's content view. The copied
			// text is whatever that view shows when the item is chosen.
			final ViewHolder holder1 = holder;
			holder.itemLLView
					.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							final CustomDialog cd = new CustomDialog(mContext);
							cd.setTitle(R.string.text_operate_info);
							cd.setItems(getResources().getStringArray(
									R.array.text_copy),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Entry 0 of R.array.text_copy copies the content. Any
											// other entry only closes the dialog.
											switch (which) {
											case 0:
												ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
												clipboardManager
														.setText(holder1.contentView
																.getText()
																.toString());
												UIUtilities
														.showToast(mContext,
																"已经复制到剪贴板");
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
			return convertView;
		}

		class ViewHolder {
			public View itemLLView;
			public TextView nameView;
			public TextView dateView;
			public TextView contentView;
		}

	}

	/**
	 * Holds the most recent count task, so updateSmsCountdelta can avoid starting a second one
	 * while the first is still running.
	 */
	private updateSmsCountdelta smscounttask;

	/**
	 * Compares the stored old counts with the latest counts for the current calendar month, not
	 * mMonth, and writes the old counts back. Any exception skips the save. onPostExecute then
	 * always reports code 60 to the task manager.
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
				int readedcount = 0;

				// For parents, the count for the message type is compared and then copied from
				// latest to old. The compare result is added to the home message count.
				if (isParent()) {
					switch (mSmsType) {
					case 10:
						readedcount = SmsCountUtils.compare(
								old.getHomework_count(),
								lasted.getHomework_count());
						old.setHomework_count(lasted.getHomework_count());
						break;
					case 3:
						readedcount = SmsCountUtils.compare(
								old.getRemark_count(), lasted.getRemark_count());
						old.setRemark_count(lasted.getRemark_count());
						break;
					case 2:
						readedcount = SmsCountUtils.compare(
								old.getNotice_count(), lasted.getNotice_count());
						old.setNotice_count(lasted.getNotice_count());
						break;
					case 4:
						readedcount = SmsCountUtils
								.compare(old.getScore_count(),
										lasted.getScore_count());
						old.setScore_count(lasted.getScore_count());
						break;
					default:
						// Type fallback: only box 7 updates the safe-message count. For any other
						// box, readedcount stays 0 and the home count is unchanged.
						if (mSmsBox == 7) {
							readedcount = SmsCountUtils.compare(old
									.getSafemsg_count(), lasted
									.getSafemsg_count());
							old.setSafemsg_count(lasted.getSafemsg_count());
						}
						break;
					}
					old.setHomemsg_count(old.getHomemsg_count() + readedcount);
				} else if (isTeacher()) {
					// For teachers, boxes 1 and 4 copy the latest home or job count into old.
					// Other boxes save old as it was read.
					switch (mSmsBox) {
					case 1:
						old.setHomemsg_count(lasted.getHomemsg_count());
						break;
					case 4:
						old.setJobmsg_count(lasted.getJobmsg_count());
						break;
					default:
						break;
					}
				}
				SmsCountUtils.getinstance(getApplicationContext()).setCountOld(
						false, getAccountName(),
						DateUtils.getSmsMonthRequestFormat(Calendar
								.getInstance()), old);
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			getTaskManager().updateResult(this, 60,
					null, true);
		}

	}

	/**
	 * Starts a new task unless the current one is running. A finished or pending task is replaced.
	 */
	void updateSmsCountdelta() {
		if (smscounttask == null
				|| smscounttask.getStatus() != AsyncTask.Status.RUNNING) {
			smscounttask = new updateSmsCountdelta();
			smscounttask.execute();
		}
	}

}
