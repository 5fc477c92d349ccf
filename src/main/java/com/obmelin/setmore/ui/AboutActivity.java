/*
 * Shows the app's About screen: a fixed version string, text and row labels read from the shared
 * remote config, and rows that open the store listing, version history, terms of use or privacy
 * policy. All views and listeners are set up once in onCreate. The close button and the hardware
 * back key both go through closeActivity, which hands the activity to DialogHelper.handleExit and
 * then finishes it.
 */
package com.obmelin.setmore.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.obmelin.setmore.R;
import config.RemoteConfigHolder;
import dialogs.DialogHelper;
import com.obmelin.setmore.viewhelper.LatoBolderTextview;
import com.obmelin.setmore.viewhelper.LatoRegularMediumTextview;
import com.obmelin.setmore.viewhelper.LatoRegularTextview;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.braledor.library.util.LibraryFlags;

/**
 * Each row is a plain click listener, and each row's label comes from remote config, so the
 * wording can change without a new build.
 */
public class AboutActivity extends AppCompatActivity {

    AppCompatImageView closeButton;
    RelativeLayout versionHistoryLayout,termsLayout,privacyPolicyLayout;
    LatoRegularTextview versionCode,appVersionLabel,termsLabel,privacyPolicyLabel,versionHistoryLabel;
    LatoRegularMediumTextview aboutText;
    LinearLayout updateLayout;
    /**
     * Taken from RemoteConfigHolder rather than created here, so that holder must have been set up
     * before this screen opens or the getString calls below fail.
     */
    FirebaseRemoteConfig remoteConfig;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about_layout);
        closeButton = findViewById(R.id.close);
        RelativeLayout appVersionLayout = findViewById(R.id.app_version);
        versionCode = findViewById(R.id.version_code);
        aboutText = findViewById(R.id.latoBoldTextview3);
        appVersionLabel = findViewById(R.id.app_version_label);
        termsLabel = findViewById(R.id.term_to_use_label);
        privacyPolicyLabel = findViewById(R.id.privacy_policy_label);
        versionHistoryLabel = findViewById(R.id.verion_history_label);
        updateLayout = findViewById(R.id.update_layout);
        LatoBolderTextview updateApp = findViewById(R.id.updateapp);
        versionHistoryLayout = findViewById(R.id.version_history);
        termsLayout = findViewById(R.id.term_to_use);
        privacyPolicyLayout = findViewById(R.id.privacy_policy);

        // Reads whatever instance the holder has at this moment; values fetched later are not
        // shown until the activity is recreated.
        remoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig;

        // The version shown is a fixed literal and is not read from the package info.
        versionCode.setText("2.5.11.20200930");
        // Each label is looked up by key in the namespace passed as the second argument.
        aboutText.setText(remoteConfig.getString("about_text", "configns:firebase"));
        appVersionLabel.setText(remoteConfig.getString("app_version", "configns:firebase"));
        termsLabel.setText(remoteConfig.getString("terms_of_use", "configns:firebase"));
        privacyPolicyLabel.setText(remoteConfig.getString("privacy_policy", "configns:firebase"));
        versionHistoryLabel.setText(remoteConfig.getString("version_history", "configns:firebase"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });

        updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a view intent for this app's store page from getPackageName(), so the
                // same line works for any package id; whichever installed app handles that URI
                // opens it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });
        versionHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AboutActivity.this,
                        VersionHistory.class);
                startActivity(intent);
                // Must follow startActivity to replace the default transition with the slide
                // animations for the screen being opened.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
        termsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AboutActivity.this,
                        TermsAndConditions.class);
                // TermsAndConditions serves both the terms and privacy rows, and the "contenttype"
                // extra picks which content it shows.
                intent.putExtra("contenttype", "terms");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });
        privacyPolicyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AboutActivity.this,
                        TermsAndConditions.class);
                intent.putExtra("contenttype", "privacy");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        });


    }

    /**
     * Back is routed through closeActivity so it follows the same exit path as the close button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean enabled;
        enabled = LibraryFlags.enabled;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
            // Returning true consumes the key, so the default back handling does not also run;
            // other keys fall through to super.
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * handleExit runs before finish(), so it gets the activity while it is still live.
     */
    private void closeActivity(){
        DialogHelper dialogHelper = new DialogHelper();
        dialogHelper.handleExit(AboutActivity.this);
        finish();
    }
}
