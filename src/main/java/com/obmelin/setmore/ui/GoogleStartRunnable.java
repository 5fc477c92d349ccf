package com.obmelin.setmore.ui;

/**
 * Opens the Google account chooser of the social sign-up screen once it shows.
 */
final class GoogleStartRunnable implements Runnable {
    final AuthActivity activity;

    GoogleStartRunnable(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AuthActivity.startAccountChooser(activity);
    }
}
