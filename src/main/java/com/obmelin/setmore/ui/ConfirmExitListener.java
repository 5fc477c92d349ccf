package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.view.View;

/**
 * The "leave" button of the slot screen's not-updated prompt: the prompt closes and the screen
 * leaves without saving.
 */
final class ConfirmExitListener implements View.OnClickListener {
    final AppointmentsSlotsActivity activity;
    final Dialog dialog;

    ConfirmExitListener(AppointmentsSlotsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        AppointmentsSlotsActivity.exitScreen(activity);
    }
}
