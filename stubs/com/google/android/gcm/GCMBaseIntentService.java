/*
 * Stand-in for the GCM client library's GCMBaseIntentService (served by no Maven registry; GCM is
 * shut down). A device push service is not rebuilt: the intents that the GCM service would send
 * are handed to the callbacks.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

    protected GCMBaseIntentService() {
        super("GCMIntentService");
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        if (intent == null)
            return;
        Context context = getApplicationContext();
        if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction())) {
            String error = intent.getStringExtra("error");
            String unregistered = intent.getStringExtra("unregistered");
            if (error != null)
                onError(context, error);
            else if (unregistered != null)
                onUnregistered(context, unregistered);
            else
                onRegistered(context, intent.getStringExtra("registration_id"));
        } else {
            onMessage(context, intent);
        }
    }

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);
}
