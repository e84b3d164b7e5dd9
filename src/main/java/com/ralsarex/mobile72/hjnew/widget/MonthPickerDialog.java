/*
 * Lets the user pick a year and month inside startYear..endYear. The current choice lives in the
 * single Calendar cal, which every listener reads and changes. The constructor inflates the
 * layout, wires the buttons and the year field's watcher, then calls initData, which creates cal
 * at the current time and, when asked, caps the range at the current month. Plus and minus buttons
 * move cal and rewrite the fields, and rewriting the year field runs year_watcher, which clamps
 * year and month again. The positive button hands cal to the DateWatcher, and both wired buttons
 * close the dialog.
 */
package com.ralsarex.mobile72.hjnew.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;

import java.util.Calendar;

public class MonthPickerDialog extends Dialog implements DialogInterface {
    /**
     * The selected year and month, shared by all listeners. initData assigns it before any field
     * text is set, because setting year_display's text runs year_watcher, which reads it.
     */
    private Calendar cal;
    private int startYear = 2000;
    private int endYear = 2100;
    /**
     * Last selectable month as a zero-based Calendar.MONTH value, so 11 is December; it is only
     * checked together with endYear.
     */
    private int endmonth = 11;
    /**
     * Indexed directly by Calendar.MONTH, 0 to 11, to get the label shown in month_display.
     */
    public static String[] months = { "1月", "2月", "3月", "4月", "5月",
            "6月", "7月", "8月", "9月", "10月", "11月", "12月", };
    private EditText month_display;
    private EditText year_display;
    private ImageButton month_plus;
    private ImageButton month_minus;
    private ImageButton year_plus;
    private ImageButton year_minus;
    private Button mPositiveButton;
    private Button mNegativeButton;
    private Button mNeutralButton;
    private TextView mTitleView;
    private Context mContext;

