/*
 * Settings screen that turns the app passcode on or off, opens the change-code keypad and toggles
 * fingerprint unlock, keeping passcodeEnable, passcode and passcodeFingerEnabled in shared
 * preferences in step with its switches. Turning the passcode on starts PassCode in changePassword
 * mode for a result, and onActivityResult switches it on only when that result carries
 * passwordChanged "true". Turning it off clears all three settings together. The change and
 * fingerprint rows show only while the passcode is on, and the fingerprint row also needs device
 * support.
 */
package com.obmelin.setmore.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import analytics.AnalyticsTracker;
import base.BaseActivity;
import com.obmelin.setmore.R;
import common.FingerprintSupport;
import config.RemoteConfigHolder;
import dialogs.DialogHelper;
import activation.ActivationStepListener;
import prefs.PreferenceUtil;

public class PasscodeSetting extends BaseActivity {

    /**
     * Request code passed to startActivityForResult; onActivityResult does not check it.
     */
    public static final int defaultFlag = 0;
    AppCompatImageView backButton;
    SharedPreferences preferences;
    SwitchCompat passcodeSwitch;
    RelativeLayout changePasscodeRow, enablePasscodeRow;
    TextView titleText, enablePasscodeLabel, changePasscodeLabel, fingerprintLabel;
    PasscodeSetting context;
    com.google.firebase.remoteconfig.FirebaseRemoteConfig strings;
    SwitchCompat fingerprintSwitch;
    RelativeLayout fingerprintRow;


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results other than RESULT_OK are ignored, but PassCode reports both outcomes with
        // RESULT_OK, so the extra decides. A missing extra throws inside the try, the exception is
        // dropped, and the switch stays off.
        if (resultCode != RESULT_OK) {
            return;
        }

        try {

            // Only "true" turns the passcode on. PassCode has already saved the code itself, so
            // this block only records passcodeEnable, shows the dependent rows and logs the event.
            if (data.getStringExtra("passwordChanged").equals("true")) {
                passcodeSwitch.setChecked(true);
                changePasscodeRow.setVisibility(View.VISIBLE);
                if (FingerprintSupport.isAvailable(context))
                    fingerprintRow.setVisibility(View.VISIBLE);
                else
                    fingerprintRow.setVisibility(View.GONE);

                preferences.edit().putBoolean("passcodeEnable", true).commit();
                AnalyticsTracker Util = new AnalyticsTracker();
                Util.logEvent(context, "", "Passcode_Enable_On", "Passcode_Enable_On");
            }

        } catch (Exception ex) {

        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcode_setting);

        context = this;
        preferences = context.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE);
        backButton = findViewById(R.id.back_button);
        passcodeSwitch = findViewById(R.id.passcode_switch);
        changePasscodeRow = findViewById(R.id.change_passcode_row);
        enablePasscodeRow = findViewById(R.id.enable_passcode_row);
        titleText = findViewById(R.id.title_text);
        enablePasscodeLabel = findViewById(R.id.enable_passcode_label);
        changePasscodeLabel = findViewById(R.id.change_passcode_label);
        fingerprintLabel = findViewById(R.id.use_fingerprint_tv);
        fingerprintSwitch = findViewById(R.id.use_fingerprint_switch);
        fingerprintRow = findViewById(R.id.fingerprint_row);
        this.strings = RemoteConfigHolder.remoteConfig;

        // The switches mirror the stored flags each time the screen is created, so they reflect
        // whatever PassCode or earlier toggles committed.
        passcodeSwitch.setChecked(preferences.getBoolean("passcodeEnable", false));
        fingerprintSwitch.setChecked(preferences.getBoolean("passcodeFingerEnabled", false));

        // The change and fingerprint rows depend on a passcode being set, so both are hidden while
        // it is off.
        if (preferences.getBoolean("passcodeEnable", false)) {
            changePasscodeRow.setVisibility(View.VISIBLE);
            if (FingerprintSupport.isAvailable(context))
                fingerprintRow.setVisibility(View.VISIBLE);
            else
                fingerprintRow.setVisibility(View.GONE);
        } else {
            changePasscodeRow.setVisibility(View.GONE);
            fingerprintRow.setVisibility(View.GONE);
        }


        // Fetch and set text
        titleText.setText(strings.getString("passcode_settings"));

        enablePasscodeLabel.setText(strings.getString("enable_passcode"));
        changePasscodeLabel.setText(strings.getString("change_passcode"));
        fingerprintLabel.setText(strings.getString("use_fingerprint"));


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = PasscodeSetting.this;
                new DialogHelper().applyBackTransition(activity);
                activity.finish();
            }



        });

        // Tapping the row does not flip the switch directly. Turning on waits for a confirmed code
        // from PassCode, while turning off clears the flag, the stored code and fingerprint unlock
        // together.
        enablePasscodeRow.setOnClickListener(v -> {
            if (passcodeSwitch.isChecked()) {
                passcodeSwitch.setChecked(false);
                changePasscodeRow.setVisibility(View.GONE);
                fingerprintRow.setVisibility(View.GONE);
                preferences.edit().putBoolean("passcodeEnable", false).commit();
                PreferenceUtil.putString(preferences, "passcode", "");
                preferences.edit().putBoolean("passcodeFingerEnabled", false).commit();

                AnalyticsTracker Util = new AnalyticsTracker();
                Util.logEvent(context, "", "Passcode_Enable_Off", "Passcode_Enable_Off");

            } else {
                Intent intent = new Intent(PasscodeSetting.this, PassCode.class);
                intent.putExtra("actionType", "changePassword");
                startActivityForResult(intent, defaultFlag);
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            }
        });

        fingerprintRow.setOnClickListener(new ActivationStepListener(this,23));

        changePasscodeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses startActivity rather than a result request, so onActivityResult is not
                // involved; PassCode stores the new code itself, and a cancelled change keeps the
                // old one.
                Intent intent = new Intent(PasscodeSetting.this, PassCode.class);
                intent.putExtra("actionType", "changePassword");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            }
        });

    }

    /**
     * Flips fingerprintSwitch and commits the matching passcodeFingerEnabled value, which PassCode
     * reads when deciding whether to show its fingerprint dialog and accept an "auth" press. The
     * method is static, so it takes the activity as a parameter.
     */
    public static void toggleFingerprint(PasscodeSetting toggleFinger) {
        if (toggleFinger.fingerprintSwitch.isChecked()) {
            toggleFinger.fingerprintSwitch.setChecked(false);
            toggleFinger.preferences.edit().putBoolean("passcodeFingerEnabled", false).commit();
        } else {
            toggleFinger.fingerprintSwitch.setChecked(true);
            toggleFinger.preferences.edit().putBoolean("passcodeFingerEnabled", true).commit();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The hardware back key uses the same back transition and finish as the on-screen back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Activity activity = this;
            new DialogHelper().applyBackTransition(activity);
            activity.finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
