package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Yes in the disconnect dialog of the payment settings: the dialog closes and the gateway is
 * turned off on the server.
 */
final class DisconnectConfirmListener implements View.OnClickListener {
    final PaymentSettingsActivity activity;
    final Dialog dialog;

    DisconnectConfirmListener(PaymentSettingsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.new DeactivateTask().execute();
    }
}
