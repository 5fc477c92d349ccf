/*
 * Stand-in for play-services-gcm's GoogleCloudMessaging (served by no Maven registry; GCM is shut
 * down). No push service can be had here, so register fails as the real client does when the
 * service is not available.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

public class GoogleCloudMessaging {

    private GoogleCloudMessaging() {
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    public String register(String... senderIds) throws IOException {
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }
}
