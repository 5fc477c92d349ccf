package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.view.View;

import dialogs.DialogHelper;

/**
 * The "leave" button of the customer booking screen's quit prompt: the unsaved payment mode is
 * dropped and the screen closes.
 */
final class ExitConfirmListener implements View.OnClickListener {
    final CustomerBooking booking;
    final Dialog dialog;

    ExitConfirmListener(CustomerBooking booking, Dialog dialog) {
        this.booking = booking;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        new DialogHelper().prepareExit(booking);
        booking.finish();
    }
}
