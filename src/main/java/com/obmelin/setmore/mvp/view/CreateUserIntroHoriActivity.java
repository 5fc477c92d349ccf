package com.obmelin.setmore.mvp.view;

import android.content.Intent;
import android.os.Bundle;

import com.obmelin.setmore.R;

import base.BaseActivity;

/**
 * The sign-up intro before a Facebook or Google sign-up: Continue opens the social sign-up
 * (AuthActivity) for the provider the intent names ("isFBLogin" or "isGoogleLogin").
 */
public class CreateUserIntroHoriActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_user_intro);
        findViewById(R.id.intro_continue).setOnClickListener(v -> {
            Intent signUp = new Intent().setClassName(this, "com.obmelin.setmore.ui.AuthActivity");
            signUp.putExtra("mLoginType", getIntent().getBooleanExtra("isGoogleLogin", false) ? "google" : "facebook");
            signUp.putExtra("mFromSignUp", true);
            startActivity(signUp);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            finish();
        });
    }
}
