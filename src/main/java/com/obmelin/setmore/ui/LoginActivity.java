/*
 * Signs a user in with either an email and password or a company key, then hands control to
 * SynchronisationActivity. onCreate wires the views: the login button, the keyboard's done action
 * and a credential picked through the Google credentials API all lead to attemptLogin.
 * attemptLogin validates the input and starts one of two AsyncTasks. ManualLoginTask calls
 * LoginService and, on success, offers the credential to the credentials API for saving.
 * CompanyKeyLoginTask calls ApiClient and stores the returned tokens. The static
 * JobIds.companyKeyLogin flag chooses the path and is also read and written outside this class.
 */
package com.obmelin.setmore.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;

import com.obmelin.setmore.R;
import com.obmelin.setmore.mvp.view.CreateAccountSelectLoginTypeActivity;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.smartlook.sdk.smartlook.Smartlook;

import io.intercom.android.sdk.Intercom;
import io.sentry.Sentry;

import java.util.Calendar;
import java.util.HashMap;

import analytics.AnalyticsTracker;
import api.ApiClient;
import base.BaseActivity;
import utils.DeviceHelper;
import utils.JobIds;
import utils.LoginService;
import utils.PreferenceStore;
import common.AppHelper;
import dialogs.DialogHelper;
import activation.ActivationStepListener;
import network.ApiRequest;
import network.ConnectionCheck;
import util.BroadcastHelper;
import util.NetworkUtils;

