package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.view.View;

import dialogs.DialogHelper;

/**
 * Yes in the stop-activation dialog of the Square location screen: the dialog closes and so does
 * the screen, leaving Square unactivated.
 */
final class StopActivationListener implements View.OnClickListener {
    final SquareLocationActivity activity;
    final Dialog dialog;

    StopActivationListener(SquareLocationActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        new DialogHelper().closeScreen(activity);
    }
}
