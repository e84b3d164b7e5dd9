package com.ralsarex.mobile72.hjnew.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Month calendar: a row of week day names (Sunday first) over six weeks of days. The first week
 * holds the 1st of the shown month, and days of the neighbouring months fill the rest in grey.
 * Dates are "yyyy-MM-dd" strings and months run from 1 to 12. It opens on today's month.
 */
public class KCalendar extends LinearLayout {
	private static final String[] WEEK_NAMES = { "日", "一", "二", "三", "四", "五", "六" };
	private static final int ROWS = 6;

	private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	private int mYear;
	private int mMonth;
	private TextView[][] mCells = new TextView[ROWS][7];
	private String[][] mDates = new String[ROWS][7];
	/** Background of each marked date. */
	private Map<String, Integer> mMarks = new HashMap<String, Integer>();
	/** Backgrounds set for single dates; they win over marks. */
	private Map<String, Integer> mDayBgs = new HashMap<String, Integer>();
	private OnCalendarClickListener mOnCalendarClickListener;
	private OnCalendarDateChangedListener mOnCalendarDateChangedListener;

	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int col, String dateFormat);
	}

	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		int cellHeight = (int) (40 * getResources().getDisplayMetrics().density);
		addView(createRow(-1, cellHeight));
		for (int row = 0; row < ROWS; row++) {
			addView(createRow(row, cellHeight));
		}
		Calendar today = Calendar.getInstance();
		showCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
	}

	/**
	 * Row -1 is the week day names; rows 0 to 5 are the day cells.
	 */
	private LinearLayout createRow(final int row, int cellHeight) {
		LinearLayout line = new LinearLayout(getContext());
		for (int col = 0; col < 7; col++) {
			TextView cell = new TextView(getContext());
			cell.setGravity(Gravity.CENTER);
			if (row < 0) {
				cell.setText(WEEK_NAMES[col]);
			} else {
				mCells[row][col] = cell;
				final int c = col;
				cell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mOnCalendarClickListener != null) {
							mOnCalendarClickListener.onCalendarClick(row, c, mDates[row][c]);
						}
					}
				});
			}
			line.addView(cell, new LinearLayout.LayoutParams(0, cellHeight, 1));
		}
		return line;
	}

	public void showCalendar(int year, int month) {
		mYear = year;
		mMonth = month;
		Calendar day = Calendar.getInstance();
		day.clear();
		day.set(year, month - 1, 1);
		day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < 7; col++) {
				TextView cell = mCells[row][col];
				String date = format(day.getTime());
				mDates[row][col] = date;
				cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
				cell.setTextColor(day.get(Calendar.MONTH) == month - 1 ? Color.BLACK : Color.GRAY);
				Integer bg = mDayBgs.get(date);
				if (bg == null) {
					bg = mMarks.get(date);
				}
				cell.setBackgroundResource(bg != null ? bg : 0);
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
	}

	public int getCalendarYear() {
		return mYear;
	}

	public int getCalendarMonth() {
		return mMonth;
	}

	public void lastMonth() {
		if (mMonth == 1) {
			changeMonth(mYear - 1, 12);
		} else {
			changeMonth(mYear, mMonth - 1);
		}
	}

	public void nextMonth() {
		if (mMonth == 12) {
			changeMonth(mYear + 1, 1);
		} else {
			changeMonth(mYear, mMonth + 1);
		}
	}

	private void changeMonth(int year, int month) {
		showCalendar(year, month);
		if (mOnCalendarDateChangedListener != null) {
			mOnCalendarDateChangedListener.onCalendarDateChanged(year, month);
		}
	}

	/**
	 * Marks the dates with the drawable id as their background; id 0 takes the default mark,
	 * calendar_bg_tag. Earlier marks stay.
	 */
	public void addMarks(List<String> dates, int id) {
		for (String date : dates) {
			mMarks.put(date, id != 0 ? id : R.drawable.calendar_bg_tag);
		}
		showCalendar(mYear, mMonth);
	}

	public void setCalendarDayBgColor(String date, int resId) {
		mDayBgs.put(date, resId);
		showCalendar(mYear, mMonth);
	}

	public void setOnCalendarClickListener(OnCalendarClickListener listener) {
		mOnCalendarClickListener = listener;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
		mOnCalendarDateChangedListener = listener;
	}

	public Date getThisday() {
		return new Date();
	}

	public String format(Date date) {
		return mFormat.format(date);
	}
}
