package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.view.View;

/**
 * The "stay" button of the customer booking screen's quit prompt: only the prompt closes.
 */
final class StayOnBookingClickListener implements View.OnClickListener {
    final Dialog dialog;

    StayOnBookingClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
