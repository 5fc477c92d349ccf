package com.obmelin.setmore.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.obmelin.setmore.R;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.smartlook.sdk.smartlook.Smartlook;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.AnalyticsTracker;
import base.BaseActivity;
import common.AppHelper;
import helper.CustomerPageWriter;
import utils.PreferenceStore;
import network.ApiRequest;
import api.AccountApiClient;

public class SignupCompleted extends BaseActivity {

    SharedPreferences prefs;
    SignupCompleted signupActivity;
    TextView doneButton;

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, isLandscapeMode() ? BottomNavigationFragmentActivityLandscape.class : BottomNavigationFragmentActivity.class));
        finishAffinity();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_complete_activity);
        signupActivity = this;
        prefs = getSharedPreferences("com.obmelin.setmore", Activity.MODE_PRIVATE);
        doneButton = (TextView) findViewById(R.id.done_button);
        TextView infoWelcome = (TextView) findViewById(R.id.info_welcome_message);
        infoWelcome.setText(new StringBuilder("To edit your account settings\u0003")
                .append(System.getProperty("line.separator"))
                .append("and preferences please go to the\u0003''Account'' tab.\u0003")
                .toString());

        new AnalyticsTracker().trackEvent(this, "", "SignUp_Setup_Complete", "SignUp_Setup_Complete");
        new AnalyticsTracker().trackEvent(this, "", "completion_update", "completion_update");
        Smartlook.startTimedCustomEvent("SignUp_Setup_Complete");

        new Handler().postDelayed(new SessionResetTask(), 6000);
        Smartlook.resetSession(true);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AppHelper().markSignupCompleted(signupActivity);
                Intent dashBoardIntent = new Intent(SignupCompleted.this, isLandscapeMode() ? BottomNavigationFragmentActivityLandscape.class : BottomNavigationFragmentActivity.class);
                dashBoardIntent.putExtra("FromSignUpView", true);
                startActivity(dashBoardIntent);
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                finishAffinity();
            }
        });

        new CompleteSetupTask().execute(new String[0]);
    }

    final class CompleteSetupTask extends AsyncTask {

        @SuppressWarnings("unchecked")
        @Override
        protected String doInBackground(Object... arg0) {
            boolean loginResponse = false;

            try {
                Map<String, String> initialSetup = new HashMap<String, String>();
                initialSetup.put("initialSetupStep", "completed");

                final ObjectMapper mapper = new ObjectMapper();
                StringWriter completeSetup = new StringWriter();
                mapper.writeValue(completeSetup, initialSetup);

                ApiRequest setupRequest = new ApiRequest();
                setupRequest.setBody(completeSetup.toString());

                String completeSetupRequest = completeSetup.toString();

                AccountApiClient setupClient = new AccountApiClient(signupActivity, 1).setRequest(setupRequest);
                String completeSetupResponse = setupClient.getResponse();

                JsonNode completeSetupTree = mapper.readValue(completeSetupResponse, JsonNode.class);
                List customerDetails = completeSetupTree.findValues("customerPage");
                String customerPage = customerDetails.get(0).toString();

                Map<String, Boolean> cSetupObj = mapper.readValue(completeSetupResponse, HashMap.class);
                if (cSetupObj.containsKey("response")) {
                    loginResponse = cSetupObj.get("response");
                    if (loginResponse) {
                        CustomerPageWriter customerPageJDO = new CustomerPageWriter(signupActivity);
                        customerPageJDO.save(customerPage);

                        HashMap<String, Object> pData = new HashMap<String, Object>();
                        pData.put("loggedIn", true);
                        pData.put("loginSuccess", false);
                        new PreferenceStore(signupActivity).savePreferences(pData);

                    }
                }
            } catch (Exception e) {
                Log.e("SignupCompleted", "Complete setup request failed", e);
            }
            prefs.getBoolean("loggedIn", false);
            return null;
        }
    }

    @Override
    protected void onStart() {

        super.onStart();
        new AnalyticsTracker().trackEvent(this, "", "Signup", "SignUp_Setup_Complete");
    }

}
