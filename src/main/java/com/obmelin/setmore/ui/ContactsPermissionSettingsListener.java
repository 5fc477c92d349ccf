package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * Settings on the phone-book import's "permission blocked" prompt: the app's settings page opens,
 * and on its return the screen checks the contacts permission again (showPermissionRequest).
 */
public class ContactsPermissionSettingsListener implements View.OnClickListener {

    private final ImportContactsFromPhoneBook screen;
    private final Dialog dialog;

    public ContactsPermissionSettingsListener(ImportContactsFromPhoneBook screen, Dialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        screen.showPermissionRequest = true;
        screen.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", screen.getPackageName(), null)));
    }
}
