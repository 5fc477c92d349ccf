/*
 * Receives the force-logout broadcast that the messaging service registers; its onReceive body is
 * empty, so the broadcast has no effect here.
 */
package com.obmelin.setmore.notification.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

final class ForceLogoutReceiver extends BroadcastReceiver {
    ForceLogoutReceiver() {
    }

    @Override
    public final void onReceive(@NonNull Context context, @NonNull Intent intent) {
    }
}
