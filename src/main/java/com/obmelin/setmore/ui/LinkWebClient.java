package com.obmelin.setmore.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Once an article has loaded, a link tapped in it opens in the browser instead of the web view.
 */
final class LinkWebClient extends WebViewClient {
    private final Activity activity;

    LinkWebClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString())));
        return true;
    }
}
