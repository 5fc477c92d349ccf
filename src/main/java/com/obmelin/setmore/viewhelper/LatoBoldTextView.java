/*
 * Text view that sets the Lato bold font from the app's assets when inflated from XML.
 */
package com.obmelin.setmore.viewhelper;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Lato text view for XML inflation.
 */
public class LatoBoldTextView extends AppCompatTextView {

  public LatoBoldTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Every new view loads the font file from assets again.
    this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/lato_bold.ttf"));
  }
}
