/*
 * Turns the activity's title bar into a class switcher. Tapping the title opens a list of the
 * account's teacher or parent classes, and picking one rewrites the account's current class id and
 * name, updates the title and notifies a listener. The arrow beside the title rotates up when the
 * list opens and back down on every dismissal, whether the user picked an item or closed the list.
 * The constructor needs an activity whose layout already contains the title_name and title_arrow
 * views.
 */
package com.ralsarex.mobile72.hjnew.activity.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;
import com.ralsarex.mobile72.hjnew.data.adapter.UserClassListAdapter;
import com.ralsarex.mobile72.hjnew.widget.ListPopupWindow;

public class ClassPopupWindow {
	private SchoolActivity mActivity;
	private View mTitleView;
	private ListPopupWindow mPopupWin;
	private UserClassListAdapter mClassAdapter;
	private View mTitleArrowView;
	private Animation mRotateUpAnima;
	private Animation mRotateDownAnima;

	private OnClassChangedListener mListener;

	/**
	 * The listener is attached after construction, which is fine because it is read only when an
	 * item is picked.
	 */
	public static ClassPopupWindow install(SchoolActivity activity,
			OnClassChangedListener listener) {
		ClassPopupWindow popup = new ClassPopupWindow(activity);
		popup.setOnClassChangedListener(listener);
		return popup;
	}

	@SuppressWarnings("deprecation")
	private ClassPopupWindow(SchoolActivity activity) {
		mActivity = activity;
		mTitleView = mActivity.findViewById(R.id.title_name);
		mTitleArrowView = mActivity.findViewById(R.id.title_arrow);
		// Starts the title from the account's stored class name, so it matches the list before any
		// switch.
		mActivity.setTitle(mActivity.getAccount().getClassName());
		mRotateUpAnima = AnimationUtils.loadAnimation(mActivity,
				R.anim.arrow_up);
		mRotateDownAnima = AnimationUtils.loadAnimation(mActivity,
				R.anim.arrow_down);

		mPopupWin = new ListPopupWindow(mActivity);
		mPopupWin.setModal(true);
		mPopupWin.setVerticalOffset(6);
		mPopupWin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				UserClassListAdapter.UserClass clas = mClassAdapter.getItem(position);
				switchClass(clas);
			}
		});
		mPopupWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mTitleArrowView.startAnimation(mRotateDownAnima);
			}
		});

		// Teachers get their teacher classes and parents their parent classes. For any other user
		// the adapter stays empty, and showPopupWindow then never opens the list.
		mClassAdapter = new UserClassListAdapter(mActivity);
		if (mActivity.isTeacher()) {
			mClassAdapter.addData(mActivity.getAccount().getTeacherClass());
		} else if (mActivity.isParent()) {
			mClassAdapter.addData(mActivity.getAccount().getParentClass());
		}
		mPopupWin.setAdapter(mClassAdapter);
		mPopupWin.setAnchorView(mTitleArrowView);
		final int popupWidth = (int) mActivity
				.getResources().getDimension(R.dimen.popup_window_width);
		mPopupWin.setContentWidth(popupWidth);
		// Shifts the popup left by half its width relative to the arrow anchor; for example, a
		// 200px width gives an offset of -100.
		mPopupWin.setHorizontalOffset(-popupWidth / 2);

		mTitleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupWindow();
			}
		});
	}

	private void showPopupWindow() {
		if (!mClassAdapter.isEmpty()) {
			mTitleArrowView.startAnimation(mRotateUpAnima);
			mPopupWin.show();
		}
	}

	private void switchClass(UserClassListAdapter.UserClass clas) {
		// Picking the class that is already active only closes the list and fires no callback.
		// Otherwise the account is updated before dismissal, so the listener sees the new class id
		// and name.
		if (clas.id == mActivity.getAccount().getClassId()) {
			mPopupWin.dismiss();
		} else {
			mActivity.getAccount().setClassId(clas.id);
			mActivity.getAccount().setClassName(clas.name);
			mActivity.setTitle(clas.name);
			mPopupWin.dismiss();
			if (mListener != null) {
				mListener.onClassChanged();
			}
		}
	}

	public void setOnClassChangedListener(OnClassChangedListener listener) {
		mListener = listener;
	}

	public interface OnClassChangedListener {
		void onClassChanged();
	}
}
