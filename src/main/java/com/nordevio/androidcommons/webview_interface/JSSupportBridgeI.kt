package com.nordevio.androidcommons.webview_interface

import android.webkit.JavascriptInterface

/**
 * Used to call methods from javascript into activity
 */
interface JSSupportBridgeI {

    /**
     * This function opens device browser
     */
    @JavascriptInterface
    fun openBrowser(url: String)

    /**
     * This function opens chat on app
     */
    @JavascriptInterface
    fun supportChat()

    /**
     * This function opens call on device
     */
    @JavascriptInterface
    fun supportCall()

    /**
     * To call WebView's onBackPressed from javascript
     */
    @JavascriptInterface
    fun backButtonPressed()
}
