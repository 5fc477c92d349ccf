/*
 * Forwards a WebView's page-start, page-finish and main-frame error events to the three callbacks
 * given at construction.
 */
package com.nordevio.notifications.web_client

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Hands a settings web page's load events to the screen that shows it.
 */
class CustomWebViewClient(
    private val onPageStarted: (String?) -> Unit,
    private val onPageFinished: (WebView) -> Unit,
    private val onError: (WebResourceError?) -> Unit,
) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        onPageStarted(url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        // A null view is dropped, because the onPageFinished callback takes a non-null WebView.
        view ?: return
        onPageFinished(view)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // Errors for sub-resources such as images or scripts are ignored; only a failed main page
        // reaches onError.
        if (request?.isForMainFrame == true) onError(error)
    }
}
