/*
 * Stand-in for Intercom's Android SDK (a customer messaging service, not rebuilt). The served AAR
 * does not build here: 17.4.7's POM imports a Compose BOM that only Google's repository has, and
 * 14.0.0's resources name resources of Intercom's other AARs, which Debian's aapt rejects. The
 * app's keys are kept; no messenger is shown.
 */
package io.intercom.android.sdk;

import android.app.Application;

public class Intercom {

    private static String apiKey;
    private static String appId;

    public static synchronized void initialize(Application application, String apiKey, String appId) {
        Intercom.apiKey = apiKey;
        Intercom.appId = appId;
    }

    // The client the login screen names; an unidentified visitor is only counted.
    private static final Intercom CLIENT = new Intercom();
    private static boolean unidentifiedUser;

    public static Intercom client() {
        return CLIENT;
    }

    public void registerUnidentifiedUser() {
        unidentifiedUser = true;
    }

    // A signed-up user is identified by the user key, checked with the stored hash.
    private static String userHash;
    private static io.intercom.android.sdk.identity.Registration identifiedUser;

    public void setUserHash(String hash) {
        userHash = hash;
    }

    public void registerIdentifiedUser(io.intercom.android.sdk.identity.Registration registration) {
        identifiedUser = registration;
        unidentifiedUser = false;
    }

    // The messenger a signed-in user opens from support (startChat); no messenger is drawn here.
    private static UserAttributes userAttributes;
    private static String composerMessage;

    public void loginIdentifiedUser(io.intercom.android.sdk.identity.Registration registration,
            IntercomStatusCallback callback) {
        registerIdentifiedUser(registration);
        callback.onSuccess();
    }

    public void loginUnidentifiedUser(IntercomStatusCallback callback) {
        registerUnidentifiedUser();
        callback.onSuccess();
    }

    public void logout() {
        identifiedUser = null;
        unidentifiedUser = false;
        userAttributes = null;
    }

    public void updateUser(UserAttributes attributes) {
        userAttributes = attributes;
    }

    public void present() {
        composerMessage = "";
    }

    public void displayMessageComposer(String initialMessage) {
        composerMessage = initialMessage;
    }
}
