package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.view.View;

/** The time zone screen's leave prompt: the user keeps editing, the prompt closes. */
public class KeepEditingClickListener implements View.OnClickListener {

    private final Dialog dialog;

    public KeepEditingClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
