/*
 * Rotates a view about its vertical centre line. The angle runs 0 to 90 degrees, jumps to -90 at
 * the midpoint and returns to 0, and at that point fromView is hidden and toView shown. initialize
 * stores the centre that applyTransformation pivots on, and the animation framework calls it
 * before the first frame.
 */
package com.obmelin.setmore.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view over around its vertical axis: the first half turns fromView away, the second half
 * brings toView in (the same view when a view flips onto itself).
 */
public class FlipAnimation extends Animation {

    private final View fromView;
    private final View toView;
    private final Camera camera = new Camera();
    private float centerX;
    private float centerY;

    public FlipAnimation(View fromView, View toView, int duration) {
        this.fromView = fromView;
        this.toView = toView;
        setDuration(duration);
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2f;
        centerY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = 180f * interpolatedTime;
        // At 0.75 the angle is 135 - 180 = -45, so the incoming view finishes the turn facing
        // front.
        if (interpolatedTime >= 0.5f) {
            degrees -= 180f;
            if (fromView != toView) {
                fromView.setVisibility(View.GONE);
                toView.setVisibility(View.VISIBLE);
            }
        }
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Camera rotates about the origin; shifting by the centre before and back after makes the
        // turn pivot on the view's middle.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
