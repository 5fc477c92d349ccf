package com.obmelin.setmore.ui;

import android.view.ViewTreeObserver;

import contract.StaffDetailView;

/**
 * Added to the staff detail screen's main container once the staff member is bound: on the first
 * layout pass after that, the booking URL row is shown for the bound staff member; later passes
 * do nothing.
 */
final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final StaffDetailView view;
    private boolean done;

    LayoutReadyListener(StaffDetailView view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        if (done)
            return;
        done = true;
        view.refreshBookingUrl();
    }
}
