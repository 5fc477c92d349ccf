package com.obmelin.setmore.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.obmelin.setmore.R;
import com.smartlook.sdk.smartlook.Smartlook;

import analytics.AnalyticsTracker;
import base.BaseActivity;
import common.AppHelper;
import utils.LoginService;
import dialogs.DialogHelper;

public class SignupCompletedForV2SignUp extends BaseActivity {

    SharedPreferences prefs;
    TextView accountCreatedLabel;
    SignupCompletedForV2SignUp signupActivity;
    TextView doneButton;
    Dialog loadingDialog;

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_complete_activity);
        signupActivity = this;
        prefs = getSharedPreferences("com.obmelin.setmore", Activity.MODE_PRIVATE);
        doneButton = (TextView) findViewById(R.id.done_button);
        accountCreatedLabel = (TextView) findViewById(R.id.account_created);
        TextView infoWelcome = (TextView) findViewById(R.id.info_welcome_message);
        infoWelcome.setText(new StringBuilder("To edit your account settings\u0003")
                .append(System.getProperty("line.separator"))
                .append("and preferences please go to the\u0003''Account'' tab.\u0003")
                .toString());

        String accountCreated = "Account Created";


        accountCreatedLabel.setText(accountCreated);

        new AnalyticsTracker().trackEvent(this, "", "SignUp_Setup_CompleteV2", "SignUp_Setup_CompleteV2");
        new AnalyticsTracker().trackEvent(this, "", "completion_update", "completion_update");
        Smartlook.startTimedCustomEvent("SignUp_Setup_Complete_V2");

        new Handler().postDelayed(new SessionResetTaskV2(), 4000);
        Smartlook.resetSession(true);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AppHelper().markSignupCompleted(signupActivity);
                new LoginTask().execute(new String[0]);
            }
        });
    }

    final class LoginTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new DialogHelper().createProgressDialog("Setting up your account...", SignupCompletedForV2SignUp.this.signupActivity);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            int status;
            try {
                if (getIntent().getStringExtra("loginType").equals("Manual Login")) {
                    // Manual Login
                    status = new LoginService().loginWithCredentials(signupActivity, prefs.getString("userName", ""), prefs.getString("password", ""), false);
                } else {
                    // Social Media Login
                    status = new LoginService().loginWithSocialAccount(signupActivity, getIntent().getStringExtra("loginType"), prefs.getString("socailAccessToken", ""), false);
                }
            } catch (Exception e) {
                return false;
            }
            return status == LoginService.OK;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute((Boolean) o);
            if(loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if((Boolean) o) {
                new AnalyticsTracker().trackEvent(SignupCompletedForV2SignUp.this, "", "Signup", "SignUp_Load_Calendar");
                Intent dashBoardIntent = new Intent(SignupCompletedForV2SignUp.this, SynchronisationActivity.class);
                dashBoardIntent.putExtra("FromSignUpView", true);
                dashBoardIntent.putExtra("loadPremium", true);
                dashBoardIntent.putExtra("loginType", "no_force");

                startActivity(dashBoardIntent);
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                finishAffinity();

            } else {
                new DialogHelper().showAlert("Opps! Something went wrong, please try again", "failure", SignupCompletedForV2SignUp.this, "");
            }
        }
    }

    @Override
    protected void onStart() {

        super.onStart();
        new AnalyticsTracker().trackEvent(this, "", "Signup", "SignUp_Setup_Complete_V2");
    }
}
