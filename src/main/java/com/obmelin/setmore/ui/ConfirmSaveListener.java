package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.view.View;

/**
 * The save button of the language screen's unsaved-change prompt: closes the prompt and saves
 * the chosen language before the screen goes.
 */
final class ConfirmSaveListener implements View.OnClickListener {
    final LanguageSetting activity;
    final Dialog dialog;

    ConfirmSaveListener(LanguageSetting activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.new UpdateLanguageTask().execute();
    }
}
