/*
 * Shows a month calendar of sign-in days and a sign-in button. onCreate builds the views, and
 * building them asks the task manager for the marked dates of the current month; onCreate then
 * asks for today's sign-in state. The answers to both requests, and the answer to a sign-in
 * request, come back through onUpdate keyed by a request code. The list field holds the dates
 * currently marked, and the button is greyed out and made unclickable once the state says today is
 * done.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolListActivity;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.ListSigninDatesResult;
import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.utils.UIUtilities;
import com.ralsarex.mobile72.hjnew.widget.KCalendar;

import java.util.ArrayList;
import java.util.List;

public class SigninCalendarActivity extends SchoolListActivity implements View.OnClickListener {

	public static final int SIGNIN_STATE_SIGNIN = 1;
	public static final int SIGNIN_STATE_SIGNIN_YET = 30;
	private static int SIGNIN_STATE_CLOSE = -1;

	/**
	 * Static, so the last known state is shared by every instance of the activity; it starts at
	 * the closed value until an IS_SIGNIN answer arrives.
	 */
	private static int signinState = SIGNIN_STATE_CLOSE;

	private KCalendar calendar;
	private TextView bottom_tv;
	private Button mSigninBtn;
	private RelativeLayout ll_popupLayout;
	/**
	 * The month on screen when the view was built; onCalendarDateChanged compares against it to
	 * decide which months to fetch.
	 */
	private int year_now;
	private int month_now;

	private String date = null;
	private List<String> list = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signin_calendar);
		initView();
		// The progress bar stays up until the IS_SIGNIN answer reaches onUpdate.
		showProgressBar(true);
		getTaskManager().isSignin(); // 获取当前的签到状态；并进行UI显示;

		setTitle(getResources().getString(R.string.my_signin));
	}

	private void initView() {
		mSigninBtn = (Button) findViewById(R.id.signin_button1);
		mSigninBtn.setOnClickListener(this);

		final TextView calendar_month = (TextView) findViewById(R.id.calendar_month);
		calendar = (KCalendar) findViewById(R.id.popupwindow_calendar);
		calendar.setVisibility(View.VISIBLE);
		bottom_tv = (TextView) findViewById(R.id.bottom_divider_tv);
		bottom_tv.setVisibility(View.VISIBLE);
		ll_popupLayout = (RelativeLayout) findViewById(R.id.date_relativelayout);
		ll_popupLayout.setVisibility(View.VISIBLE);
		year_now = calendar.getCalendarYear();
		month_now = calendar.getCalendarMonth();
		calendar_month.setText(calendar.getCalendarYear() + "年"
				+ calendar.getCalendarMonth() + "月");
		// date starts null, so this branch runs only if it holds a value before initView; the year
		// is the text before the first hyphen and the month is the text between the first and last
		// hyphen.
		if (date != null) {
			int years = Integer.parseInt(date.substring(0, date.indexOf("-")));
			int month = Integer.parseInt(date.substring(date.indexOf("-") + 1,
					date.lastIndexOf("-")));
			calendar_month.setText(years + "年" + month + "月");
			calendar.showCalendar(years, month);
			calendar.setCalendarDayBgColor(date, R.drawable.calendar_date_focused);
		}
		// Fetches the marked days for the month on screen; the reply arrives as code 224 in
		// onUpdate.
		getTaskManager().getSignDates(String.valueOf(calendar.getCalendarYear()),
				String.valueOf(calendar.getCalendarMonth()));

		calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
			@Override
			public void onCalendarClick(int row, int col, String dateFormat) {
				int month = Integer.parseInt(dateFormat.substring(
						dateFormat.indexOf("-") + 1,
						dateFormat.lastIndexOf("-")));

				// A click on a day from a neighbouring month pages the calendar there; the -11
				// case covers the year boundary, e.g. month 1 shown and a day of month 12 clicked
				// gives 1 - 12 = -11, so it goes back.
				if (calendar.getCalendarMonth() - month == 1// 跨年跳转
						|| calendar.getCalendarMonth() - month == -11) {
					calendar.lastMonth();

				} else if (month - calendar.getCalendarMonth() == 1 // 跨年跳转
						|| month - calendar.getCalendarMonth() == -11) {
					calendar.nextMonth();

				}
			}
		});
		calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
			@Override
			public void onCalendarDateChanged(int year, int month) {
				calendar_month.setText(year + "年" + month + "月");
				// Only months before the starting one are fetched; e.g. starting at month 5,
				// moving to 4 of the same year fetches and moving to 6 does not, and the starting
				// month itself was already fetched in initView.
				if (year_now > year || (year_now == year && month_now > month)) {
					getTaskManager().getSignDates(String.valueOf(year),
							String.valueOf(month));
				}
			}
		});

		RelativeLayout popupwindow_calendar_last_month = (RelativeLayout) findViewById(R.id.popupwindow_calendar_last_month);
		popupwindow_calendar_last_month
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						calendar.lastMonth();
					}
				});
		RelativeLayout popupwindow_calendar_next_month = (RelativeLayout) findViewById(R.id.popupwindow_calendar_next_month);
		popupwindow_calendar_next_month
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						calendar.nextMonth();
					}
				});

	}

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		super.onUpdate(what, data, successed);
		Log.e("what", what + "*****");
		if (what == IS_SIGNIN) {
			if (data instanceof Result) {
				Result res = (Result) data;
				signinState = res.getResult();
				Log.e("signinState", res.getResult()+"");
					// 未签到
				if (res.getResult() == 3) {
					if(!res.getExtras().equals("未签到")){
					}
				}else{
					mSigninBtn.setClickable(false);
					mSigninBtn.setText("今日已签到");
					mSigninBtn.setTextColor(getResources().getColor(
							R.color.gray_dark));
					mSigninBtn.setBackgroundColor(getResources().getColor(
							R.color.gray_light));
				}

			}
			// Runs for any IS_SIGNIN reply, even when data is not a Result, so the progress bar
			// from onCreate is cleared.
			showProgressBar(false);
		}
		if (what == 217 && successed) {
			signinState = SigninCalendarActivity.SIGNIN_STATE_SIGNIN_YET;
			UIUtilities.showToast(this, "签到成功");
			String today = calendar.format(calendar.getThisday());

			// Appends today to the dates last loaded and re-marks them, so the new day shows
			// without another fetch.
			list.add(today);
			calendar.addMarks(list, 0);
			mSigninBtn.setClickable(false);
			mSigninBtn.setText("今日已签到");
			mSigninBtn.setTextColor(getResources().getColor(R.color.gray_dark));
			mSigninBtn.setBackgroundColor(getResources().getColor(
					R.color.gray_light));
		}

		if (what == 224
				&& data instanceof ListSigninDatesResult) {
			ListSigninDatesResult result = (ListSigninDatesResult) data;
			// Replaces rather than merges, so list holds only the most recently fetched month.
			list = result.getSignDates();
			calendar.addMarks(list, 0);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.signin_button1: // 签到;
			{
			UIUtilities.showToast(this, "签到");
			getTaskManager().signin("快捷签到", 2);
		}
			break;
		}
	}

}
