package com.obmelin.setmore.ui;

import android.widget.Toast;

import utils.AccessChecker;

/**
 * The health-account lock screen's answer to the device authentication: success moves on to the
 * requested screen, an error is shown, a cancel keeps the lock screen.
 */
class AccessCallback implements AccessChecker.Callback {

    private final PasscodeForHealthAccount activity;

    AccessCallback(PasscodeForHealthAccount activity) {
        this.activity = activity;
    }

    @Override
    public void onAuthenticated() {
        PasscodeForHealthAccount.navigateAfterLogin(activity);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelled() {
    }
}
