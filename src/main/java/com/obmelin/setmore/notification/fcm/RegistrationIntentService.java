/*
 * Background work that runs only while the "loggedIn" preference is true. It fetches the FCM token
 * for the project's sender ID and sends it both to Intercom and to AppHelper.registerPushToken,
 * the same two destinations the messaging service uses when a token is refreshed.
 */
package com.obmelin.setmore.notification.fcm;

import utils.PreferenceStore;

import common.AppHelper;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.SetmoreJobIntent;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import io.intercom.android.sdk.push.IntercomPushClient;

public class RegistrationIntentService extends SetmoreJobIntent {
    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        if(PreferenceStore.getPreferences(getApplicationContext()).getBoolean("loggedIn",false)){

            String token = "";
            // If fetching the token throws, nothing is passed on to
            // either.
            try {
                FirebaseInstanceId instance = FirebaseInstanceId.getInstance(FirebaseApp.getInstance());
                // getToken with the sender ID and the "FCM" scope returns the push token for this
                // app instance.
                token =
                        instance.getToken(FirebaseApp.getInstance().getOptions().getGcmSenderId(), "FCM");
            }catch (Exception ignored){ return; }

            IntercomPushClient intercomPushClient = new IntercomPushClient();
            intercomPushClient.sendTokenToIntercom(getApplication(), token);

            AppHelper helper=new AppHelper();
            helper.registerPushToken(token);
        }
    }

}
