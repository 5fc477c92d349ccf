package com.obmelin.setmore.ui;

import android.app.Activity;

import com.obmelin.setmore.util.CreateNewUtility;

/**
 * Signs the user out from a screen: the stored data, caches and sync are cleared and the login
 * screen opens (CreateNewUtility#clearCache).
 */
public class SignoutClass {

    private final Activity activity;

    public SignoutClass(Activity activity) {
        this.activity = activity;
    }

    public void signOut() {
        new CreateNewUtility().clearCache(activity, activity);
    }
}
