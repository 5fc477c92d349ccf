/*
 * Stand-in for Intercom's push client (see io.intercom.android.sdk.Intercom). A push is Intercom's
 * when its data carries Intercom's "receiver" marker; such pushes are dropped, as no messenger
 * runs here.
 */
package io.intercom.android.sdk.push;

import android.app.Application;

import java.util.Map;

public class IntercomPushClient {

    public void sendTokenToIntercom(Application application, String token) {
    }

    public boolean isIntercomPush(Map<String, String> data) {
        return data != null && "intercom_sdk".equals(data.get("receiver"));
    }

    public void handlePush(Application application, Map<String, String> data) {
    }
}
