/*
 * Each frame sets the view's layout height between the start and target heights and requests a
 * layout, so the parent re-measures; the run lasts 300 ms.
 */
package com.obmelin.setmore.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's height from the start height to the target height.
 */
public class ResizeAnimation extends Animation {

	private final View mView;
	private final int mTargetHeight, mStartHeight;

	public ResizeAnimation(View view, int targetHeight, int startHeight) {
		mView = view;
		mTargetHeight = targetHeight;
		mStartHeight = startHeight;
		setDuration(300);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// For example, start 0, target 200 and interpolated time 0.5 give height 100; the int cast
		// truncates.
		mView.getLayoutParams().height = (int) (mStartHeight + (mTargetHeight - mStartHeight) * interpolatedTime);
		mView.requestLayout();
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
