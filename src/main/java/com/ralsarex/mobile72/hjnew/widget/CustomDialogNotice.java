/*
 * Shows a CustomDialog-styled Dialog whose layout holds a list and a single confirm button inside
 * an animatable container, all looked up once in the constructor. Callers fill the list through
 * setAdapter and wire the button through setPositiveButton, chaining the returned instance. start
 * plays an Effectstype animation on the container.
 */
package com.ralsarex.mobile72.hjnew.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.widget.dialog.BaseEffects;
import com.ralsarex.mobile72.hjnew.widget.dialog.Effectstype;

public class CustomDialogNotice {

	private Context mContext;
	private ListView mListView;
	private TextView messageTv;
	private Dialog mDialog;
	private Button mButton;
	/**
	 * Static and shared by every instance. A value of -1 leaves the animator's own duration in
	 * place.
	 */
	private static int mDuration = -1;

	private LinearLayout mCustomViewLL;

	public CustomDialogNotice(Context context) {
		this(context, false);
	}

	/**
	 * When isSystem is true the dialog is shown as a system alert window,
	 * which requires the SYSTEM_ALERT_WINDOW permission.
	 * 
	 * @param context
	 * @param isSystem
	 */
	public CustomDialogNotice(Context context, boolean isSystem) {
		mDialog = new Dialog(context, R.style.CustomDialog);
		if (isSystem) {
			// The window type is switched before the dialog can be shown.
			mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		mContext = context;

		// Runs last so that the list and button fields exist before any setter touches them.
		onCreate();
	}

	public void show() {
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}

	public void dismiss() {
		// The isShowing check makes repeated dismiss calls harmless.
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	public Dialog getDialog() {
		return mDialog;
	}

	public CustomDialogNotice setCanceledOnTouchOutside(boolean cancel) {
		mDialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public CustomDialogNotice setCancelable(boolean cancel) {
		mDialog.setCancelable(cancel);
		return this;
	}

	public CustomDialogNotice setOnCancelListener(DialogInterface.OnCancelListener listener) {
		mDialog.setOnCancelListener(listener);
		return this;
	}

	public CustomDialogNotice setOnDismissListener(DialogInterface.OnDismissListener listener) {
		mDialog.setOnDismissListener(listener);
		return this;
	}

	public View findViewById(int id) {
		return mDialog.findViewById(id);
	}

	protected Context getContext() {
		return mDialog.getContext();
	}

	protected void onCreate() {
		// findViewById only works after setContentView, and each cast fails if the layout gives
		// that id another view type.
		mDialog.setContentView(R.layout.custom_dialog_notice);
		mCustomViewLL = (LinearLayout) findViewById(R.id.custom_notice_ll);
		mListView = (ListView) findViewById(R.id.custom_otice_task_listView1);
		mButton = (Button) findViewById(R.id.custon_notice_imageBtn);
	}

	public CustomDialogNotice setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
		// Resolves the string through the dialog's own context, then reuses the text overload.
		setPositiveButton(getContext().getString(resId), listener);
		return this;
	}

	public Window getWindow() {
		return mDialog.getWindow();
	}

	public CustomDialogNotice setPositiveButton(CharSequence positiveBtnText,
			final DialogInterface.OnClickListener listener) {
		mButton.setText(positiveBtnText);

		mButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The listener always receives 0, since this layout wires no second button. A
					// non-null listener is responsible for closing the dialog, and a null one
					// makes the button simply dismiss it.
					listener.onClick(mDialog, 0);
				} else {
					dismiss();
				}
			}
		});

		return this;
	}

	public CustomDialogNotice setAdapter(BaseAdapter adapter) {
		// The list shows whatever rows the adapter supplies. Swapping the adapter replaces every
		// row.
		mListView.setAdapter(adapter);
		return this;
	}

	public void start(Effectstype effectstype) {
		BaseEffects animator = effectstype.getAnimator();
		if (mDuration != -1) {
			// A stored -200 is applied as 200. Only the exact value -1 skips setDuration.
			animator.setDuration(Math.abs(mDuration));
		}
		animator.start(mCustomViewLL);
	}
}
