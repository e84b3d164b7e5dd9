package com.ralsarex.mobile72.hjnew.widget.dialog;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The dialog entrance animations. getAnimator returns a new animator on each call.
 */
public enum Effectstype {

	/** Slides in from above while fading in. */
	Slidetop {
		@Override
		public BaseEffects getAnimator() {
			return new BaseEffects() {
				@Override
				protected void setupAnimation(View view) {
					getAnimatorSet().playTogether(
							ObjectAnimator.ofFloat(view, "translationY", -300, 0).setDuration(mDuration),
							ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(mDuration));
				}
			};
		}
	},

	/** Slides in from the right while fading in. */
	SlideRight {
		@Override
		public BaseEffects getAnimator() {
			return new BaseEffects() {
				@Override
				protected void setupAnimation(View view) {
					getAnimatorSet().playTogether(
							ObjectAnimator.ofFloat(view, "translationX", 300, 0).setDuration(mDuration),
							ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(mDuration));
				}
			};
		}
	};

	public abstract BaseEffects getAnimator();
}
