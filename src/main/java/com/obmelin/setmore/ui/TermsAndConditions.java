/*
 * Shows one web page in a WebView, chosen by the "contenttype" intent extra, with a title taken
 * from remote config keys or from the intent's "header" extra. onCreate picks the layout and the
 * page, loads it only when the network is available, and then shows a progress dialog.
 * WebPageClient dismisses that dialog when the first page finishes and hands later navigation to
 * LinkWebClient.
 */
package com.obmelin.setmore.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.obmelin.setmore.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import base.BaseActivity;
import config.RemoteConfigHolder;
import dialogs.DialogHelper;
import util.NetworkUtils;

import java.util.Objects;

public class TermsAndConditions extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Created only when a load was started, so onPageFinished and onDestroy both check it for
     * null.
     */
    Dialog progressDialog;
    AppCompatImageView backButton;
    TextView titleView;
    Intent intent;
    WebView webView;
    TermsAndConditions activity;

    /**
     * Remote config read as a key-to-text table for the titles and dialog messages.
     */
    FirebaseRemoteConfig translator;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        intent = getIntent();
        // The premium support article has its own layout, and every other type or a missing extra
        // uses the terms layout. Both layouts need the ids looked up below.
        if (intent.hasExtra("contenttype") && intent.getStringExtra("contenttype").equals("premiumSupportArticle")){
            setContentView(R.layout.activity_support_article);
        }
        else
            setContentView(R.layout.terms_and_conditions);

        activity = this;
        backButton = (AppCompatImageView) findViewById(R.id.backButton);
        titleView = (TextView) findViewById(R.id.title);
        webView = (WebView) findViewById(R.id.webView1);
        ViewGroup webContainer = (ViewGroup) findViewById(R.id.web_container);
        RelativeLayout webLayout = (RelativeLayout) findViewById(R.id.web_layout);

        translator = RemoteConfigHolder.remoteConfig;

        // Attached before any loadUrl call so that the first page's error and finish callbacks
        // reach WebPageClient.
        webView.setWebViewClient(new WebPageClient());
        // Decides whether the progress dialog is shown. It stays false offline, without the extra,
        // or for an unknown type.
        boolean pageLoading = false;

        if (NetworkUtils.isNetworkAvailable(activity)) {
            if (getIntent().hasExtra("contenttype")) {

                String contentType = intent.getStringExtra("contenttype");
                Objects.requireNonNull(contentType);
                pageLoading = true;
                switch (contentType) {
                    case "terms":
                        titleView.setText(translator.getString("terms_of_use"));
                        webView.loadUrl(getString(R.string.terms_url));
                        break;

                    case "privacy":
                        webView.loadUrl(getString(R.string.pivacy_url));
                        titleView.setText(translator.getString("privacy_policy"));
                        break;

                    case "scaRegualation":
                        titleView.setText("SCA: Strong Customer Authentication");
                        webView.loadUrl("http://help.vendor.example/en/articles/3287504-sca");
                        titleView.setTextSize(18);
                        break;

                    case "stafflogin":
                        titleView.setText(translator.getString("staff_login"));
                        webView.loadUrl("https://help.vendor.example/en/articles/490975-staff-login-and-access-controls");
                        break;


                    case "premiumSupportArticle":
                        // Both article types take the page address and title straight from the
                        // caller's "url" and "header" extras.
                        webView.loadUrl(intent.getStringExtra("url"));
                        titleView.setText(intent.getStringExtra("header"));
                        break;

                    case "otherArticle":
                        webView.loadUrl(intent.getStringExtra("url"));
                        titleView.setText(intent.getStringExtra("header"));
                        break;

                    default:
                        // An unknown type loads nothing and keeps the layout's title, so no
                        // progress dialog is opened.
                        pageLoading = false;
                        break;
                }

            }
        } else {
            new DialogHelper().showStatusDialog(translator.getString("no_network"),"failure",TermsAndConditions.this,"");
        }
        backButton.setOnClickListener(view -> onBackPressed());
        if (pageLoading) {
            // WebView callbacks reach the main thread only after onCreate returns, so the dialog
            // is assigned before onPageFinished looks for it.
            progressDialog = new DialogHelper().showProgressDialog(translator.getString("please_wait"),activity);
        }

    }

    final class WebPageClient extends WebViewClient{
        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Shows a failure dialog for each error reported while this client is attached, which
            // is until the first page finishes.
            new DialogHelper().showStatusDialog(translator.getString("something_went_wrong"),"failure",TermsAndConditions.this,"");
            super.onReceivedError(view, request, error);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Later navigations are handled by a different client once the first page is loaded
            webView.setWebViewClient(new LinkWebClient(TermsAndConditions.this));
            // Leaves the dialog alone once the activity is finishing.
            if (isFinishing()) {
                return;
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }


    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // Covers leaving before the page finishes, so the dialog does not outlive the activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        // The hardware back key goes to DialogHelper.closeScreen, while the on-screen button uses
        // onBackPressed. Returning true stops the default back handling.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            new DialogHelper().closeScreen(TermsAndConditions.this);
            return true;
        }
        else
        return super.onKeyDown(keyCode, event);

    }
}
