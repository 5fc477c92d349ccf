package com.obmelin.setmore.ui;

import android.view.View;

/**
 * Runs once the reminder options have folded: with reminders turned off, the staff row goes.
 */
final class ReminderOffRunnable implements Runnable {
    final ReminderSettingsActivity activity;

    ReminderOffRunnable(ReminderSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.staffRow.setVisibility(View.GONE);
    }
}
