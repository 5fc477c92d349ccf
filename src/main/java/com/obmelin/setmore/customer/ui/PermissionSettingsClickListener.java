/*
 * Closes the permission prompt and opens the system's details page for this app, where permissions
 * can be granted by hand.
 */
package com.obmelin.setmore.customer.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/** The settings button of the customer form's permission prompt: closes it and opens the app's settings. */
class PermissionSettingsClickListener implements View.OnClickListener {

    private final CreateCustomer.CustomerFormPresenter form;
    private final Dialog dialog;

    PermissionSettingsClickListener(CreateCustomer.CustomerFormPresenter form, Dialog dialog) {
        this.form = form;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // The package: URI carries this app's own package name, which picks the details page that
        // opens. The view's context starts it.
        Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", view.getContext().getPackageName(), null));
        view.getContext().startActivity(settings);
    }
}
