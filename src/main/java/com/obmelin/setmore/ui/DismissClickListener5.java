package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.view.View;

/** Closes a prompt and keeps the user on the screen. */
public class DismissClickListener5 implements View.OnClickListener {

    private final Dialog dialog;

    public DismissClickListener5(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
