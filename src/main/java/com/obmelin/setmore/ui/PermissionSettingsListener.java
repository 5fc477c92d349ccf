package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/** The settings button of the staff form's permission prompt: closes it and opens the app's settings. */
final class PermissionSettingsListener implements View.OnClickListener {

    private final CreateStaff.StaffPresenter form;
    private final Dialog dialog;

    PermissionSettingsListener(CreateStaff.StaffPresenter form, Dialog dialog) {
        this.form = form;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        view.getContext().startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", view.getContext().getPackageName(), null)));
    }
}
