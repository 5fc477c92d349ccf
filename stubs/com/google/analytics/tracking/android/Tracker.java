/*
 * Stand-in for Google Analytics v2's Tracker (see EasyTracker): each event goes to the log.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

    public void sendEvent(String category, String action, String label, Long value) {
        Log.i("Tracker", category + " | " + action + " | " + label + " | " + value);
    }
}
