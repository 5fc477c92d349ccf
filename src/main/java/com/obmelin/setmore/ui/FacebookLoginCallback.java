package com.obmelin.setmore.ui;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import utils.PreferenceStore;

/**
 * The Facebook login's answer on the social sign-up screen: its token is kept as the social
 * access token and the account creation starts; a cancelled or failed login closes the screen.
 */
final class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    final AuthActivity activity;

    FacebookLoginCallback(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResult result) {
        new PreferenceStore(activity).putString("socailAccessToken", result.getAccessToken().getToken());
        AuthActivity.startAccountCreation(activity);
    }

    @Override
    public void onCancel() {
        activity.finish();
    }

    @Override
    public void onError(FacebookException error) {
        activity.finish();
    }
}
