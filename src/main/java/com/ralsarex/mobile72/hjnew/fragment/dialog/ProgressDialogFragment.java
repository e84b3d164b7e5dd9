/*
 * Builds a progress dialog from CustomDialog that a touch outside cannot close, and fills in a
 * title and message taken from overridable hooks. Subclasses override getTitle, getMessage and
 * onCancel; the base versions return null or do nothing, so by default neither text is set.
 */
package com.ralsarex.mobile72.hjnew.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.widget.CustomDialog;

public class ProgressDialogFragment extends SchoolDialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		CustomDialog dialog = new CustomDialog(getBaseActivity());
		Dialog d = dialog.getDialog();
		d.setCanceledOnTouchOutside(false);
		// The cancel listener is attached only when the fragment is cancelable, so onCancel runs
		// on cancel only in that case.
		if (isCancelable()) {
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					ProgressDialogFragment.this.onCancel();
				}
			});
		}
		String title = getTitle();
		String message = getMessage();
		if (title != null) {
			dialog.setTitle(title);
		}
		if (message != null) {
			dialog.setProgressMessage(message);
		}
		return d;
	}

	protected String getTitle() {
		return null;
	}

	protected String getMessage() {
		return null;
	}

	protected void onCancel() {
	}
}
