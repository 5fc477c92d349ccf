package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.view.View;

/** Closes a prompt and keeps the user on the screen. */
public class ClosePromptClickListener implements View.OnClickListener {

    private final Dialog dialog;

    public ClosePromptClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
