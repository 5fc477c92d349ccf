package com.obmelin.setmore.ui;

import android.app.AlertDialog;
import android.os.Bundle;

import base.BaseActivity;

/**
 * Reached from the health-account lock screen when the device lock can't be passed: removes the
 * account from this device (sign-out, data cleared) after a confirmation, or goes back.
 */
public class RemoveAccountPassCode extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage(com.obmelin.setmore.R.string.remove_account_message)
                .setPositiveButton(com.obmelin.setmore.R.string.remove_account_button, (dialog, which) -> new SignoutClass(this).signOut())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> finish())
                .setOnCancelListener(dialog -> finish())
                .show();
    }
}
