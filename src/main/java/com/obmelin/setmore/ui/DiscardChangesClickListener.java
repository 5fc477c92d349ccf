package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.view.View;

import dialogs.DialogHelper;

/** The time zone screen's leave prompt: the change is dropped and the screen closes. */
public class DiscardChangesClickListener implements View.OnClickListener {

    private final TimeZoneActivity screen;
    private final Dialog dialog;

    public DiscardChangesClickListener(TimeZoneActivity screen, Dialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        new DialogHelper().closeScreen(screen);
    }
}
