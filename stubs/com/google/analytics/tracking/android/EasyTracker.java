/*
 * Stand-in for Google Analytics v2's EasyTracker (served by no Maven registry): an analytics
 * service that is not rebuilt. The tracker writes each event to the log.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public class EasyTracker {

    private static final EasyTracker INSTANCE = new EasyTracker();
    private static final Tracker TRACKER = new Tracker();

    public static EasyTracker getInstance() {
        return INSTANCE;
    }

    public static Tracker getTracker() {
        return TRACKER;
    }

    public void setContext(Context context) {
    }

    /** Logs that the activity's screen came into view. */
    public void activityStart(android.app.Activity activity) {
        TRACKER.sendEvent("screen", "start", activity.getClass().getSimpleName(), null);
    }

    /** Logs that the activity's screen left the view. */
    public void activityStop(android.app.Activity activity) {
        TRACKER.sendEvent("screen", "stop", activity.getClass().getSimpleName(), null);
    }
}