    View.OnClickListener year_plus_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                year_display.requestFocus();
                // Stops at endYear instead of wrapping. The setText below still runs, and through
                // year_watcher it pulls the month back to endmonth when the year is endYear.
                if (cal.get(Calendar.YEAR) < endYear) {
                    cal.add(Calendar.YEAR, 1);
                }
                year_display.setText(String.valueOf(cal.get(Calendar.YEAR)));
            } catch (Exception ex) {
            }

        }

    };
    View.OnClickListener year_minus_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                year_display.requestFocus();
                // Wraps around to the last year once the first year is reached
                if (cal.get(Calendar.YEAR) <= startYear) {
                    // Jumping to endYear keeps the month; the setText that follows runs
                    // year_watcher, which clamps the month to endmonth if needed.
                    cal.set(Calendar.YEAR, endYear);
                } else {
                    cal.add(Calendar.YEAR, -1);
                }
                year_display.setText(String.valueOf(cal.get(Calendar.YEAR)));

            } catch (Exception ex) {
            }

        }

    };
    View.OnClickListener month_plus_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // At the last allowed month the click does nothing. Otherwise Calendar rolls
                // December into January of the next year, so the year field is rewritten too.
                if (cal.get(Calendar.YEAR) == endYear
                        && cal.get(Calendar.MONTH) == endmonth) {
                } else {
                    cal.add(Calendar.MONTH, 1);
                    month_display
                            .setText(months[cal.get(Calendar.MONTH)] + "");
                    year_display.setText(String.valueOf(cal.get(Calendar.YEAR)));
                }

            } catch (Exception ex) {
            }

        }

    };
    View.OnClickListener month_minus_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                Log.e("选择====YUE", cal.get(Calendar.MONTH) + "========================");
                // From January this moves to December of the previous year, so the year field is
                // refreshed as well. January of startYear stays where it is.
                if (cal.get(Calendar.YEAR) > startYear
                        || cal.get(Calendar.MONTH) > Calendar.JANUARY) {
                    cal.add(Calendar.MONTH, -1);
                }
                Log.e("选择====YUE", "2" + "========================");
                Log.e("选择====YUE", months[cal.get(Calendar.MONTH)] + "");
                month_display.setText(months[cal.get(Calendar.MONTH)] + "");
                year_display.setText(String.valueOf(cal.get(Calendar.YEAR)));
                Log.e("选择日期", months[cal.get(Calendar.MONTH)] + "");
                Log.e("选择日期", String.valueOf(cal.get(Calendar.YEAR)));

            } catch (Exception ex) {
            }

        }

    };

    TextWatcher year_watcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Clamp a fully typed year into the allowed range
                if (s.toString().length() == 4) {
                    // Non-digit text makes parseInt throw; the exception is swallowed and cal
                    // keeps its year. Replacing the text re-enters this method with an in-range
                    // year, so the nested pass takes the else branch: typing 2150 with endYear
                    // 2100 sets 2100, rewrites the field to "2100", then the nested call clamps
                    // the month.
                    int inputyear = Integer.parseInt(s.toString());
                    if (inputyear > endYear) {
                        cal.set(Calendar.YEAR, endYear);
                        s.replace(0, s.length(), String.valueOf(endYear));
                    } else if (inputyear < startYear) {
                        cal.set(Calendar.YEAR, startYear);
                        s.replace(0, s.length(), String.valueOf(startYear));
                    } else {
                        cal.set(Calendar.YEAR, inputyear);
                        setmonthdisaly();

                    }
                }
            } catch (Exception ex) {
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }
    };

    public MonthPickerDialog(Context context, boolean isnostart) {
        super(context, R.style.CustomDialog);
        // Must come before setContentView, since Android only accepts window features before
        // content is added.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        mContext = context;
        setContentView(R.layout.dialog_monthpicker);

        mTitleView = (TextView) findViewById(R.id.title);

        mPositiveButton = (Button) findViewById(R.id.upfilebtn);
        mNegativeButton = (Button) findViewById(R.id.button2);
        mNeutralButton = (Button) findViewById(R.id.button3);

        this.setCanceledOnTouchOutside(true);

        // Both handled buttons end in dismiss; only the positive one reports the date.
        mPositiveButton.setOnClickListener(mButtonHandler);
        mNegativeButton.setOnClickListener(mButtonHandler);

        month_plus = (ImageButton) findViewById(R.id.month_plus);
        month_plus.setOnClickListener(month_plus_listener);
        month_display = (EditText) findViewById(R.id.month_display);
        month_minus = (ImageButton) findViewById(R.id.month_minus);
        month_minus.setOnClickListener(month_minus_listener);
        year_plus = (ImageButton) findViewById(R.id.year_plus);
        year_plus.setOnClickListener(year_plus_listener);
        year_display = (EditText) findViewById(R.id.year_display);
        year_display.addTextChangedListener(year_watcher);
        year_minus = (ImageButton) findViewById(R.id.year_minus);
        year_minus.setOnClickListener(year_minus_listener);

        // Runs last because the fields it writes, and the watcher their text triggers, need every
        // view above to be found first.
        initData(isnostart);
    }

    private void initData(boolean isnostart) {
        cal = Calendar.getInstance();
        month_display.setText(months[cal.get(Calendar.MONTH)] + "");
        year_display.setText(String.valueOf(cal.get(Calendar.YEAR)));
        // Limit the selectable range to the current month
        if (isnostart) {
            endYear = cal.get(Calendar.YEAR);
            endmonth = cal.get(Calendar.MONTH);
        }
        // The four-character limit matches year_watcher, which only acts on exactly four
        // characters.
        InputFilter[] filterArray_year = new InputFilter[1];
        filterArray_year[0] = new InputFilter.LengthFilter(4);
        year_display.setFilters(filterArray_year);
    }

    /**
     * Pulls the month back to endmonth when cal sits in endYear past it, then shows the month.
     * With endmonth 5 and cal in October of endYear, the month becomes 5, shown as "6月".
     */
    private void setmonthdisaly() {
        if (cal.get(Calendar.YEAR) == endYear) {
            if (cal.get(Calendar.MONTH) > endmonth) {
                cal.set(Calendar.MONTH, endmonth);
            }
        }
        month_display.setText(months[cal.get(Calendar.MONTH)] + "");
    }

    public interface DateWatcher {
        /**
         * @param date
         *            the selected year and month
         */
        void onDateChanged(Calendar date);
    }

    DateWatcher mDateWatcher = null;

    /**
     * Returns the dialog so the call can be chained; with no watcher the positive button only
     * closes the dialog.
     */
    public MonthPickerDialog setDateWatcher(DateWatcher datewatcher) {

        this.mDateWatcher = datewatcher;
        return this;
    };

    private View.OnClickListener mButtonHandler = new View.OnClickListener() {
        public void onClick(View v) {
            // The watcher receives cal itself, the same object this dialog keeps changing, not a
            // copy.
            if (v == mPositiveButton) {
                if (mDateWatcher != null)
                    mDateWatcher.onDateChanged(cal);
            }

            dismiss();
        }
    };
}
