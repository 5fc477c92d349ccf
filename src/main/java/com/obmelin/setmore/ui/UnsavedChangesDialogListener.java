package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.view.View;

import dialogs.DialogHelper;

/**
 * The "leave" button of the reminder settings' not-saved prompt: the changes are dropped and the
 * screen closes.
 */
final class UnsavedChangesDialogListener implements View.OnClickListener {
    final ReminderSettingsActivity activity;
    final Dialog dialog;

    UnsavedChangesDialogListener(ReminderSettingsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        new DialogHelper().exitScreen(activity);
    }
}
