package com.obmelin.setmore.ui;

import android.view.View;

/**
 * The SMS editor's back button: leaves through the discard check.
 */
final class SmsCustomizationClickListener implements View.OnClickListener {
    final SMSCustomizationActivity activity;
    final int which;

    SmsCustomizationClickListener(SMSCustomizationActivity activity, int which) {
        this.activity = activity;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        SMSCustomizationActivity.confirmExit(activity);
    }
}
