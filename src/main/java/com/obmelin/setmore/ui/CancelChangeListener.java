package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.view.View;

/**
 * The cancel button of the language screen's change warning: closes the warning, nothing saved.
 */
final class CancelChangeListener implements View.OnClickListener {
    final LanguageSetting activity;
    final Dialog dialog;

    CancelChangeListener(LanguageSetting activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
