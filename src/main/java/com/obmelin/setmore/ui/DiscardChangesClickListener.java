package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.view.View;

import dialogs.DialogHelper;

/**
 * A leave prompt's discard button (time zone, company details, SMS customization): the change is
 * dropped and the screen closes.
 */
public class DiscardChangesClickListener implements View.OnClickListener {

    private final android.app.Activity screen;
    private final Dialog dialog;

    public DiscardChangesClickListener(android.app.Activity screen, Dialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        new DialogHelper().closeScreen(screen);
    }
}
