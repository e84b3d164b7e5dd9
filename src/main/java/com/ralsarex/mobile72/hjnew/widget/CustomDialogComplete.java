/*
 * Wraps an Android Dialog styled with CustomDialog whose fixed layout is inflated once in the
 * constructor, so the message text, confirm button, close icon and animated container are ready
 * before any setter runs. Setters return this for chaining. setPositiveButton sends both buttons
 * to a single listener, passing 0 for the button and 1 for the close icon, and start plays an
 * Effectstype animation on the container.
 */
package com.ralsarex.mobile72.hjnew.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.widget.dialog.BaseEffects;
import com.ralsarex.mobile72.hjnew.widget.dialog.Effectstype;

public class CustomDialogComplete {

	private Context mContext;
	private ImageButton mCloseButton;
	private TextView messageTv;
	private Dialog mDialog;
	private Button mButton;
	/**
	 * A value of -1 keeps the animator's own duration. The field is static, so every instance of
	 * this class shares it.
	 */
	private static int mDuration = -1;

	private LinearLayout mCustomViewLL;

	public CustomDialogComplete(Context context) {
		this(context, false);
	}

	/**
	 * When isSystem is true the dialog is shown as a system alert window,
	 * which requires the SYSTEM_ALERT_WINDOW permission.
	 * 
	 * @param context
	 * @param isSystem
	 */
	public CustomDialogComplete(Context context, boolean isSystem) {
		mDialog = new Dialog(context, R.style.CustomDialog);
		if (isSystem) {
			// The window type is set here, before the dialog can be shown.
			mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		mContext = context;

		// This must be the constructor's last step. Every view field stays null until onCreate
		// runs, and each setter dereferences those fields.
		onCreate();
	}

	public void show() {
		// The guard means that calling show again while the dialog is visible does nothing.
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

	public CustomDialogComplete setCanceledOnTouchOutside(boolean cancel) {
		mDialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public CustomDialogComplete setCancelable(boolean cancel) {
		mDialog.setCancelable(cancel);
		return this;
	}

	public CustomDialogComplete setOnCancelListener(DialogInterface.OnCancelListener listener) {
		mDialog.setOnCancelListener(listener);
		return this;
	}

	public CustomDialogComplete setOnDismissListener(DialogInterface.OnDismissListener listener) {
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
		// The content view must be set before the lookups below. Each cast throws
		// ClassCastException if its id names a view of another type in this layout.
		mDialog.setContentView(R.layout.custom_dialog_complete);
		mCustomViewLL = (LinearLayout) findViewById(R.id.dialog_complete_ll);
		messageTv = (TextView) findViewById(R.id.dialog_complete_message_tv);
		mButton = (Button) findViewById(R.id.dialog_complete_button1);
		mCloseButton = (ImageButton) findViewById(R.id.custon_task_close_imageView2);
	}

	public CustomDialogComplete setMessage(int resId) {
		messageTv.setText(getContext().getString(resId));
		return this;
	}

	public CustomDialogComplete setMessage(String message) {
		messageTv.setText(message);
		return this;
	}

	public CustomDialogComplete setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
		// The overload's return value is dropped, but both refer to this same instance.
		setPositiveButton(getContext().getString(resId), listener);
		return this;
	}

	public Window getWindow() {
		return mDialog.getWindow();
	}

	public CustomDialogComplete setPositiveButton(CharSequence positiveBtnText,
			final DialogInterface.OnClickListener listener) {
		mButton.setText(positiveBtnText);

		mButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When a listener is given, nothing dismisses the dialog automatically, so the
				// listener must call dismiss itself. With a null listener, both buttons just close
				// the dialog.
				if (listener != null) {
					listener.onClick(mDialog, 0);
				} else {
					dismiss();
				}
			}
		});
		// The close icon only gets a click handler here, so it does nothing until
		// setPositiveButton is called.
		mCloseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(mDialog, 1);
				} else {
					dismiss();
				}
			}
		});
		return this;
	}

	public void start(Effectstype effectstype) {
		BaseEffects animator = effectstype.getAnimator();
		if (mDuration != -1) {
			// Math.abs turns a stored -500 into 500. A stored 300 is passed through as 300.
			animator.setDuration(Math.abs(mDuration));
		}
		// The animation runs on the inner container, not on the dialog window.
		animator.start(mCustomViewLL);
	}
}
