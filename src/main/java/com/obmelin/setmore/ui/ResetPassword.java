/*
 * Screen that takes an email address and asks the server to send a password reset. Submitting, by
 * the button or the keyboard's Enter or Done key, checks the trimmed address with AppHelper and
 * checks the network. It then runs ResetPasswordTask: a progress dialog appears, the lower-cased
 * address is sent as JSON off the main thread, and the reply body is parsed into a map that picks
 * a success or failure message. A text watcher shows the clear button only while the field has
 * text, and each back path goes through DialogHelper.closeActivity.
 */
package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;

import com.obmelin.setmore.R;
import com.fasterxml.jackson.databind.ObjectMapper;

import analytics.AnalyticsTracker;
import api.AccountApiClient;
import base.BaseActivity;
import common.AppHelper;
import dialogs.DialogHelper;
import network.ApiRequest;
import util.BroadcastHelper;
import util.NetworkUtils;

import java.io.IOException;
import java.util.HashMap;

public class ResetPassword extends BaseActivity {
    String tag = "ResetPassword";
    TextView submitButton;
    TextView createAccountLink;
    EditText emailField;
    /**
     * Holds this instance so the anonymous listeners and the inner task can pass the activity as a
     * context.
     */
    ResetPassword activity;

    Dialog progressDialog;
    AppCompatImageView clearButton;
    AppCompatImageView backButton;
    /**
     * Used by ResetPasswordTask to turn its params map into the JSON request body.
     */
    NetworkUtils helper = new NetworkUtils();
    public static final int DEFAULT_FLAG = 0;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        activity = this;
        submitButton = findViewById(R.id.text_submit_forgot);
        emailField = findViewById(R.id.editEmailReset);
        createAccountLink = findViewById(R.id.textcreateAccount);
        clearButton = findViewById(R.id.clearText);
        backButton = findViewById(R.id.backButton);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // The watcher fires on every later edit, including the empty text set by the clear button,
        // so the clear button's visibility stays in step with the field.
        emailField.addTextChangedListener(emailWatcher);

        createAccountLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AnalyticsTracker().trackEvent(getApplicationContext(), "", "Create_Account_Forgot_Password", "Create_Account_Forgot_Password");
                Intent intent = new Intent(ResetPassword.this, CreateAccountActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View B) {
                emailField.setText("");
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears any earlier error first, so an old invalid-email message does not stay on
                // a valid address.
                emailField.setError(null);
                if (new AppHelper().isValidEmail(emailField.getText().toString().trim())) {

                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        // A new task is created on each click because an AsyncTask instance can be
                        // executed only once.
                        new ResetPasswordTask().execute();

                    } else {
                        new DialogHelper().showMessage(getResources().getString(R.string.no_internet_connection), "failure", ResetPassword.this, "");
                    }
                } else {
                    emailField.setError(getResources().getString(R.string.enter_valid_email_id_err_msg));
                    emailField.requestFocus();
                }
            }
        });

        // HTML markup lets the prompt and the create-account option show in two colours inside one
        // TextView.
        createAccountLink.setText(NetworkUtils.fromHtml(" <font color=\"#333333\">" + getString(R.string.dont_have_account_txt) + "</font> <font color=\"#6285FF\">" + getString(R.string.create_account_opt_txt
        ) + "</font>"));

        emailField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Matches either a hardware Enter key-down or the IME Done action, and routes both
                // through performClick so the same validation runs; returning false leaves default
                // handling in place.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    submitButton.performClick();
                }
                return false;
            }
        });

        backButton.setOnClickListener(v -> new DialogHelper().closeActivity(this));
    }

    TextWatcher emailWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // An empty field hides the button with GONE, so it also takes no layout space.
            if (BroadcastHelper.getTextLength(emailField) > 0) {
                clearButton.setVisibility(View.VISIBLE);
            } else
                clearButton.setVisibility(View.GONE);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed and closed the same way as the on-screen back button.
            new DialogHelper().closeActivity(this);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * onPreExecute and onPostExecute run on the main thread and touch views; doInBackground only
     * makes the network call, and the fields carry data between these phases.
     */
    private final class ResetPasswordTask extends AsyncTask<Void, Void, Void> {

        HashMap<String, String> params;

        ApiRequest response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new DialogHelper().showProgressDialog(getResources().getString(R.string.progressbar_txt), activity);
            params = new HashMap<>();

            params.put("emailId", emailField.getText().toString().trim().toLowerCase());

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // Starts with an empty ApiRequest so onPostExecute still has an object to inspect when
            // the call throws an IOException.
            response = new ApiRequest();

            try {
                response = new AccountApiClient(activity, 1).requestPasswordReset(helper.toJson(params));
            } catch (IOException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (progressDialog.isShowing()) {
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
            }

            try {
                if (response.getBody() != null) {

                    HashMap<String, Object> respnse;
                    ObjectMapper mapper = new ObjectMapper();

                    respnse = mapper.readValue(response.getBody(), HashMap.class);

                    // A true "response" whose "msg" contains "success" shows the reset details. A
                    // true "response" whose "msg" contains "failure" shows the unregistered-email
                    // message. Any other combination, such as a false "response", shows no dialog.
                    if ((Boolean) respnse.get("response") && respnse.get("msg").toString().contains("success")) {
                        new DialogHelper().showMessage(getResources().getString(R.string.reset_passwordDtls), "success", ResetPassword.this, "");

                        new AnalyticsTracker().trackEvent(getApplicationContext(), "", "Forgot_Password", "Forgot_Password");

                    } else if ((Boolean) respnse.get("response") && respnse.get("msg").toString().contains("failure")) {
                        new DialogHelper().showMessage(getResources().getString(R.string.emailid_register_err_msg), "failure", ResetPassword.this, "");

                        new AnalyticsTracker().trackEvent(getApplicationContext(), "", "Forgot_Password_Failure", "Forgot_Password_Failure");

                    }

                } else {
                    // A reply without a body is logged as a failure and shown the generic failure
                    // message.
                    new AnalyticsTracker().trackEvent(getApplicationContext(), "", "Forgot_Password_Failure", "Forgot_Password_Failure");

                    new DialogHelper().showMessage(getResources().getString(R.string.failure_title), "failure", ResetPassword.this, "");
                }
            } catch (Exception e) {
                // Parse errors and cast errors, such as unboxing a missing "response" value, end
                // here with the generic failure message.
                new DialogHelper().showMessage(getResources().getString(R.string.failure_title), "failure", ResetPassword.this, "");
            }
        }

    }

}
