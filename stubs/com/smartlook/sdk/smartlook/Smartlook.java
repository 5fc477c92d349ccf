/*
 * Stand-in for the Smartlook session-recording SDK (served by no Maven registry): an analytics
 * service that is not rebuilt. setup keeps the options and records nothing.
 */
package com.smartlook.sdk.smartlook;

public class Smartlook {

    private static SetupOptions options;

    public static void setup(SetupOptions setupOptions) {
        options = setupOptions;
    }

    public static class SetupOptions {
        final String apiKey;
        final boolean startNewSessionAndUser;

        SetupOptions(String apiKey, boolean startNewSessionAndUser) {
            this.apiKey = apiKey;
            this.startNewSessionAndUser = startNewSessionAndUser;
        }
    }

    public static class SetupOptionsBuilder {
        private final String apiKey;
        private boolean startNewSessionAndUser;

        public SetupOptionsBuilder(String apiKey) {
            this.apiKey = apiKey;
        }

        public SetupOptionsBuilder startNewSessionAndUser() {
            startNewSessionAndUser = true;
            return this;
        }

        public SetupOptions build() {
            return new SetupOptions(apiKey, startNewSessionAndUser);
        }
    }

    /** Logs a named event with one property. */
    public static void trackCustomEvent(String name, String key, String value) {
        android.util.Log.i("Smartlook", name + " " + key + "=" + value);
    }

    /** Logs a named event with its properties. */
    public static void trackCustomEvent(String name, org.json.JSONObject properties) {
        android.util.Log.i("Smartlook", name + " " + properties);
    }

    /** Logs that a screen starts or stops (ViewState). */
    public static void trackNavigationEvent(String name, String viewState) {
        android.util.Log.i("Smartlook", name + " " + viewState);
    }


    // Recording state; the stand-in never starts a recording of its own.
    private static boolean recording;

    public static boolean isRecording() {
        return recording;
    }

    public static void startTimedCustomEvent(String eventName) {
    }

    public static void stopRecording() {
        recording = false;
    }

    public static void resetSession(boolean resetUser) {
    }

    // The sign-up screens start the recording and hide their input fields from it.
    private static final java.util.Set<android.view.View> blacklistedViews =
            java.util.Collections.newSetFromMap(new java.util.WeakHashMap<android.view.View, Boolean>());

    public static void startRecording() {
        recording = true;
    }

    public static void registerBlacklistedView(android.view.View view) {
        blacklistedViews.add(view);
    }
}
