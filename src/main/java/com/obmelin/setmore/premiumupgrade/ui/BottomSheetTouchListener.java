package com.obmelin.setmore.premiumupgrade.ui;

import android.view.MotionEvent;
import android.view.View;

/** The upgrade screen's plan sheet keeps the touches that fall on it from the page behind. */
class BottomSheetTouchListener implements View.OnTouchListener {

    private final AccountUpgradePremiumActivity activity;

    BottomSheetTouchListener(AccountUpgradePremiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
