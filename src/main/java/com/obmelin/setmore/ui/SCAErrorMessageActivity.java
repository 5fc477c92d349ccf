/*
 * Screen shown for an SCA error, with a back button and a contact link whose clicks go to separate
 * listener classes built with this activity. openTermsAndConditions opens TermsAndConditions with
 * a resource article id and a header text read from remoteConfig, so onCreate must have set
 * remoteConfig before it is called.
 */
package com.obmelin.setmore.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.obmelin.setmore.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import activation.ActivationStepListener;
import base.BaseActivity;
import config.RemoteConfigHolder;
import dialogs.DialogHelper;
import listeners.AccessSelectorClickListener;

public class SCAErrorMessageActivity extends BaseActivity {

    AppCompatImageView backButton;
    TextView contactLink;
    FirebaseRemoteConfig remoteConfig;
    public static final int DEFAULT_CODE = 0;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After super.onBackPressed, the activity is also closed through DialogHelper and
        // finished.
        new DialogHelper().closeActivity(this);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sca_error_message);

        // Takes the shared remote-config instance held by RemoteConfigHolder, not
        // FirebaseRemoteConfig.getInstance().
        remoteConfig = RemoteConfigHolder.remoteStrings;
        backButton = findViewById(R.id.backButton);
        contactLink = findViewById(R.id.contact_link);

        backButton.setOnClickListener(new AccessSelectorClickListener(this, 23));
        contactLink.setOnClickListener(new ActivationStepListener(this, 24));
    }

    /**
     * Static, so it takes the activity explicitly; its extras carry the content type
     * "otherArticle", the article id and the header text.
     */
    public static void openTermsAndConditions(SCAErrorMessageActivity SCAErrorMessageActivity) {
            Intent intent = new Intent(SCAErrorMessageActivity, TermsAndConditions.class);
        intent.putExtra("contenttype", "otherArticle");
        intent.putExtra("url", SCAErrorMessageActivity.getString(R.string.sca_user_error__terms_helpscout_id));
        intent.putExtra("header", SCAErrorMessageActivity.remoteConfig.getString("setmore_and_sca"));

        SCAErrorMessageActivity.startActivity(intent);
        SCAErrorMessageActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }
}
