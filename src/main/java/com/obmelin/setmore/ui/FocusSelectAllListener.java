/*
 * Moves the cursor to the end of an EditText whenever it gains or loses focus, so attach it only
 * to EditTexts.
 */
package com.obmelin.setmore.ui;

import android.view.View;
import android.widget.EditText;

final class FocusSelectAllListener implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        ((EditText) view).setSelection(((EditText) view).getText().toString().length());
    }
}
