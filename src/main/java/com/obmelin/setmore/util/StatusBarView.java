/*
 * Sizes itself to the top system window inset: the constructor asks for fullscreen layout,
 * onApplyWindowInsets records the inset, and onMeasure uses it as the height.
 */
package com.obmelin.setmore.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;

public class StatusBarView extends View{

    private int topInset;

    public StatusBarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
       setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    // The view is as tall as the top system window inset.
    @Override
    protected final void onMeasure(int widthMeasure, int height){

       final int width = MeasureSpec.getSize(widthMeasure);
        // The height spec is ignored; until insets arrive topInset is 0 and the view measures zero
        // pixels high.
        setMeasuredDimension(width,topInset);
    }


    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        topInset = insets.getSystemWindowInsetTop();
        return  insets.consumeSystemWindowInsets();

    }
}
