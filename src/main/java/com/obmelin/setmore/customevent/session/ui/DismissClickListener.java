package com.obmelin.setmore.customevent.session.ui;

import android.app.Dialog;
import android.view.View;

/**
 * The cancel button of the session flow's quit dialog: only the dialog closes.
 */
final class DismissClickListener implements View.OnClickListener {

    private final Dialog dialog;

    DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
