package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.view.View;

import dialogs.DialogHelper;

/** Exit on the phone-book import's "permission blocked" prompt: the prompt and the screen close. */
public class ContactsPermissionExitListener implements View.OnClickListener {

    private final ImportContactsFromPhoneBook screen;
    private final Dialog dialog;

    public ContactsPermissionExitListener(ImportContactsFromPhoneBook screen, Dialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        new DialogHelper().showExitDialog(screen);
    }
}
