package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

/**
 * The custom-label dialog's cancel row: the dialog closes and the selection stays as it was.
 */
class CancelLabelListener implements View.OnClickListener {

    private final SelectLabelActivity activity;
    private final EditText value;
    private final Dialog dialog;

    CancelLabelListener(SelectLabelActivity activity, EditText value, Dialog dialog) {
        this.activity = activity;
        this.value = value;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.inputMethodManager.hideSoftInputFromWindow(value.getWindowToken(), 0);
        dialog.dismiss();
    }
}
