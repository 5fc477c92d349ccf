package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.view.View;

/**
 * No in the disconnect dialog of the payment settings: the dialog closes and the switch shows the
 * gateway on again.
 */
final class DisconnectCancelListener implements View.OnClickListener {
    final PaymentSettingsActivity activity;
    final Dialog dialog;

    DisconnectCancelListener(PaymentSettingsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.enableSwitch.setChecked(true);
    }
}
