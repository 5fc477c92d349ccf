package com.obmelin.setmore.ui;

import android.view.View;

/**
 * Runs once the reminder options have folded: with reminders turned on, the staff row shows for roles that pick staff.
 */
final class ReminderOnRunnable implements Runnable {
    final ReminderSettingsActivity activity;

    ReminderOnRunnable(ReminderSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.staffRow.setVisibility(activity.canSelectStaff ? View.VISIBLE : View.GONE);
    }
}