public class LoginActivity extends BaseActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    String logTag = "LoginActivity";
    /**
     * Self reference used as the Context inside the anonymous listeners and inner tasks.
     */
    LoginActivity loginActivity;
    TextView loginButton;
    TextView forgotPasswordText;
    EditText usernameField;
    EditText passwordField;
    ImageView passwordToggle;
    AppCompatImageView clearPasswordButton;
    AppCompatImageView clearUsernameButton;
    TextView createAccountText;
    PasswordTransformationMethod passwordTransformation;
    SharedPreferences preferences;
    /**
     * Holds the lowercased, trimmed username field. It is read by both login tasks and by
     * openSynchronisation.
     */
    String username = "";
    String password;
    /**
     * Shared only with CompanyKeyLoginTask; ManualLoginTask declares its own dialog field, which
     * hides this one.
     */
    Dialog progressDialog;

    private GoogleApiClient googleApiClient;
    /**
     * Set once a credential-save resolution has been launched and cleared in onActivityResult, so
     * resolveResult starts at most one resolution at a time.
     */
    boolean isResolving = false;

    RelativeLayout rootLayout;
    RelativeLayout usernameLayout;
    ImageView logoImage;
    Switch companyKeySwitch;
    LinearLayout companyKeyLayout;
    TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, final int count) {
            // An emptied field only hides its clear button; the stored username or password keeps
            // its last non-empty value.
            if (BroadcastHelper.textLength(passwordField) > 0) {
                password = passwordField.getText().toString().trim();

                clearPasswordButton.setVisibility(View.VISIBLE);
            } else {
                clearPasswordButton.setVisibility(View.GONE);

            }
            if (BroadcastHelper.textLength(usernameField) > 0) {
                username = usernameField.getText().toString().toLowerCase().trim();
                clearUsernameButton.setVisibility(View.VISIBLE);
            } else {
                clearUsernameButton.setVisibility(View.GONE);

            }

        }

        public void afterTextChanged(Editable s) {
        }
    };
    AppCompatImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        new AppHelper().setStatusBarColor(this, "#ffffff");
        new AppHelper().setLightStatusBar(this);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // enableAutoManage connects and disconnects the client with this activity's lifecycle; a
        // successful connection leads to onConnected, which asks for saved credentials.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .enableAutoManage(this, this)
                .addApi(Auth.CREDENTIALS_API)
                .build();
        loginActivity = this;
        loginButton = (TextView) findViewById(R.id.login_button);
        forgotPasswordText = (TextView) findViewById(R.id.forgot_password);
        usernameField = (EditText) findViewById(R.id.username_field);
        passwordField = (EditText) findViewById(R.id.password_field);
        passwordToggle = (ImageView) findViewById(R.id.password_toggle);
        clearPasswordButton = (AppCompatImageView) findViewById(R.id.clear_password_button);
        clearUsernameButton = (AppCompatImageView) findViewById(R.id.clear_username_button);
        createAccountText = (TextView) findViewById(R.id.create_account_text);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        logoImage = (ImageView) findViewById(R.id.logo_image);
        companyKeySwitch = (Switch) findViewById(R.id.companykeySwitch);
        usernameLayout = (RelativeLayout) findViewById(R.id.usernamelayout);
        companyKeyLayout = (LinearLayout) findViewById(R.id.companykeyLayout);
        backButton = (AppCompatImageView) findViewById(R.id.back_button);
        passwordTransformation = new PasswordTransformationMethod();
        // Same preference file that openSynchronisation writes the username into.
        preferences = loginActivity.getSharedPreferences("usernamepref", MODE_PRIVATE);
        // Consumes the shared flag: when the previous screen set it, the company key section is
        // shown and the flag is reset so that only the switch turns it back on.
        if (JobIds.companyKeyLogin) {
            companyKeyLayout.setVisibility(View.VISIBLE);
            JobIds.companyKeyLogin = false;
        }
        // Any recording already running is stopped when this screen is created.
        if (Smartlook.isRecording()) {
            Smartlook.stopRecording();
        }

        companyKeySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // attemptLogin reads this same static flag, so the switch alone decides between
                // the company-key and email paths.
                if (isChecked) {
                    JobIds.companyKeyLogin = true;
                    usernameField.setHint("Enter Company Key");
                    usernameLayout.setVisibility(View.GONE);


                } else {
                    JobIds.companyKeyLogin = false;
                    usernameLayout.setVisibility(View.VISIBLE);

                }
            }
        });
        usernameField.addTextChangedListener(textWatcher);

        passwordField.addTextChangedListener(textWatcher);
        createAccountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AnalyticsTracker().trackEvent(getApplicationContext(), "", "Create_Account_Login_page",
                        "Create_Account_Login_Page");


                new AnalyticsTracker().trackEvent(getApplicationContext(), "", "signup_start",
                        "signup_start");


                Intent createAccountIntent = new Intent(LoginActivity.this, CreateAccountSelectLoginTypeActivity.class);
                startActivity(createAccountIntent);
                overridePendingTransition(R.anim.pull_in_fragment, R.anim.push_out_fragment);
            }
        });
        clearUsernameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                usernameField.setText("");
            }
        });
        clearPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordField.setText("");
            }
        });
        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ResetPassword.class));
                overridePendingTransition(R.anim.pull_in_fragment, R.anim.push_out_fragment);
            }
        });

        // Renders the create-account prompt as blue text followed by grey text.
        createAccountText.setText(NetworkUtils.fromHtml(("<font color=\"#6285FF\">") + getResources().getString(R.string.create_account) + "</font> <font color=\"#333333\">" + getResources().getString(R.string.dont_have_account) + "</font>"));
        passwordField.setTransformationMethod(passwordTransformation);
        passwordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle does nothing while the password is blank.
                if (passwordField.getText().toString().trim().length() > 0) {
                    // Compares by identity with the instance set in onCreate, so any other
                    // transformation counts as the visible state.
                    if (passwordField.getTransformationMethod() == passwordTransformation) {
                        passwordField.setTransformationMethod(null);
                        // Changing the transformation resets the cursor, so it is placed back at
                        // the end of the text.
                        passwordField.setSelection(passwordField.getText().length());
                        passwordToggle.setImageResource(R.drawable.eye_gray);
                    } else {
                        passwordField.setTransformationMethod(passwordTransformation);
                        passwordField.setSelection(passwordField.getText().length());
                        passwordToggle.setImageResource(R.drawable.eye_close);
                    }
                }
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Shows a dialog instead of starting a login when there is no network;
                // attemptLogin checks the network again on each path.
                if (!NetworkUtils.isNetworkAvailable(loginActivity)) {
                    new DialogHelper().showMessage("No Internet Connection", "failure", LoginActivity.this, "");
                } else {
                    attemptLogin();

                }

            }
        });
        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Accepts either a key event whose action is ACTION_DOWN with the Enter key, or a
                // null event with IME_ACTION_DONE. A key-up event therefore does not start a
                // second login.
                if ((event == null || event.getAction() == KeyEvent.ACTION_DOWN) && ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == EditorInfo.IME_ACTION_DONE)) {
                    if (!NetworkUtils.isNetworkAvailable(loginActivity)) {
                        new DialogHelper().showMessage("No Internet Connection", "failure", LoginActivity.this, "");
                    } else {
                        attemptLogin();

                    }
                }


                // Returning false leaves the event unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });


        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootLayout.getWindowVisibleDisplayFrame(r);
                // The keyboard height is the root view height minus the visible frame. For
                // example, a 2000 px root with a 1200 px visible frame gives 800, which is counted
                // as an open keyboard if it exceeds the value dpToPx returns for 200.
                int screenHeight = rootLayout.getRootView().getHeight();
                int keypadHeight = screenHeight - (r.bottom - r.top);

                // This listener fires on every layout pass, so the fade animation restarts each
                // time the layout changes.
                if (keypadHeight > new DeviceHelper(loginActivity).dpToPx(200)) {
                    Animation fadeAnim = AnimationUtils.loadAnimation(loginActivity, R.anim.fade_out);
                    fadeAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            logoImage.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    logoImage.startAnimation(fadeAnim);
                    // Keyboard is opened
                } else {
                    Animation fadeAnim = AnimationUtils.loadAnimation(loginActivity, R.anim.fade_in);
                    fadeAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            logoImage.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    logoImage.startAnimation(fadeAnim);

                }
            }
        });
        backButton.setOnClickListener(new ActivationStepListener(this, 20));
    }

    /**
     * Final step of both successful login paths that run through it. Runs after a manual login and
     * after a credential-save result.
     */
    private void openSynchronisation() {
        // commit writes synchronously, so the username is stored before finishAffinity tears this
        // screen down.
        preferences.edit().putString("username",
                username).commit();
        Intent syncIntent = new Intent(LoginActivity.this, SynchronisationActivity.class);
        syncIntent.putExtra("loginType", "Manual Login");
        syncIntent.putExtra("fromSignUp", false);
        startActivity(syncIntent);
        overridePendingTransition(R.anim.pull_in_fragment, R.anim.push_out_fragment);
        // finishAffinity closes every activity below this one in the task, so Back from
        // synchronisation does not return to the login screen.
        finishAffinity();
    }


    /**
     * Entry point for every login trigger. Validation failures set an error on the offending field
     * and focus it. Any exception is reported to Sentry instead of crashing.
     */
    private void attemptLogin() {
        try {
            new ConnectionCheck().check(loginActivity, false);
            if (JobIds.companyKeyLogin) {
                // The company-key path requires only a non-empty key and does not check the
                // password. With no network it does nothing, without showing a message.
                if (username != null && !username.equals("") && NetworkUtils.isNetworkAvailable(loginActivity)) {
                    new CompanyKeyLoginTask().execute();
                }

            } else {
                // Clears errors from a previous attempt before validating again.
                usernameField.setError(null);
                passwordField.setError(null);


                if (username != null && !username.equals("")) {

                    // The order of checks is: non-empty username, then a valid email, then a
                    // non-empty password, then the network. Only the first failure is reported.
                    if (new AppHelper().isValidEmail(username)) {


                        if (password != null && !password.equals("")) {
                            if (NetworkUtils.isNetworkAvailable(loginActivity)) {
                                new ManualLoginTask().execute();
                            } else {
                                new DialogHelper().showMessage(getResources().getString(R.string.network_not_connected), "failure", LoginActivity.this, "");
                            }


                        } else {
                            passwordField.setError(getString(R.string.invalid_password));
                            passwordField.requestFocus();
                        }
                    } else {
                        usernameField.setError(getString(R.string.invalid_username));
                        usernameField.requestFocus();
                    }

                } else {
                    usernameField.setError(getString(R.string.empty_username));
                    usernameField.requestFocus();
                }
            }
        } catch (Exception e) {
            Sentry.captureMessage("exception on login - " + e);

        }

    }

    /**
     * doInBackground returns "" on success or the exception's message on failure; onPostExecute
     * treats that string as the outcome.
     */
    public final class ManualLoginTask extends AsyncTask<String, String, String> {
        Dialog progressDialog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new DialogHelper().showProgress(getResources().getString(R.string.logging_in), loginActivity);
        }

        @SuppressLint("SuspiciousIndentation")
        @Override
        protected void onPostExecute(String exceptionMessage) {
            super.onPostExecute(exceptionMessage);
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();

                }
                // A non-empty message means LoginService threw an exception. The message text is
                // matched by substring to choose which response to show.
                if (!exceptionMessage.equalsIgnoreCase("")) {
                    new AnalyticsTracker().trackEvent(LoginActivity.this, "", "Login_Manual_Failure",
                            "Login_Manual_Failure");
                    if (exceptionMessage.contains("invalid user credential") || exceptionMessage.contains("Invalid Credential") || exceptionMessage.contains("invalidUser")) {
                        new DialogHelper().showMessage(getResources().getString(R.string.incorrect_user_pass), "failure", LoginActivity.this, "");
                    } else if (exceptionMessage.contains("setmoreV2User")) {
                        Intercom.client().registerUnidentifiedUser();
                        new AppHelper();
                        Activity activity = LoginActivity.this;
                        Intent restrictIntent = new Intent(activity, RestrictingContainerUserActivity.class);
                        restrictIntent.putExtra("loginType", "Manual Login");
                        restrictIntent.putExtra("fromSignUp", false);
                        activity.startActivity(restrictIntent);
                        activity.overridePendingTransition(R.anim.pull_in_fragment, R.anim.push_out_fragment);
                        activity.finishAffinity();

                    } else {
                        new DialogHelper().showMessage(getResources().getString(R.string.exception_caught), "failure", LoginActivity.this, "");
                    }

                } else {
                    new AnalyticsTracker().trackEvent(LoginActivity.this, "", "Login",
                            "Login_Manual");
                    try {
                        // The password and email that just worked are offered to the credentials
                        // API. The save result arrives later through saveCredential's callback.
                        Credential credential = new Credential.Builder(username).setPassword(password).build();
                        saveCredential(credential);
                    } catch (Exception e) {
                        e.printStackTrace();
                        new DialogHelper().showMessage(getResources().getString(R.string.exception_caught) + "- Save Credentials", "failure", LoginActivity.this, "");
                        Sentry.captureMessage("saveCredentialandLogin - " + e);

                    }


                    // Runs right after the save request is queued, without waiting for its result.
                    openSynchronisation();

                }
            } catch (Exception e) {
                // Any failure while handling the outcome shows a short toast and is reported to
                // Sentry.
                Toast.makeText(loginActivity, "Error launch", Toast.LENGTH_SHORT).show();
                Sentry.captureMessage("Exception on Login - " + e);
            }

        }


        @Override
        protected String doInBackground(String... strings) {

            try {
                // Runs off the main thread. Any exception becomes the task's result instead of
                // propagating.
                new LoginService().login(loginActivity, username.trim(), password.trim(), false);
            } catch (Exception e) {
                Sentry.captureMessage("Exception on Login - " + e);
                return e.getMessage();
            }
            return "";
        }
    }

    /**
     * Sends the company key to ApiClient and, when the reply carries an access token, stores the
     * tokens and opens synchronisation. The outcome comes from the response field, not from the
     * string doInBackground returns.
     */
    public final class CompanyKeyLoginTask extends AsyncTask<String, String, String> {
        /**
         * Written by doInBackground on the worker thread and read in onPostExecute after it.
         */
        ApiRequest response;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new DialogHelper().showProgress(getResources().getString(R.string.logging_in), loginActivity);
        }

        @Override
        protected void onPostExecute(String exceptionMessage) {
            super.onPostExecute(exceptionMessage);
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();

                }


                // An empty or absent response body leads to the generic error dialog.
                if (response.getResponse() != null && !response.getResponse().equals("")) {

                    ObjectMapper objectMapper = new ObjectMapper();
                    HashMap<String, Object> properties;

                    // The JSON body is parsed into a plain map, so "data" is read as a nested map.
                    properties = objectMapper.readValue(response.getResponse(), HashMap.class);
                    // If the switch was turned off while the request was running, the reply is
                    // ignored and no dialog appears.
                    if (JobIds.companyKeyLogin) {
                        if (properties.containsKey("data")) {
                            HashMap<String, Object> data = (HashMap<String, Object>) properties.get("data");
                            // A reply without "data", or whose data lacks "access_token", is shown
                            // as an incorrect username or password.
                            if (data.containsKey("access_token")) {
                                new AnalyticsTracker().trackEvent(LoginActivity.this, "", "Login",
                                        "Login_Manual");
                                String accessToken = data.get("access_token").toString();
                                HashMap<String, Object> tokenMap = new HashMap<>();

                                tokenMap.put("accessToken", accessToken);
                                tokenMap.put("userName", username);
                                tokenMap.put("password", password);


                                // The stored expiry is the current time moved four calendar days
                                // ahead, in epoch milliseconds.
                                Calendar c = Calendar.getInstance();
                                c.add(Calendar.DATE, 4);
                                tokenMap.put("tokenExpireTime", c.getTimeInMillis());
                                // refresh_token is required alongside the access token; if it is
                                // missing, the exception lands in the catch below and shows the
                                // generic error.
                                tokenMap.put("refreshToken", data.get("refresh_token").toString());
                                new PreferenceStore(loginActivity).save(tokenMap);


                                Intent syncIntent = new Intent(LoginActivity.this, SynchronisationActivity.class);
                                syncIntent.putExtra("accessToken", accessToken);
                                syncIntent.putExtra("loginType", "Manual Login");
                                syncIntent.putExtra("fromSignUp", false);

                                LoginActivity.this.startActivity(syncIntent);
                                overridePendingTransition(R.anim.pull_in_fragment, R.anim.push_out_fragment);
                                // Ends the task in the same way as openSynchronisation but does
                                // not write the username preference.
                                finishAffinity();
                            } else {
                                new DialogHelper().showMessage(getResources().getString(R.string.incorrect_user_pass), "failure", LoginActivity.this, "");
                            }
                        } else {
                            new DialogHelper().showMessage(getResources().getString(R.string.incorrect_user_pass), "failure", LoginActivity.this, "");
                        }


                    }


                } else {
                    new DialogHelper().showMessage(getResources().getString(R.string.exception_caught), "failure", LoginActivity.this, "");
                }
            } catch (Exception e) {
                // Parse errors, an unexpected JSON shape or a missing response all end in the
                // generic error dialog.
                new DialogHelper().showMessage(getResources().getString(R.string.exception_caught), "failure", LoginActivity.this, "");
            }

        }


        @Override
        protected String doInBackground(String... strings) {
            try {
                // The trimmed username field carries the company key here. Exceptions are
                // swallowed, leaving response unset.
                response = new ApiClient(loginActivity).request(username.trim());
            } catch (Exception e) {
            }


            return null;
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.d(logTag, "onConnected");
        CredentialRequest credentialRequest = new CredentialRequest.Builder()
                .setPasswordLoginSupported(true)
                .build();
        Auth.CredentialsApi.request(googleApiClient, credentialRequest).setResultCallback(new CredentialReadListener(this));
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d(logTag, "onConnectionSuspended: " + i);

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(logTag, "onConnectionFailed: " + connectionResult);
    }


    // Starts the resolution of a failed status once; a failed save without resolution still continues the login.
    static void resolveResult(LoginActivity activity, Status status, int requestCode) {
        // A second failure that arrives while a resolution is pending is only logged.
        if (!activity.isResolving) {
            Log.d(activity.logTag, "Resolving: " + status);
            if (status.hasResolution()) {
                Log.d(activity.logTag, "STATUS: RESOLVING");
                try {
                    status.startResolutionForResult(activity, requestCode);
                    // The flag is set only after the resolution intent was sent; if sending
                    // throws, the flag stays false.
                    activity.isResolving = true;
                } catch (IntentSender.SendIntentException e) {
                    Log.e(activity.logTag, "STATUS: Failed to send resolution.", e);
                }
            } else {
                Log.e(activity.logTag, "STATUS: FAIL");
                // Only a failed credential save moves on to synchronisation. Other request codes
                // stop here.
                if (requestCode == 1000) {
                    activity.openSynchronisation();
                }
            }
        } else {
            Log.w(activity.logTag, "resolveResult: already resolving.");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(logTag, "onActivityResult:" + requestCode + ":" + resultCode + ":" + data);

        if (requestCode == 1001) {

            if (resultCode == Activity.RESULT_OK) {
                // Reads the Credential parcelable that the credentials API places in the result
                // under this extra key.
                Credential credential = data.getParcelableExtra("com.google.android.gms.credentials.Credential");
                username = credential.getId();
                password = credential.getPassword();
                // Setting the field text triggers the text watcher, which replaces the username
                // just assigned with its lowercased, trimmed form before attemptLogin reads it.
                usernameField.setText(credential.getId());
                passwordField.setText(credential.getPassword());
                attemptLogin();

            } else {
                Log.e(logTag, "Credential Read: NOT OK");
            }
        }
        if (requestCode == 1000) {
            Log.d(logTag, "Result code: " + resultCode);
            if (resultCode == Activity.RESULT_OK) {
                Log.d(logTag, "Credential Save: OK");

            } else {
                Log.e(logTag, "Credential Save Failed");

            }
            // Synchronisation continues whether or not the user agreed to save the credential.
            openSynchronisation();
        }


        // Reset for every result, so a later failure can start a new resolution.
        isResolving = false;
    }

    /**
     * Saves the credential asynchronously. A failure goes to resolveResult with request code 1000,
     * so its outcome returns through onActivityResult.
     */
    protected void saveCredential(Credential credential) {
        Auth.CredentialsApi.save(googleApiClient, credential).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(@NonNull Status status) {
                if (status.isSuccess()) {
                    Log.d(logTag, "Credential saved");
                } else {
                    Log.d(logTag, "Attempt to save credential failed " + status.getStatusMessage() + " "
                            + status.getStatusCode());
                    resolveResult(LoginActivity.this, status, 1000);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new DialogHelper().showExitPrompt(LoginActivity.this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        new AnalyticsTracker().trackEvent(LoginActivity.this, "", "Login",
                "Login_Screen");
    }


}
