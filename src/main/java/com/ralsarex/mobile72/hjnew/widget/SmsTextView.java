/*
 * An EditText with a top-aligned white body whose cursor is shown only while a text selection is
 * being made. A touch-down on a selection toggles between recording its start in cursorStart with
 * the cursor shown and clearing it. A key press or a copy ends this mode, and the context menu
 * drops and refuses the switch-input-method entry.
 */
package com.ralsarex.mobile72.hjnew.widget;

import android.content.Context;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

public class SmsTextView extends EditText {
	public SmsTextView(Context context) {
		super(context);
		initialize();
	}

	public SmsTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	public SmsTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	// Selection start while a selection is being made, -1 otherwise
	int cursorStart = -1;

	private void initialize() {
		// 48 is Gravity.TOP, keeping text at the top of a tall box; -1 is the ARGB colour
		// 0xFFFFFFFF, opaque white.
		setGravity(48);
		setBackgroundColor(-1);
	}

	protected MovementMethod getDefaultMovementMethod() {
		return super.getDefaultMovementMethod();
	}

	protected void onCreateContextMenu(ContextMenu menu) {
		super.onCreateContextMenu(menu);
		if (isInputMethodTarget())
			menu.removeItem(android.R.id.switchInputMethod);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = super.onKeyDown(keyCode, event);
		setCursorVisible(false);
		this.cursorStart = -1;
		return handled;
	}

	public boolean onTextContextMenuItem(int id) {
		setCursorVisible(true);
		boolean handled;
		// The input-method switch is never passed to the superclass and is reported as unhandled.
		if (id != android.R.id.switchInputMethod) {
			handled = super.onTextContextMenuItem(id);
			if (id == android.R.id.copy) {
				setCursorVisible(false);
				this.cursorStart = -1;
			}
		} else {
			setCursorVisible(false);
			handled = false;
		}
		return handled;
	}

	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = super.onTouchEvent(event);
		// Action 0 is ACTION_DOWN. The first down over a selection starts the mode, and the next
		// one ends it.
		if ((event.getAction() == 0) && (hasSelection())) {
			if (this.cursorStart == -1) {
				setCursorVisible(true);
				this.cursorStart = getSelectionStart();
			} else {
				setCursorVisible(false);
				this.cursorStart = -1;
			}
		}
		return handled;
	}
}
