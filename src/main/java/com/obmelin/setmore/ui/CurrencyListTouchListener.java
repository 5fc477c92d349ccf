package com.obmelin.setmore.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Touching the currency list hides the keyboard of the search field; the list still scrolls.
 */
final class CurrencyListTouchListener implements View.OnTouchListener {
    final CurrencyActivity activity;

    CurrencyListTouchListener(CurrencyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(activity.searchField.getWindowToken(), 0);
        return false;
    }
}
