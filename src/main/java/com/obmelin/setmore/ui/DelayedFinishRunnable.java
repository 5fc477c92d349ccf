package com.obmelin.setmore.ui;

/**
 * Closes the in-app notification screen once its success message has been shown.
 */
final class DelayedFinishRunnable implements Runnable {
    final InAppNotificationActivity activity;

    DelayedFinishRunnable(InAppNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing())
            InAppNotificationActivity.exitScreen(activity);
    }
}
