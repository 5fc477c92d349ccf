package com.nordevio.androidcommons.webview_interface

import android.webkit.JavascriptInterface

interface JSCommunicationI {

    /**
     * This function is used to show logs of Javascript in Android Studio
     */
    @JavascriptInterface
    fun printLog(message: String)

    /**
     * This function is used to log analytics events
     */
    @JavascriptInterface
    fun logAnalytics(message: String)
    /**
     * This function is used to share any message from WebView
     */
    @JavascriptInterface
    fun share(content: String)

    /**
     * This function is used to initiate any premium purchase
     */
    @JavascriptInterface
    fun initiatePremiumPurchase()

    /**
     * Overload that takes a source string from the page; the no-argument form above is the other
     * overload.
     */
    @JavascriptInterface
    fun initiatePremiumPurchase(source: String)
}
