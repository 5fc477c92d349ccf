/*
 * An edit text that draws in the Lato font loaded from the app's assets and can display
 * HTML-escaped text decoded.
 */
package com.obmelin.setmore.viewhelper;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class LatoRegularEditText extends AppCompatEditText {

    public LatoRegularEditText(Context context, AttributeSet attrs) {
        super(context,attrs);
        Typeface typeFace=Typeface.createFromAsset(getContext().getAssets(), "fonts/lato_regular_medium.ttf");
        this.setTypeface(typeFace);
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        // The typeface passed in is discarded and the asset font is loaded again, so only the
        // caller's style argument takes effect.
        tf=Typeface.createFromAsset(getContext().getAssets(), "fonts/lato_regular_medium.ttf");
        super.setTypeface(tf, style);
    }

    public void setDisplayText(CharSequence text){
        // HTML4 entities are decoded before display, e.g. "&amp;" becomes "&".
        super.setText(org.apache.commons.lang3.StringEscapeUtils.unescapeHtml4(text.toString()));
    }
}
