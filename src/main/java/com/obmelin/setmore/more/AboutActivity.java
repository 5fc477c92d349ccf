/*
 * Shows the app's About screen: it fills its labels from the shared remote-config strings and a
 * fixed version string, then wires each row to an action. The rate row opens the store listing for
 * this package. The version-history, terms and privacy rows open other screens with a slide
 * transition and an analytics event, and a long press on the version row copies the version
 * string. The back button and the hardware back key both close through DialogHelper and then
 * finish. After wiring, onCreate logs a hash of each signing certificate.
 */
package com.obmelin.setmore.more;

import config.RemoteConfigHolder;
import common.AppHelper;

import base.BaseActivity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.obmelin.setmore.R;
import com.obmelin.setmore.ui.TermsAndConditions;
import com.obmelin.setmore.ui.VersionHistory;

import dialogs.DialogHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import analytics.AnalyticsTracker;

public class AboutActivity extends BaseActivity{
    public static final int DEFAULT_FLAG=0;
    /**
     * Holds this instance so the anonymous listeners and the hash block can pass it where an
     * activity or Context is needed.
     */
    AboutActivity activity;
    AppCompatImageView backButton;
    LinearLayout rateRow;
    RelativeLayout versionRow,versionHistoryRow,termsRow,privacyRow;
    TextView versionText,appVersionLabel,termsLabel,privacyLabel,versionHistoryLabel;
    /**
     * Every label text is looked up in this by key, such as "about_text" or "terms_of_use".
     */
    com.google.firebase.remoteconfig.FirebaseRemoteConfig strings;
    TextView aboutText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        activity = this;
        backButton = findViewById(R.id.header_backButton);
        versionRow = findViewById(R.id.versionRow);
        versionHistoryRow = findViewById(R.id.versionHistoryRow);
        termsRow = findViewById(R.id.termsRow);
        privacyRow = findViewById(R.id.privacyRow);
        versionText = findViewById(R.id.versionHistoryText);
        aboutText = findViewById(R.id.textView8);
        appVersionLabel = findViewById(R.id.appVersionText);
        termsLabel = findViewById(R.id.termsText);
        privacyLabel = findViewById(R.id.privacyText);
        rateRow = findViewById(R.id.rateRow);
        versionHistoryLabel = findViewById(R.id.versionText);
        TextView rateText = findViewById(R.id.rateText);
        // getString is called on this right away, so RemoteConfigHolder.remoteConfig must already
        // be set when this screen opens.
        strings = RemoteConfigHolder.remoteConfig;
        // The long-press handler below copies this same literal, so the two must change together.
        versionText.setText("4.2.16.20240604");
        aboutText.setText(strings.getString("about_text"));
        appVersionLabel.setText(strings.getString("app_version"));
        termsLabel.setText(strings.getString("terms_of_use"));
        privacyLabel.setText(strings.getString("privacy_policy"));
        versionHistoryLabel.setText(strings.getString("version_history"));


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogHelper().closeActivity(AboutActivity.this);
                finish();
            }
        });

        rateRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The store URL is built from the running package name, so it follows whatever
                // package the build produces.
                Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()
                ));
                startActivity(intent);
            }
        });

        versionHistoryRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AboutActivity.this, VersionHistory.class);
                startActivity(i);
                new AnalyticsTracker().logEvent(activity,"","Version History","Version_History_View");
                // overridePendingTransition is called after startActivity so the slide applies to
                // that launch.
                overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left);
            }
        });

        termsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AboutActivity.this, TermsAndConditions.class);
                // The contenttype extra tells TermsAndConditions which document to show: this row
                // sends "terms" and the privacy row below sends "privacy".
                i.putExtra("contenttype","terms");
                new AnalyticsTracker().logEvent(activity,"","","Terms_of_use");
                startActivity(i);
                overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left);
            }
        });

        privacyRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AboutActivity.this, TermsAndConditions.class);
                i.putExtra("contenttype","privacy");
                new AnalyticsTracker().logEvent(activity,"","","Privacy_policy");
                startActivity(i);
                overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left);
            }
        });

        versionRow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AppHelper h = new AppHelper();
                h.copyToClipboard(activity, "versionCode", "4.2.16.20240604","Copied");
                // Returning false leaves the long press unconsumed by this listener.
                return false;
            }
        });
        // Logs the SHA hash of each signing certificate
        try {
            PackageInfo info;
            // GET_SIGNATURES makes info.signatures available to the loop below.
            info = activity.getPackageManager().getPackageInfo(
                    activity.getApplicationContext().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Log.e("Package Name=", activity.getApplicationContext().getPackageName());
            for (Signature signature : info.signatures) {
                // "SHA" is the standard JCA alias for SHA-1, so each digest is 20 bytes, which
                // Base64 encodes as 28 characters.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Flag 0 is Base64.DEFAULT, which ends the encoded text with a line break.
                Log.e("Key Hash=", new String(Base64.encode(md.digest(), 0)));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Name not found", e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("No such an algorithm", e.toString());
        } catch (Exception e) {
            // This last catch takes any other failure, so nothing thrown in the hash block ends
            // onCreate.
            Log.e("Exception", e.toString());
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same path as the back button, and returning true stops the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            new DialogHelper().closeActivity(activity);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
