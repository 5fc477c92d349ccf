package com.obmelin.setmore.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import base.BaseActivity;

/**
 * The legacy app's start screen. A signed-out user goes to the sign-in; a signed-in one to the
 * sync screen, or straight to the calendar when the caller asks for no pull ("pullSync" false).
 * The targets are started by class name.
 */
public class LaunchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences("com.obmelin.setmore", MODE_PRIVATE);
        String target;
        if (!prefs.getBoolean("loggedIn", false)) {
            target = "com.obmelin.setmore.ui.LoginActivity";
        } else if (getIntent().getBooleanExtra("pullSync", true)) {
            target = "com.obmelin.setmore.ui.SynchronisationActivity";
        } else {
            target = "com.obmelin.setmore.ui.BottomNavigationFragmentActivityLandscape";
        }
        startActivity(new Intent().setClassName(this, target));
        finish();
    }
}
