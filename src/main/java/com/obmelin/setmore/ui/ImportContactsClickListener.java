package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.view.View;

/** Yes on the phone-book import's "not imported" prompt: the prompt closes and the picked contacts are imported, as Save does. */
public class ImportContactsClickListener implements View.OnClickListener {

    private final ImportContactsFromPhoneBook screen;
    private final Dialog dialog;

    public ImportContactsClickListener(ImportContactsFromPhoneBook screen, Dialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        screen.onClick(screen.layoutSave);
    }
}
