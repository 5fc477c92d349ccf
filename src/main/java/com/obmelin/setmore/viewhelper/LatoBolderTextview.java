package com.obmelin.setmore.viewhelper;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Bold text view of the legacy layouts (headings and the about screen's update link).
 */
public class LatoBolderTextview extends AppCompatTextView {

  public LatoBolderTextview(Context context, AttributeSet attrs) {
    super(context, attrs);
    setTypeface(getTypeface(), Typeface.BOLD);
  }
}
