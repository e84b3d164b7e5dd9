package com.ralsarex.mobile72.hjnew.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.widget.dialog.BaseEffects;
import com.ralsarex.mobile72.hjnew.widget.dialog.Effectstype;

/**
 * Wraps a Dialog with the custom_dialog_layout layout: a title, a message, a progress line, a
 * list, a custom view and two buttons, each part hidden until its setter runs. Setters return
 * this so calls can be chained, and the dialog is shown only through show().
 */
public class CustomDialog {

	private Dialog mDialog;

	private LinearLayout mContentLL;
	private TextView mTitleTv;
	private TextView mMessageTv;
	private View mProgressContainer;
	private TextView mProgressMessageTv;
	private ListView mListView;
	private ViewGroup mCustomViewContainer;
	private View mButtonsContainer;
	private Button mPositiveButton;
	private Button mNegativeButton;

	public CustomDialog(Context context) {
		this(context, false);
	}

	/**
	 * When isSystem is true the dialog is shown as a system alert window, which requires the
	 * SYSTEM_ALERT_WINDOW permission.
	 */
	public CustomDialog(Context context, boolean isSystem) {
		mDialog = new Dialog(context, R.style.CustomDialog);
		if (isSystem) {
			mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		mDialog.setContentView(R.layout.custom_dialog_layout);
		mContentLL = (LinearLayout) findViewById(R.id.dialog_ll);
		mTitleTv = (TextView) findViewById(R.id.dialog_title);
		mMessageTv = (TextView) findViewById(R.id.dialog_content_message_text);
		mProgressContainer = findViewById(R.id.dialog_progress_container);
		mProgressMessageTv = (TextView) findViewById(R.id.dialog_loading_message);
		mListView = (ListView) findViewById(R.id.dialog_content_listview);
		mCustomViewContainer = (ViewGroup) findViewById(R.id.dialog_custom_view_container);
		mButtonsContainer = findViewById(R.id.dialog_buttons_container);
		mPositiveButton = (Button) findViewById(R.id.dialog_button1);
		mNegativeButton = (Button) findViewById(R.id.dialog_button2);
	}

	public void show() {
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}

	public void dismiss() {
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	public Dialog getDialog() {
		return mDialog;
	}

	public Window getWindow() {
		return mDialog.getWindow();
	}

	public View findViewById(int id) {
		return mDialog.findViewById(id);
	}

	private Context getContext() {
		return mDialog.getContext();
	}

	public CustomDialog setCancelable(boolean cancel) {
		mDialog.setCancelable(cancel);
		return this;
	}

	public CustomDialog setCanceledOnTouchOutside(boolean cancel) {
		mDialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public CustomDialog setOnCancelListener(DialogInterface.OnCancelListener listener) {
		mDialog.setOnCancelListener(listener);
		return this;
	}

	public CustomDialog setTitle(int resId) {
		return setTitle(getContext().getString(resId));
	}

	public CustomDialog setTitle(CharSequence title) {
		mTitleTv.setText(title);
		mTitleTv.setVisibility(View.VISIBLE);
		return this;
	}

	public CustomDialog setMessage(int resId) {
		return setMessage(getContext().getString(resId));
	}

	public CustomDialog setMessage(CharSequence message) {
		mMessageTv.setText(message);
		mMessageTv.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * Shows a spinning progress bar beside the message.
	 */
	public CustomDialog setProgressMessage(CharSequence message) {
		mProgressMessageTv.setText(message);
		mProgressContainer.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * The layout is inflated at once, so its views can be looked up through findViewById right
	 * after this call.
	 */
	public CustomDialog setCustomView(int layoutResId) {
		LayoutInflater.from(getContext()).inflate(layoutResId, mCustomViewContainer, true);
		mCustomViewContainer.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * A click reports the item's position. With a listener the dialog stays open unless the
	 * listener dismisses it; without one the click only closes the dialog.
	 */
	public CustomDialog setItems(CharSequence[] items, final DialogInterface.OnClickListener listener) {
		mListView.setAdapter(new ArrayAdapter<CharSequence>(getContext(),
				R.layout.custom_dialog_list_item, items));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onClick(listener, position);
			}
		});
		mListView.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * Lists the array with checkedItem ticked. A click moves the tick, which
	 * getSingleChoicePosition reads, and reports the position to the listener if there is one.
	 */
	public CustomDialog setSingleChoiceItems(int itemsId, int checkedItem,
			final DialogInterface.OnClickListener listener) {
		mListView.setAdapter(new ArrayAdapter<CharSequence>(getContext(),
				R.layout.custom_dialog_list_single_choice_item,
				getContext().getResources().getTextArray(itemsId)));
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mListView.setItemChecked(checkedItem, true);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					listener.onClick(mDialog, position);
				}
			}
		});
		mListView.setVisibility(View.VISIBLE);
		return this;
	}

	public int getSingleChoicePosition() {
		return mListView.getCheckedItemPosition();
	}

	public CustomDialog setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
		return setPositiveButton(getContext().getString(resId), listener);
	}

	/**
	 * The button reports DialogInterface.BUTTON_POSITIVE. With a listener, closing the dialog is
	 * the listener's job; without one the button only closes it.
	 */
	public CustomDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		setButton(mPositiveButton, text, listener, DialogInterface.BUTTON_POSITIVE);
		return this;
	}

	public CustomDialog setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
		return setNegativeButton(getContext().getString(resId), listener);
	}

	/**
	 * Like setPositiveButton, reporting DialogInterface.BUTTON_NEGATIVE.
	 */
	public CustomDialog setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		setButton(mNegativeButton, text, listener, DialogInterface.BUTTON_NEGATIVE);
		return this;
	}

	private void setButton(Button button, CharSequence text,
			final DialogInterface.OnClickListener listener, final int which) {
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomDialog.this.onClick(listener, which);
			}
		});
		button.setVisibility(View.VISIBLE);
		mButtonsContainer.setVisibility(View.VISIBLE);
	}

	private void onClick(DialogInterface.OnClickListener listener, int which) {
		if (listener != null) {
			listener.onClick(mDialog, which);
		} else {
			dismiss();
		}
	}

	public void start(Effectstype effectstype) {
		BaseEffects animator = effectstype.getAnimator();
		animator.start(mContentLL);
	}
}
