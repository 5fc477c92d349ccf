/*
 * Click listener that closes the dialog it was built with, used for the discard prompt's "No"
 * button.
 */
package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
    final Dialog dialog;

    DismissDialogListener( Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick( View v) {

        dialog.dismiss();
    }
}
