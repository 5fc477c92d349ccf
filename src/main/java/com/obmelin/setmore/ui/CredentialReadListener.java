package com.obmelin.setmore.ui;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.common.api.ResultCallback;

/**
 * The device's saved login for the login screen: a saved one fills the fields and logs in, as a
 * picked one does; one that needs the user's choice asks for it.
 */
final class CredentialReadListener implements ResultCallback<CredentialRequestResult> {
    final LoginActivity activity;

    CredentialReadListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(CredentialRequestResult result) {
        if (result.getStatus().isSuccess()) {
            Intent data = new Intent().putExtra("com.google.android.gms.credentials.Credential", result.getCredential());
            activity.onActivityResult(1001, Activity.RESULT_OK, data);
        } else {
            LoginActivity.resolveResult(activity, result.getStatus(), 1001);
        }
    }
}
