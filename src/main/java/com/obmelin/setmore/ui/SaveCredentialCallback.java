/*
 * Receives the outcome of a Play services credential save requested by the password update screen.
 * It writes one debug line under that screen's tag, and the user sees nothing either way.
 */
package com.obmelin.setmore.ui;

import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

/**
 * Logs whether the changed password was saved to the device's stored credentials.
 */
final class SaveCredentialCallback implements ResultCallback {
    final UpdatePasswordActivity activity;

    SaveCredentialCallback(UpdatePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(Result result) {
        // The raw ResultCallback passes a Result, and this cast expects a Status; any other Result
        // type throws ClassCastException.
        if (((Status) result).isSuccess()) {
            Log.d("UpdatePasswordActivity", "Credential saved.");
        } else {
            Log.d("UpdatePasswordActivity", "Credential not saved.");
        }
    }
}
