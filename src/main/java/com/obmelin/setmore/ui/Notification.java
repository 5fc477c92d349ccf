/*
 * Shows the notification settings menu. Titles and labels come from the shared remote config
 * instance. The customer, staff and mobile push rows are hidden on legacy or trial plans. Each row
 * and the back button get a listener built with this activity and a fixed number. The hardware
 * back key goes through DialogHelper.exitScreen and then closes the screen.
 */
package com.obmelin.setmore.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.obmelin.setmore.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import listeners.ActivityClickListener;
import base.BaseActivity;
import listeners.AccessSelectorClickListener;
import listeners.BackButtonListener;
import listeners.SaveClickListener;
import utils.PreferenceStore;
import config.RemoteConfigHolder;
import dialogs.DialogHelper;
import managers.FeatureFlags;
import activation.ActivationStepListener;

public class Notification extends BaseActivity {

    AppCompatImageView backButton;
    TextView titleText, customerText, staffText, mobilePushText, specificUserText;
    Notification activity;
    RelativeLayout customerLayout, staffLayout, specificUserLayout, mobilePushLayout;
    FirebaseRemoteConfig remoteConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        activity = this;
        backButton = (AppCompatImageView) findViewById(R.id.back_button);
        titleText = (TextView) findViewById(R.id.title_txt);
        customerLayout = (RelativeLayout) findViewById(R.id.customer_layout);
        customerText = (TextView) findViewById(R.id.customer_txt);
        staffLayout = (RelativeLayout) findViewById(R.id.staff_layout);
        staffText = (TextView) findViewById(R.id.staff_txt);
        specificUserLayout = (RelativeLayout) findViewById(R.id.specific_user_layout);
        mobilePushText = (TextView) findViewById(R.id.notification_mobile_push);
        specificUserText = (TextView) findViewById(R.id.specific_user_txt);
        mobilePushLayout = (RelativeLayout) findViewById(R.id.notification_mobile_push_layout);

        // Uses the config already held statically by RemoteConfigHolder, so the texts are whatever
        // values it holds at creation time.
        remoteConfig = RemoteConfigHolder.config;

        PreferenceStore.getPreferences(activity);

        titleText.setText(remoteConfig.getString("notification"));

        customerText.setText(remoteConfig.getString("customer_text"));
        staffText.setText(remoteConfig.getString("staff_text"));
        mobilePushText.setText(remoteConfig.getString("mobile_push_notifications"));
        specificUserText.setText(remoteConfig.getString("specific_to_user_profile"));

        backButton.setOnClickListener(new BackButtonListener(this, 17));

        // Hiding these rows also makes their click listeners unreachable; only the specific-user
        // row stays on these plans.
        if(FeatureFlags.get().isLegacyPlan() || FeatureFlags.get().isTrialPlan()) {
            staffLayout.setVisibility(View.GONE);
            customerLayout.setVisibility(View.GONE);
            mobilePushLayout.setVisibility(View.GONE);
        }

        customerLayout.setOnClickListener(new SaveClickListener(this, 20));
        staffLayout.setOnClickListener(new AccessSelectorClickListener(this, 21));
        specificUserLayout.setOnClickListener(new ActivationStepListener(this, 22));
        mobilePushLayout.setOnClickListener(new ActivityClickListener(this, 28));

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Calls exitScreen before finish and consumes the key, so the default back handling does
        // not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new DialogHelper().exitScreen(Notification.this);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

}
