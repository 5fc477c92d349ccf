/*
 * Takes the label typed into the custom-label dialog and trims it. A blank entry leaves the dialog
 * open and changes nothing. Otherwise the label is stored on the label screen, the keyboard is
 * hidden, the dialog closes, and the screen refreshes its save button.
 */
package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

/**
 * The custom-label dialog's save row: a label that isn't empty becomes the selected one.
 */
class SaveLabelListener implements View.OnClickListener {

    private final SelectLabelActivity activity;
    private final EditText value;
    private final Dialog dialog;

    SaveLabelListener(SelectLabelActivity activity, EditText value, Dialog dialog) {
        this.activity = activity;
        this.value = value;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String label = value.getText().toString().trim();
        if (label.isEmpty()) return;
        activity.selectedLabel = label;
        activity.inputMethodManager.hideSoftInputFromWindow(value.getWindowToken(), 0);
        dialog.dismiss();
        // This runs after selectedLabel is set, so the refreshed save button reflects the new
        // choice.
        activity.updateSaveButton();
    }
}
