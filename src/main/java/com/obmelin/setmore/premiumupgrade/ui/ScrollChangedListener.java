package com.obmelin.setmore.premiumupgrade.ui;

import android.view.ViewTreeObserver;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The upgrade screen's plan sheet folds to its peek height while the features list is scrolled
 * down, and opens again at the top of the list.
 */
class ScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {

    private final AccountUpgradePremiumActivity activity;

    ScrollChangedListener(AccountUpgradePremiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged() {
        if (activity.scrollView == null || activity.sheetBehavior == null)
            return;
        activity.sheetBehavior.setState(activity.scrollView.getScrollY() > 0
                ? BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
    }
}
