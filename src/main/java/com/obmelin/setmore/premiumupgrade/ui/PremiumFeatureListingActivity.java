/*
 * Shows a static list of premium features whose texts all come from the shared remote config
 * instance. The header and the staff-limit line switch between two config keys depending on
 * whether SubscriptionManager reports the solo entrepreneur plan. Both the close button and the
 * back key show the exit dialog and then finish the activity.
 */
package com.obmelin.setmore.premiumupgrade.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.obmelin.setmore.R;
import config.RemoteConfigHolder;
import dialogs.DialogHelper;
import com.obmelin.setmore.util.SubscriptionManager;
import com.obmelin.setmore.viewhelper.LatoRegularMediumTextview;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.braledor.library.util.LibraryFlags;

public class PremiumFeatureListingActivity extends AppCompatActivity {

    AppCompatImageView closeButton;

    LatoRegularMediumTextview upTo20StaffText;

    LatoRegularMediumTextview unlimitedSmsText;

    LatoRegularMediumTextview onlinePaymentsText;

    LatoRegularMediumTextview customizedSmsText;

    LatoRegularMediumTextview google2WayText;

    LatoRegularMediumTextview outlookSyncText;

    LatoRegularMediumTextview recurringApptText;

    LatoRegularMediumTextview recurringClassText;

    LatoRegularMediumTextview whiteLabelText;

    LatoRegularMediumTextview premiumFeatureHeaderText;

    LatoRegularMediumTextview premiumFeatureText;

    /**
     * Set in onCreate from RemoteConfigHolder, and every label on this screen is read from it.
     */
    FirebaseRemoteConfig remoteConfig;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.premium_feature_listing_layout);

        closeButton = findViewById(R.id.close);
        upTo20StaffText = findViewById(R.id.upTo20Staff);
        unlimitedSmsText = findViewById(R.id.unlimited_sms);
        onlinePaymentsText = findViewById(R.id.online_payments);
        customizedSmsText = findViewById(R.id.customized_sms);
        google2WayText = findViewById(R.id.google2way);
        outlookSyncText = findViewById(R.id.outlookSync);
        recurringApptText = findViewById(R.id.recurring_appt);
        recurringClassText = findViewById(R.id.recurring_class);
        whiteLabelText = findViewById(R.id.white_label);
        premiumFeatureHeaderText = findViewById(R.id.premium_feature_header);
        premiumFeatureText = findViewById(R.id.latoBoldTextview3);

        // This must be assigned before the text setup below, because each label reads its string
        // from this instance.
        remoteConfig = RemoteConfigHolder.remoteConfig;

        // The header is a fixed prefix followed by a plan-specific suffix. On the solo plan the
        // suffix comes from solo_entrepreneur_plan_includes; on any other plan it comes from
        // premium_text.
        if (SubscriptionManager.getInstance().isSoloEntrepreneurPlan())
            premiumFeatureHeaderText.setText(new StringBuilder().append("Setmore").append(remoteConfig.getString("solo_entrepreneur_plan_includes", "configns:firebase")).toString());
        else
            premiumFeatureHeaderText.setText(new StringBuilder().append("Setmore").append(remoteConfig.getString("premium_text", "configns:firebase")).toString());

        closeButton.setOnClickListener(view -> closeActivity());

        // Html.fromHtml turns markup in the config value into styled text, so these keys may hold
        // HTML tags.
        unlimitedSmsText.setText(Html.fromHtml(remoteConfig.getString("Unlimited_Sms", "configns:firebase")));

        onlinePaymentsText.setText(Html.fromHtml(remoteConfig.getString("online_payment_text", "configns:firebase")));

        customizedSmsText.setText(Html.fromHtml(remoteConfig.getString("customized_notification", "configns:firebase")));

        google2WayText.setText(Html.fromHtml(remoteConfig.getString("Google_2_way", "configns:firebase")));

        outlookSyncText.setText(Html.fromHtml(remoteConfig.getString("Outlook_2_sync", "configns:firebase")));

        recurringApptText.setText(Html.fromHtml(remoteConfig.getString("recurring_Appointments", "configns:firebase")));

        recurringClassText.setText(Html.fromHtml(remoteConfig.getString("recurring_class", "configns:firebase")));

        whiteLabelText.setText(Html.fromHtml(remoteConfig.getString("white_label_booking", "configns:firebase")));

        // This label takes the raw string with no HTML parsing, so any tags in premium_feature
        // would show as literal text.
        premiumFeatureText.setText(remoteConfig.getString("premium_feature", "configns:firebase"));

        if (SubscriptionManager.getInstance().isSoloEntrepreneurPlan()){
            // On the solo plan the HTML is parsed and then flattened back to a plain String and
            // trimmed. This drops the styling and any surrounding whitespace the rendered text
            // carries. The other branch keeps the styled result.
            upTo20StaffText.setText(Html.fromHtml(remoteConfig.getString("one_staff_limit_desc", "configns:firebase")).toString().trim());
        }
        else
            upTo20StaffText.setText(Html.fromHtml(remoteConfig.getString("up_to_20_staff", "configns:firebase")));
    }


    /**
     * The close button uses the same steps as the back key: the exit dialog is shown and then the
     * activity finishes.
     */
    private void closeActivity() {
        DialogHelper dialog = new DialogHelper();
        dialog.showExitDialog(this);
        finish();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the back key is intercepted. Returning true consumes it, so the superclass back
        // handling does not run a second time.
        if (LibraryFlags.enabled ? keyCode == KeyEvent.KEYCODE_BACK : keyCode == KeyEvent.KEYCODE_BACK) {
            DialogHelper dialog = new DialogHelper();
            dialog.showExitDialog(this);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
