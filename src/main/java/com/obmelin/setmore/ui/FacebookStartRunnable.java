package com.obmelin.setmore.ui;

import com.facebook.login.LoginManager;

import java.util.Arrays;

/**
 * Opens the Facebook login of the social sign-up screen once it shows; its result goes to the
 * screen's callback manager.
 */
final class FacebookStartRunnable implements Runnable {
    final AuthActivity activity;

    FacebookStartRunnable(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email", "public_profile"));
    }
}
