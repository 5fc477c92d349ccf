/*
 * Shows a screen that either opens the com.squareup app or sends the user to its store listing.
 * onCreate binds the views, takes its button labels from the shared
 * RemoteConfigHolder.remoteStrings config, and wires three click handlers. The install button
 * leaves the screen once the launch is made. The "already installed" button, the close button and
 * system back all end in the close handler, which passes the activity to DialogHelper.closeScreen.
 */
package com.obmelin.setmore.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.obmelin.setmore.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import base.BaseActivity;
import config.RemoteConfigHolder;
import dialogs.DialogHelper;

public class SquareAppInstallActivity extends BaseActivity {
    TextView alreadyInstalledButton;
    AppCompatImageView closeButton;
    FirebaseRemoteConfig remoteConfig;

    TextView installButton;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // The default back handling runs first, and then the close button's click listener is
        // fired by code, so back also goes through DialogHelper.closeScreen.
        closeButton.performClick();
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_app_install);
        installButton = (TextView) findViewById(R.id.install_button);
        alreadyInstalledButton = (TextView) findViewById(R.id.already_installed_button);
        closeButton = (AppCompatImageView) findViewById(R.id.close_button);
        TextView statusBarColorDummyView = (TextView) findViewById(R.id.status_bar_color_dummy_view);
        TextView bottomSpacer = (TextView) findViewById(R.id.bottom_spacer);
        // The labels are read by key from the config object shared through RemoteConfigHolder, so
        // that object must be set up before this screen is created.
        FirebaseRemoteConfig remoteStrings = RemoteConfigHolder.remoteStrings;
        this.remoteConfig = remoteStrings;
        this.installButton.setText(remoteStrings.getString("install_square_pos"));
        this.alreadyInstalledButton.setText(this.remoteConfig.getString("i_have_already_square"));
        View.OnClickListener installClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launchable activity, and that null is what picks the store fallback below.
                Intent appInstallIntent =
                        SquareAppInstallActivity.this.getPackageManager().getLaunchIntentForPackage("com.squareup");
                // Not installed: open the store listing instead
                if (appInstallIntent == null) {
                    appInstallIntent = new Intent(Intent.ACTION_VIEW);
                    // The market: scheme is handled by a store app on the device; if no app can
                    // handle it, startActivity throws ActivityNotFoundException.
                    appInstallIntent.setData(Uri.parse("market://details?id=com.squareup"));
                }
                // Square or the store opens in its own
                // task, and finish() then drops this screen.
                appInstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SquareAppInstallActivity.this.startActivity(appInstallIntent);
                SquareAppInstallActivity.this.finish();
            }
        };
        this.installButton.setOnClickListener(installClickListener);
        this.alreadyInstalledButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This reuses the close handler, so "already installed" and close leave the screen
                // in the same way.
                SquareAppInstallActivity.this.closeButton.performClick();
            }
        });
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogHelper().closeScreen(SquareAppInstallActivity.this);
            }
        });
    }
}
