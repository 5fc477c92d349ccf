package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.view.View;

/**
 * The "save" button of the SMS editor's not-saved prompt: the prompt closes and the text is
 * returned as on Save.
 */
final class SaveClickListener implements View.OnClickListener {
    final SMSCustomizationActivity activity;
    final Dialog dialog;

    SaveClickListener(SMSCustomizationActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        SMSCustomizationActivity.saveAndFinish(activity);
    }
}
