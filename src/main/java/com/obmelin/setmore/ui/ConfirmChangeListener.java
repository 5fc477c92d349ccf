package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.view.View;

/**
 * The OK button of the language screen's change warning: closes the warning and saves the
 * chosen language.
 */
final class ConfirmChangeListener implements View.OnClickListener {
    final LanguageSetting activity;
    final Dialog dialog;

    ConfirmChangeListener(LanguageSetting activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.new UpdateLanguageTask().execute();
    }
}
