package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.view.View;

/** The time zone screen's save prompt: the change is not sent, the prompt closes. */
public class CancelTimeZoneClickListener implements View.OnClickListener {

    private final Dialog dialog;

    public CancelTimeZoneClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
