package com.obmelin.setmore.customer.ui;

import android.view.ViewTreeObserver;


/**
 * Watches the customer detail's content: once it has been laid out with the customer's details,
 * any loading overlay still up is taken down (once per listener).
 */
class CustomerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final ActionListener actions;
    private boolean done;

    CustomerLayoutListener(ActionListener actions) {
        this.actions = actions;
    }

    @Override
    public void onGlobalLayout() {
        if (done)
            return;
        done = true;
        actions.hideLoader();
    }
}
