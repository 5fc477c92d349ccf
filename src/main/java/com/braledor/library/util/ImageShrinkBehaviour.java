/*
 * Moves and resizes a child view of a CoordinatorLayout in step with a dependency view's vertical
 * position, and narrows and shifts a separate text view along with it. The dependency is matched
 * by a resource id read from layout attributes. On the first dependency change, the child's and
 * dependency's starting geometry is recorded. Each later change or relayout recomputes a progress
 * fraction from 0 to 1 and interpolates from those starting values. configure must run before that
 * first change, since applyShrink reads the text view and context it sets.
 */
package com.braledor.library.util;

import utils.DeviceHelper;
import styleable.ShrinkAttributes;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class ImageShrinkBehaviour extends CoordinatorLayout.Behavior<View> {
    /**
     * Starting positions and sizes, captured once in onDependentViewChanged; applyShrink always
     * interpolates from these.
     */
    private int startY, dependencyStartY;
    private int startX;
    private int startHeight, startWidth;
    private boolean initialized;
    private int dependencyId;
    /**
     * End position and end size in pixels; Integer.MAX_VALUE marks an attribute that was absent,
     * and that axis is then left unchanged.
     */
    public int targetTranslationX;
    public int targetTranslationY;
    public int targetScaleX;
    public int targetScaleY;
    private int headerOffset;
    private View textView;
    private Context context;
    private int minWidth;
    Handler handler;
    private int textWidth = 0;

    public ImageShrinkBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index in the ShrinkAttributes.imageShrinkBehaviour array,
        // defaulting to Integer.MAX_VALUE as the unset marker.
        TypedArray a = context.obtainStyledAttributes(attrs, ShrinkAttributes.imageShrinkBehaviour);
        dependencyId = a.getResourceId(7, 0);
        a.getDimensionPixelOffset(4, Integer.MAX_VALUE);
        // x and y end locations.
        targetTranslationX = a.getDimensionPixelOffset(14, Integer.MAX_VALUE);
        targetTranslationY = a.getDimensionPixelOffset(15, Integer.MAX_VALUE);
        // final size
        targetScaleX = a.getDimensionPixelOffset(13, Integer.MAX_VALUE);
        targetScaleY = a.getDimensionPixelOffset(10, Integer.MAX_VALUE);
        
        a.recycle();
    }
    /**
     * Replaces the end translation from the attributes and records the text view's current width
     * as its full width, so it should be called once that view has been laid out.
     */
    public final void configure(int moveX, int moveY,View view, int headerOffset,Context context,int minWidth) {
        this.targetTranslationX = moveX;
        this.targetTranslationY = moveY;
        this.textView = view;
        this.textWidth=textView.getWidth();
        this.headerOffset = headerOffset;
        ((TextView) textView).getText().toString();
        this.context=context;
        this.minWidth=minWidth;
    }
    public final void applyShrink(View child, View dependency){
        float dur = 0;
        float range = dependencyStartY;
        float distance = dependency.getY();
        float dist = (dependency.getHeight() - headerOffset);
        if (dist != Integer.MAX_VALUE)
            dur = Math.abs(distance - range) / Math.abs(dist - range);
        if (dur > 1){
            dur = 1;
        }
        float x = targetTranslationX == Integer.MAX_VALUE ? 0 : (targetTranslationX - startX) * dur;
        float y = targetTranslationY == Integer.MAX_VALUE ? 0 : (targetTranslationY - startY) * dur;
        if (targetScaleX != Integer.MAX_VALUE || targetScaleY != Integer.MAX_VALUE){
            // Scaling pivots on the view's centre, so the translation is corrected by half the
            // lost size; e.g. width 100 toward 60 at 0.5 gives w 80, scale 0.8 and x reduced by
            // 10.
            float w = targetScaleX == Integer.MAX_VALUE ? startWidth : startWidth + (targetScaleX - startWidth) * dur;
            float h = targetScaleY == Integer.MAX_VALUE ? startHeight : startHeight + (targetScaleY - startHeight) * dur;
            child.setScaleX(w / startWidth);
            child.setScaleY(h / startHeight);
            x -= (startWidth - w) / 2;
            y -= (startHeight - h) / 2;
        }

        float p=dur*100.0f;

        // Shift the text view and narrow it towards minWidth as the scroll progresses.
        DeviceHelper deviceHelper=new DeviceHelper(context);
        // The text view shifts right by up to toPixels(30), and its width goes from textWidth
        // toward minWidth as progress goes from 0 to 1.
        float customerNamelimit=deviceHelper.toPixels(30);
        float progress=p/100f;
        float shrinkWidth=(textWidth-minWidth)*progress;
        textView.setTranslationX(customerNamelimit*progress);
        ViewGroup.LayoutParams layoutParams=textView.getLayoutParams();
        layoutParams.width=textWidth-(int)shrinkWidth;

        child.setTranslationX(x);
        child.setTranslationY(y);
        // handler exists only after the first onDependentViewChanged.
        handler.post(new ShrinkRunnable(this, child));
    }

    @Override
    public final boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency.getId() == dependencyId;
    }

    @Override
    public final boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Capturing only once keeps later frames interpolating from the original layout rather
        // than from an already shrunk state.
        if (!initialized) {
            dependency.getX();
            dependencyStartY = (int) dependency.getY();
            dependency.getWidth();
            dependency.getHeight();
            startX = (int) child.getX();
            startY = (int) child.getY();
            startWidth = child.getWidth();
            startHeight = child.getHeight();
            initialized = true;
            handler=new Handler();
        }
     applyShrink(child,dependency);
        return false;
    }

    @Override
    public final boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        boolean result = super.onLayoutChild(parent, child, layoutDirection);
        if (initialized) {
            // Reapplies the current progress against the first dependency after each layout pass,
            // once starting values exist.
            View dependency = parent.getDependencies(child).get(0);
            applyShrink(child,dependency);
        }
        return result;
    }

    // Gives the posted runnable access to the text view.
    static View getTextView(ImageShrinkBehaviour behaviour) {
        return behaviour.textView;
    }
}
