package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.view.View;

/**
 * The payment-mode chooser's row that picks full payment up front: the choice waits for Save, and the chooser closes.
 */
final class ChooseCollectFullListener implements View.OnClickListener {
    final CustomerBooking booking;
    final Dialog dialog;

    ChooseCollectFullListener(CustomerBooking booking, Dialog dialog) {
        this.booking = booking;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        booking.savedCollectFullPayment = true;
        booking.paymentModeText.setText(booking.strings.getString("collect_full_payment"));
        CustomerBooking.updateSaveButton(booking);
        dialog.dismiss();
    }
}
