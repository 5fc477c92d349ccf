/*
 * Set as an update listener on a ValueAnimator whose values are colour ints, it sets the
 * activity's status bar to each new value on every frame.
 */
package com.obmelin.setmore;

import android.animation.ValueAnimator;
import android.app.Activity;

/**
 * Paints the activity's status bar with each colour of the animation.
 */
final class ColorAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final Runnable owner;
    final Activity activity;

    ColorAnimationListener(Runnable owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast assumes the animator produces Integer values, as an ARGB evaluator does.
        activity.getWindow().setStatusBarColor((Integer) animation.getAnimatedValue());
    }
}
