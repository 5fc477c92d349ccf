/*
 * Forwards WebViewClient page start, page finish and load error callbacks to three lambdas given
 * at construction. Start and finish are forwarded only when the WebView is non-null, while errors
 * are forwarded every time.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.client

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class CustomWebViewClient(
    private val onPageStarted: (String?) -> Unit,
    private val onPageFinished: WebView.() -> Unit,
    private val onReceivedError: WebResourceError?.() -> Unit
): WebViewClient() {
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        view?: return
        onPageStarted.invoke(url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        view?: return
        // The WebView becomes the lambda's receiver, so the caller can call its methods directly.
        onPageFinished.invoke(view)
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) = onReceivedError.invoke(error)
}
