package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.view.View;

/**
 * The exit button of the reminder staff picker's "select at least one staff" prompt: the prompt
 * closes and the picker is left without a selection.
 */
final class ExitClickListener implements View.OnClickListener {

    private final SelectStaffReminderActivity activity;
    private final Dialog dialog;

    ExitClickListener(SelectStaffReminderActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
