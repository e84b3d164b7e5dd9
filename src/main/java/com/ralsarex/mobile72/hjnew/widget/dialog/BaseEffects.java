package com.ralsarex.mobile72.hjnew.widget.dialog;

import android.animation.AnimatorSet;
import android.view.View;

/**
 * An entrance animation for a dialog's content view. Subclasses add their animators to the set in
 * setupAnimation, each lasting mDuration.
 */
public abstract class BaseEffects {

	private static final int DURATION = 700;

	protected long mDuration = DURATION;

	private AnimatorSet mAnimatorSet = new AnimatorSet();

	protected abstract void setupAnimation(View view);

	public void start(View view) {
		setupAnimation(view);
		mAnimatorSet.start();
	}

	public BaseEffects setDuration(long duration) {
		mDuration = duration;
		return this;
	}

	protected AnimatorSet getAnimatorSet() {
		return mAnimatorSet;
	}
}
