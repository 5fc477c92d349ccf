/*
 * Handles incoming push messages and token refreshes, and acts only while the "loggedIn"
 * preference is true. Each message goes to Intercom when its client recognises the payload.
 * Otherwise it goes to the app's own handling, which notifies NetworkUtils, refreshes app state,
 * and then either marks the stored config as stale or, if a reminder is running, forwards a
 * reminder code to ReminderAlarmReciever. A force-logout receiver is registered with the local
 * broadcast manager when a message arrives and unregistered in onDestroy.
 */
package com.obmelin.setmore.notification.fcm;

import utils.PreferenceStore;
import util.NetworkUtils;

import common.AppHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obmelin.setmore.reciever.ReminderAlarmReciever;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import io.intercom.android.sdk.push.IntercomPushClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class FireBaseMessagingService extends FirebaseMessagingService {
    SharedPreferences prefs ;
    private final IntercomPushClient intercomClient = new IntercomPushClient();
    AppHelper helper=new AppHelper();
    BroadcastReceiver forceLogoutReceiver = new ForceLogoutReceiver();

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(forceLogoutReceiver);
        super.onDestroy();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // prefs is assigned here, before the loggedIn and lReminderRunning checks below read it.
        prefs = getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE);
        LocalBroadcastManager.getInstance(this).registerReceiver(forceLogoutReceiver, new IntentFilter("com.obmelin.setmore.forceLogout"));
        Objects.toString(remoteMessage.getData());
        // Any exception while handling a message is logged, and the message is then dropped.
        try {
            if (prefs.getBoolean("loggedIn", false)) {
                Map<String,String> messagereadvalue = remoteMessage.getData();
                if (intercomClient.isIntercomPush(messagereadvalue)) {
                    intercomClient.handlePush(getApplication(), messagereadvalue);
                }
                else {
                    NetworkUtils.onPushReceived(this);

                    helper.refreshState(this, false);
                    // A CONFIG_STATE key takes priority, so the reminder branch is skipped even
                    // while a reminder is running.
                    if (remoteMessage.getData().containsKey("CONFIG_STATE")) {

                        Objects.toString(remoteMessage.getData());


                        PreferenceStore store = new PreferenceStore(this);
                        // Only a stale flag is stored here; no config is fetched in this method.
                        store.put("config_stale", Boolean.TRUE);

                    } else if (prefs.getBoolean("lReminderRunning", false))
                        handleReminderPush(remoteMessage.getData());
                }
            }
        }
        catch (Exception e){
            Log.e("FireBaseMessagingService", "Failed to handle push message", e);
        }
    }



    /**
     * Expects pushData["data"] to hold a JSON object whose "reminder" field is an array of
     * strings, and broadcasts its first element. For example, {"reminder":["r1","r2"]} sends "r1".
     * A missing "reminder" field or an empty code sends nothing, and any parse or cast failure
     * returns quietly.
     */
    public void handleReminderPush(Map<String, String> pushData) {

        if (pushData == null || pushData.isEmpty()) {
            return;
        }

        String data = pushData.get("data");
        ObjectMapper parser = new ObjectMapper();

        String code = "";
        try {
            Map notificationData = parser.readValue(data, HashMap.class);

            if (notificationData.containsKey("reminder")) {
                code = (String) ((ArrayList) notificationData.get("reminder")).get(0);
            }

            if (!code.equals("")) {
                // An explicit intent to ReminderAlarmReciever, with the code under the
                // "reminderKey" extra.
                Intent reminderIntent = new Intent(FireBaseMessagingService.this, ReminderAlarmReciever.class);
                reminderIntent.putExtra("reminderKey", code);
                sendBroadcast(reminderIntent);
            }
        } catch (Exception e) {
            return ;
        }
    }
    @Override
    public void onNewToken(String s) {
        FirebaseMessaging.getInstance().getToken();
        // The new token is passed on only while logged in, and it goes to the same two
        // destinations as in RegistrationIntentService.
        if(PreferenceStore.getPreferences(getApplicationContext()).getBoolean("loggedIn",false)){
            IntercomPushClient intercomPushClient = new IntercomPushClient();
            intercomPushClient.sendTokenToIntercom(getApplication(), s);

            AppHelper helper=new AppHelper(getApplicationContext());
            helper.registerPushToken(s);
        }
    }
}
