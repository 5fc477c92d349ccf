/*
 * Logs at debug level, under the UpdatePasswordActivity tag, whether a credential deletion
 * succeeded, treating the delivered result as a Status; nothing else happens on failure.
 */
package com.obmelin.setmore.ui;

import android.util.Log;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

final class DeleteCredentialCallback implements ResultCallback {
    @Override
    public final void onResult(Result result) {
        if (((Status) result).isSuccess()) {
            Log.d("UpdatePasswordActivity", "Credential successfully deleted.");
        } else {
            Log.d("UpdatePasswordActivity", "Credential not deleted successfully.");
        }
    }
}
