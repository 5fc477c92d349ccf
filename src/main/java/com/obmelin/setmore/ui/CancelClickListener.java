package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.view.View;

/**
 * A prompt's button that only closes the prompt.
 */
final class CancelClickListener implements View.OnClickListener {
    final Dialog dialog;

    CancelClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
