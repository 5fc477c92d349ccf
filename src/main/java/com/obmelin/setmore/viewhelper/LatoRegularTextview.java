/*
 * A text view that draws in the bundled Lato asset font. Text can be set with HTML4 entities
 * decoded, or after formatting by AccountPrompt.formatText.
 */
package com.obmelin.setmore.viewhelper;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.obmelin.setmore.helper.AccountPrompt;

public class LatoRegularTextview extends AppCompatTextView {

  public LatoRegularTextview(Context context, AttributeSet attrs) {
    super(context, attrs);
    Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/lato_regular_medium.ttf");
    this.setTypeface(typeFace);
  }

  public void setConvertedText(CharSequence text) {
    // HTML4 entities are decoded first, so "&amp;" is shown as "&".
    super.setText(org.apache.commons.lang3.StringEscapeUtils.unescapeHtml4(text.toString()));
  }

  public void setAdjustedText(CharSequence text) {
    // The string form of the text is passed through AccountPrompt.formatText, and the result is
    // shown.
    super.setText(AccountPrompt.formatText(text.toString()));
  }

}
