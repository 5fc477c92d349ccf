/*
 * A text view that draws in the bundled Lato asset font, set from both constructors. It offers two
 * ways to set text: decoding HTML4 entities, or passing the text through AccountPrompt.formatText
 * first.
 */
package com.obmelin.setmore.viewhelper;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.obmelin.setmore.helper.AccountPrompt;

public class LatoRegularMediumTextview extends AppCompatTextView {

  public LatoRegularMediumTextview(Context context) {
    super(context);
    Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/lato_regular_medium.ttf");
    this.setTypeface(typeFace);
  }

  public void setConvertedText(CharSequence text) {
    // HTML4 entities are decoded before display, e.g. "&lt;b&gt;" shows as "<b>".
    super.setText(org.apache.commons.lang3.StringEscapeUtils.unescapeHtml4(text.toString()));
  }

  public void setAdjustedText(CharSequence text) {
    // The text is converted to a string and formatted by AccountPrompt.formatText before it is
    // set.
    super.setText(AccountPrompt.formatText(text.toString()));
  }

  public LatoRegularMediumTextview(Context context, AttributeSet attrs) {
    super(context, attrs);
    Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/lato_regular_medium.ttf");
    this.setTypeface(typeFace);
  }
}
