package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.view.View;

/**
 * The payment-mode chooser's row that makes payment optional: the choice waits for Save, and the chooser closes.
 */
final class ChoosePaymentOptionalListener implements View.OnClickListener {
    final CustomerBooking booking;
    final Dialog dialog;

    ChoosePaymentOptionalListener(CustomerBooking booking, Dialog dialog) {
        this.booking = booking;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        booking.savedCollectFullPayment = false;
        booking.paymentModeText.setText(booking.strings.getString("payment_is_optional"));
        CustomerBooking.updateSaveButton(booking);
        dialog.dismiss();
    }
}
