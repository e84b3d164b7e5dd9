package com.ralsarex.mobile72.hjnew.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;

/**
 * 附带有一个流程特别标准的标题栏的Activity， 方便快速定制
 */
public class DecorTitleActivity extends BaseActivity {

	public static final String EXTRAS_LEFT_VIEW_NAME = "leftViewName";

	protected TextView centerView;

	protected TextView leftView;

	protected Button rightButton;

	protected TextView rightViewText;

	protected TextView rightViewText2;

	/**
	 * Static, so it holds the button of the activity last resumed or set up. The static
	 * setMoreButton acts on that button, not on the caller's own title bar.
	 */
	protected static ImageButton moreImageButton;

	private ImageButton ownMoreButton;

	protected ViewGroup vg;

	protected RadioButton radioButton0;

	protected RadioButton radioButton1;

	protected RadioGroup radioGroup;

	protected LinearLayout alertView;

	/**
	 * Runs after every setContentView. Every view is optional: the title views are set up only
	 * when the layout has commen_title.
	 */
	private void init(Intent intent) {
		alertView = (LinearLayout) findViewById(R.id.banner_networkalert_ll);
		if (alertView != null) {
			alertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the network banner opens the system Wi-Fi settings.
					Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
					startActivity(intent);
				}
			});
		}
		vg = (ViewGroup) findViewById(R.id.commen_title);
		if (vg != null) {
			onCreateLeftView();
			onCreateCenterView();
			onCreateRightView();
			onCreateMoreView();
			ownMoreButton = moreImageButton;
			onCreateRadioGroupView();
			setLeftViewName(intent);
		}
	}

	/**
	 * Does nothing when the layout has no network banner.
	 */
	public void toggleAlertView(boolean show) {
		if (alertView != null) {
			alertView.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	public void refreshNetworkAlertView() {

		toggleAlertView(!SchoolApp.getInstance().isNetworkAvailable());

	}

	public View onCreateCenterView() {
		centerView = (TextView) findViewById(R.id.title_name);
		if (centerView != null) {
			centerView.setSelected(true);
		}
		return centerView;
	}

	public View onCreateLeftView() {
		leftView = (TextView) findViewById(R.id.title_btn_left);
		if (leftView != null) {
			leftView.setOnClickListener(mBackListener);
		}
		return leftView;
	}

	public View onCreateRightView() {
		rightViewText = (TextView) findViewById(R.id.title_btn_right_text);
		rightViewText2 = (TextView) findViewById(R.id.title_btn_right_text2);
		return rightViewText;
	}

	public View onCreateMoreView() {
		moreImageButton = (ImageButton) findViewById(R.id.title_right_imgbtn1);
		return moreImageButton;
	}

	public View onCreateRadioGroupView() {
		radioGroup = (RadioGroup) findViewById(R.id.title_radiogroup);
		radioButton0 = (RadioButton) findViewById(R.id.title_radio_0);
		radioButton1 = (RadioButton) findViewById(R.id.title_radio_1);

		return radioGroup;
	}

	/**
	 * The return value is ignored by mBackListener, and the activity always finishes.
	 */
	public boolean onBackEvent() {
		finish();
		return false;
	}

	protected View.OnClickListener mBackListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			onBackEvent();
		}

	};

	/**
	 * Both overrides run init, whichever setContentView form a subclass uses. The variant that
	 * takes LayoutParams is not overridden, so it skips init.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		init(getIntent());
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		init(getIntent());
	}

	/**
	 * 设置左边按钮
	 * 
	 * @param resId
	 * @param listener
	 * @hide
	 * @return void
	 */
	public void setLeftButton(int resId, View.OnClickListener listener) {
		// Hides the original left view and swaps leftView to a separate button. A null listener
		// falls back to the back behaviour. Does nothing if no left view was found.
		if (leftView != null) {
			leftView.setVisibility(View.GONE);
			leftView = ((TextView) findViewById(R.id.title_btn_left_button));
			leftView.setVisibility(View.VISIBLE);
			leftView.setText(buttonText(resId));
			if (listener == null) {
				leftView.setOnClickListener(mBackListener);
			} else {
				leftView.setOnClickListener(listener);
			}
		}
	}

	protected void setLeftViewName(Intent intent) {

		if (leftView != null && leftView instanceof TextView) {
			leftView.setText(R.string.back);
		}

	};

	/** The string res names; empty when res is 0 or another kind of resource. */
	private CharSequence buttonText(int res) {
		if (res != 0 && "string".equals(getResources().getResourceTypeName(res))) {
			return getText(res);
		}
		return "";
	}

	/**
	 * 重置右边按钮
	 * 
	 * @hide
	 * @return void
	 */
	public void resetRightButton() {
		if (rightViewText != null && rightViewText2 != null) {
			rightViewText.setVisibility(View.GONE);
			rightViewText2.setVisibility(View.GONE);
		}
	}

	public void setRadioGroupButton(String radioString1, String radioString2,
			OnCheckedChangeListener listener) {

		// The radio buttons are used before the null check, so a layout without them throws
		// NullPointerException.
		radioButton0.setText(radioString1);
		radioButton1.setText(radioString2);
		if (radioGroup != null) {
			radioGroup.setVisibility(View.VISIBLE);
			if (listener != null) {
				radioGroup.setOnCheckedChangeListener(listener);
			}
		}
	}

	/**
	 * 设置右边按钮
	 * 
	 * @param res
	 * @param listener
	 * @hide
	 * @return void
	 */
	public void setRightButton(int res, OnClickListener listener) {
		setRightButton(res, listener, -1);
	}

	/**
	 * 设置右边按钮
	 * 
	 * @param res
	 * @param listener
	 * @param bgId
	 *            背景图片的Id
	 * @hide
	 * @return void
	 */
	public void setRightButton(int res, OnClickListener listener, int bgId) {
		// The first call fills the first right slot, a second call fills the second, and a third
		// throws. The button shows the string res names, or no text when res is not a string (its
		// background then carries the word). bgId of 0 or less keeps the current background. Does
		// nothing unless both views exist.
		if (rightViewText != null && rightViewText2 != null) {
			if (rightViewText2.getVisibility() == View.VISIBLE) {
				throw new UnsupportedOperationException("totle have two button");
			}
			if (rightViewText.getVisibility() == View.VISIBLE) {
				rightViewText2.setVisibility(View.VISIBLE);
				rightViewText2.setText(buttonText(res));
				rightViewText2.setEnabled(true);

				if (bgId > 0) {
					rightViewText2.setBackgroundDrawable(getResources()
							.getDrawable(bgId));
				}

				if (listener != null) {
					rightViewText2.setOnClickListener(listener);
				}

			} else {
				rightViewText.setVisibility(View.VISIBLE);
				rightViewText.setText(buttonText(res));
				rightViewText.setEnabled(true);

				if (bgId > 0) {
					rightViewText.setBackgroundDrawable(getResources()
							.getDrawable(bgId));
				}

				if (listener != null) {
					rightViewText.setOnClickListener(listener);
				}
			}

		}
	}

	/**
	 * 重置更多功能按钮
	 * 
	 * @hide
	 * @return void
	 */
	public void resetMoreButton() {
		if (moreImageButton != null) {
			moreImageButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置更多功能按钮，右边按钮内的图片不能更改
	 * 
	 * @param listener
	 * @hide
	 * @return void
	 */
	public static void setMoreButton(OnClickListener listener) {
		if (moreImageButton != null) {
			moreImageButton.setVisibility(View.VISIBLE);
			if (listener != null) {
				moreImageButton.setOnClickListener(listener);
			}

		}

	}

	/**
	 * 设置标题
	 * 
	 * @param resId
	 * @hide
	 * @return void
	 */
	@Override
	public void setTitle(int resId) {
		// Goes through setTitle(CharSequence), which writes only to centerView.
		setTitle(getString(resId));
	}

	/**
	 * 设置中间按钮
	 * 
	 * @param resId
	 * @param listener
	 * @hide
	 * @return void
	 */
	public void setTitle(int resId, OnClickListener listener) {
		setTitle(getString(resId));
		if (centerView != null) {
			if (listener != null) {
				centerView.setOnClickListener(listener);
			}
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		if (centerView != null) {
			if (centerView instanceof TextView) {
				centerView.setText(title);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		moreImageButton = ownMoreButton;
	}

	@Override
	protected void onDestroy() {
		if (moreImageButton == ownMoreButton) {
			moreImageButton = null;
		}
		ownMoreButton = null;
		super.onDestroy();
	}

}
