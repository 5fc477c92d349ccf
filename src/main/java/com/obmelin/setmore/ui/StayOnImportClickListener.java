package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.view.View;

/** No on a prompt: the prompt closes and the user stays on the screen. */
public class StayOnImportClickListener implements View.OnClickListener {

    private final Dialog dialog;

    public StayOnImportClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
