/*
 * Runs the change-password screen. onCreate binds the three password fields, sets labels from the
 * shared remote config, and wires the eye toggles and back button to onClick. It also builds a
 * GoogleApiClient for the Credentials API that the activity auto-manages. Tapping save runs a
 * fixed chain of checks and, only if all pass, hands the old and new passwords to a
 * PasswordPresenter constructed with this activity. The public progress and credential methods
 * share progressDialog and apiClient and need onCreate to have run first, since they read strings,
 * apiClient and the text fields.
 */
package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.obmelin.setmore.R;

import java.util.ArrayList;

import base.BaseActivity;
import config.RemoteConfigHolder;
import contract.UpdatePasswordView;
import dialogs.DialogHelper;
import presenter.PasswordPresenter;
import util.BroadcastHelper;
import util.NetworkUtils;
import utils.PreferenceStore;
import validation.PasswordValidator;

public class UpdatePasswordActivity extends BaseActivity implements UpdatePasswordView, View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    boolean pending = false;
    /**
     * Same object as this; stored in onCreate and used as the Context for the presenter, the
     * network check, preferences and the progress dialog.
     */
    UpdatePasswordActivity activity;
    EditText oldPasswordField, newPasswordField, confirmPasswordField;
    TextView saveButton;
    PasswordPresenter presenter;
    FirebaseRemoteConfig strings;
    AppCompatImageView backButton, newPasswordToggle, confirmPasswordToggle;
    /**
     * Single shared mask instance; onClick checks masking by identity against it, so a field
     * masked by any other instance counts as unmasked and the first tap applies this one.
     */
    PasswordTransformationMethod passwordMask;
    TextView titleView, oldPasswordLabel, newPasswordLabel, confirmPasswordLabel;
    /**
     * Held so dismissProgressDialog can cancel the dialog that showProgressDialog opened; null
     * until the first show.
     */
    Dialog progressDialog;
    /**
     * Text length that counts as empty in the save checks and as the lower bound in the toggle
     * guard.
     */
    public static final int DEFAULT_VALUE = 0;
    private GoogleApiClient apiClient;

    @Override
    protected final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_update_password);
        activity = this;

        getSharedPreferences("com.obmelin.setmore", MODE_PRIVATE);
        oldPasswordField = (EditText) findViewById(R.id.old_password_edit);
        newPasswordField = (EditText) findViewById(R.id.new_password_edit);
        confirmPasswordField = (EditText) findViewById(R.id.confirm_password_edit);
        // Looked up by raw id; onClick matches the same number to close the screen.
        backButton = (AppCompatImageView) findViewById(2131362546);
        newPasswordToggle = (AppCompatImageView) findViewById(R.id.new_password_toggle);


        confirmPasswordToggle = (AppCompatImageView) findViewById(R.id.confirm_password_toggle);
        AppCompatImageView oldPasswordImage = (AppCompatImageView) findViewById(2131362256);
        AppCompatImageView newPasswordImage = (AppCompatImageView) findViewById(2131362258);

        AppCompatImageView confirmPasswordImage = (AppCompatImageView) findViewById(2131362260);
        AppCompatImageView loginLogo = (AppCompatImageView) findViewById(2131362681);
        TextView brandLabel = findViewById(2131362680);
        TextView oldPasswordSymbol = findViewById(2131362255);
        TextView newPasswordSymbol = findViewById(2131362257);
        TextView confirmPasswordSymbol = findViewById(2131362259);
        saveButton = findViewById(R.id.legacy_toolbar_save);

        titleView = findViewById(R.id.update_password_title);
        oldPasswordLabel = findViewById(R.id.old_password_label);
        newPasswordLabel = findViewById(R.id.new_password_label);
        confirmPasswordLabel = findViewById(R.id.confirm_password_label);


        passwordMask = new PasswordTransformationMethod();


        saveButton.setTag(false);
        // Every label and dialog message on this screen is read from this config by key.
        strings = RemoteConfigHolder.remoteConfig;
        presenter = new PasswordPresenter(this, activity);
        titleView.setText(strings.getString("change_password"));
        newPasswordLabel.setText(strings.getString("new_password"));
        oldPasswordLabel.setText(strings.getString("old_password"));
        confirmPasswordLabel.setText(strings.getString("confirm_password"));
        saveButton.setText(strings.getString("save"));
        newPasswordToggle.setOnClickListener(this);
        confirmPasswordToggle.setOnClickListener(this);

        backButton.setOnClickListener(this);

        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addConnectionCallbacks(this);
        // Ties the client's connect and disconnect to this activity's lifecycle and routes
        // unresolved connection failures to onConnectionFailed, so the class never calls connect
        // itself.
        builder.enableAutoManage(this, this);
        builder.addApi(Auth.CREDENTIALS_API);
        apiClient = builder.build();


        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The validator is built and configured anew on every tap, so its blacklist and
                // rules hold only for this click.
                PasswordValidator validate = new PasswordValidator();
                // Commonly used passwords that are rejected
                ArrayList<String> blacklist = new ArrayList<String>();
                blacklist.add("password");
                blacklist.add("password123");
                blacklist.add("planora@123");
                blacklist.add("planora123");
                blacklist.add("google123");
                blacklist.add("qwertyuiop");
                blacklist.add("asdfghjkl");
                blacklist.add("zxcvbnm");
                blacklist.add("interview123");

                validate.setBlacklist(blacklist);
                validate.requireMinLength();
                validate.requireDigit();
                validate.requireLetter();
                // Checks run in order and the first failure shows one failure dialog and stops;
                // only the three empty-field cases also move focus to that field.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    new DialogHelper().showMessage(strings.getString("no_network"), "failure", UpdatePasswordActivity.this, "");
                } else {
                    if (BroadcastHelper.textLength(oldPasswordField) == DEFAULT_VALUE) {
                        showDialog(strings.getString("password_empty"), "failure", "");
                        oldPasswordField.requestFocus();
                    } else if (BroadcastHelper.textLength(newPasswordField) == DEFAULT_VALUE) {
                        showDialog(strings.getString("new_password_empty"), "failure", "");
                        newPasswordField.requestFocus();
                    } else if (BroadcastHelper.textLength(confirmPasswordField) == DEFAULT_VALUE) {
                        showDialog(strings.getString("confirm_password_empty"), "failure", "");
                        confirmPasswordField.requestFocus();
                    } else if (oldPasswordField.getText().toString().equalsIgnoreCase(newPasswordField.getText().toString())) {
                        showDialog(strings.getString("new_password_is_same"), "failure", "");
                    } else if (!newPasswordField.getText().toString().equals(confirmPasswordField.getText().toString())) {
                        showDialog(strings.getString("password_mismatch"), "failure", "");
                    } else {
                        // Only input that passed every earlier check reaches the validator, which
                        // was given the blacklist and the length, digit and letter requirements
                        // above.
                        boolean isValid = validate.isValid(newPasswordField.getText().toString());
                        if (!isValid) {
                            showDialog(strings.getString("enter_valid_password"), "failure", "");
                        } else {
                            // Both values are read again from the fields at this moment and passed
                            // untrimmed.
                            presenter.changePassword(oldPasswordField.getText().toString(), newPasswordField.getText().toString());
                        }
                    }
                }
            }
        });
    }

    @Override
    public final void onConnected(@Nullable Bundle bundle) {
    }

    @Override
    public void onClick(View view) {
        // The two toggles share one shape: ignore the tap while the field is empty, otherwise flip
        // between passwordMask and no transformation and swap the eye icon to match.
        switch (view.getId()) {
            // Same raw id as the back button looked up in onCreate; closes the screen through
            // DialogHelper.
            case 2131362546:
                new DialogHelper().closeScreen(this);
                return;
            case R.id.new_password_toggle:
                if (BroadcastHelper.textLength(newPasswordField) > DEFAULT_VALUE) {
                    if (newPasswordField.getTransformationMethod() == passwordMask) {
                        newPasswordField.setTransformationMethod(null);
                        // Puts the cursor back at the end of the text after the transformation
                        // change.
                        newPasswordField.setSelection(newPasswordField.getText().toString().length());
                        newPasswordToggle.setImageResource(R.drawable.eye_gray);
                        return;
                    }
                    newPasswordField.setTransformationMethod(passwordMask);
                    newPasswordField.setSelection(newPasswordField.getText().toString().length());
                    newPasswordToggle.setImageResource(R.drawable.eye_close);
                    return;
                }
                return;
            case R.id.confirm_password_toggle:
                if (BroadcastHelper.textLength(confirmPasswordField) > DEFAULT_VALUE) {
                    if (confirmPasswordField.getTransformationMethod() == passwordMask) {
                        confirmPasswordField.setTransformationMethod(null);
                        confirmPasswordField.setSelection(confirmPasswordField.getText().toString().length());
                        confirmPasswordToggle.setImageResource(R.drawable.eye_gray);
                        return;
                    }
                    confirmPasswordField.setTransformationMethod(passwordMask);
                    confirmPasswordField.setSelection(confirmPasswordField.getText().toString().length());
                    confirmPasswordToggle.setImageResource(R.drawable.eye_close);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final boolean isLoading() {
        // Always reports not loading.
        return false;
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        // For the back key the screen is closed, but the event still goes to the default handling,
        // whose result is returned.
        if (i == KeyEvent.KEYCODE_BACK) {
            new DialogHelper().closeScreen(this);
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public final void hideKeyboard() {

    }

    @Override
    public final void onMessage(String str) {
    }

    @Override
    public final void onReady() {

    }

    @Override
    public final void onConnectionFailed(@NonNull ConnectionResult result) {
        // Only logged; no retry or message to the user follows.
        Log.d("UpdatePasswordActivity", "onConnectionFailed: " + result);
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        Log.d("UpdatePasswordActivity", "onConnectionSuspended: " + cause);
    }

    @Override
    public final void showDialog(String message, String status, String extra) {
        DialogHelper helper = new DialogHelper();
        helper.showMessage(message, status, this, extra);
    }

    public final void showProgressDialog() {
        // Only the most recent dialog is kept in progressDialog for dismissProgressDialog to
        // cancel.
        progressDialog = new DialogHelper().showProgress(strings.getString("updating_password"), activity);
    }

    public final void dismissProgressDialog() {
        // Does nothing when no dialog was shown or it is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    // Removes the credential stored with the old password.
    public final void deleteSavedCredential() {
        // The credential id comes from the stored "userName" preference and the password from
        // oldPasswordField, so this must run while that field still holds the old password.
        Credential.Builder builder = new Credential.Builder(PreferenceStore.getPreferences(activity).getString("userName", ""));
        builder.setPassword(oldPasswordField.getText().toString());
        Credential credential = builder.build();
        // The result is only logged by DeleteCredentialCallback.
        Auth.CredentialsApi.delete(apiClient, credential).setResultCallback(new DeleteCredentialCallback());
    }

    public final void saveCredential(Credential credential) {
        // The caller builds the credential; the outcome goes to a SaveCredentialCallback bound to
        // this activity.
        Auth.CredentialsApi.save(apiClient, credential).setResultCallback(new SaveCredentialCallback(this));
    }

}
