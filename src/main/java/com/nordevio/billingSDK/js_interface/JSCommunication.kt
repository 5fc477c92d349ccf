/*
 * Bridges JavaScript in a WebView to native code: page calls can start a purchase signal, share
 * text, write a log line or record an analytics event. Purchase requests become Unit values on a
 * buffered channel, exposed as billingLaunchFlow, and nothing happens until a collector observes
 * that flow.
 */
package com.nordevio.billingSDK.js_interface

import android.content.Context
import android.util.Log
import android.webkit.JavascriptInterface
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.extension.share
import com.nordevio.androidcommons.webview_interface.JSCommunicationI
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

class JSCommunication(val context: Context) : JSCommunicationI {

    private val TAG = javaClass.simpleName

    /**
     * trySend never blocks the WebView's bridge thread, but a signal is dropped if the buffer is
     * full; receiveAsFlow hands each signal to only one collector.
     */
    private val _billingLaunch = Channel<Unit>(Channel.BUFFERED)
    val billingLaunchFlow: Flow<Unit> = _billingLaunch.receiveAsFlow()

    companion object {
        const val JS_INTERFACE_NAME = "AndroidShareHandler"
    }

    @JavascriptInterface
    override fun initiatePremiumPurchase() {
        _billingLaunch.trySend(Unit)
    }

    @JavascriptInterface
    override fun initiatePremiumPurchase(source: String) {
        // Both overloads send the same Unit signal, so collectors cannot tell which one the page
        // called.
        _billingLaunch.trySend(Unit)
    }

    @JavascriptInterface
    override fun share(content: String) {
        context.share(content)
    }

    @JavascriptInterface
    override fun printLog(message: String) {
        Log.i(TAG, message)
    }

    @JavascriptInterface
    override fun logAnalytics(message: String) {
        // Each message becomes the event "web-view_<message>" under component Get_Pro_Feature; for
        // example, "click" gives "web-view_click".
        AnalyticsHelper.trackEvent(AnalyticsEvent(component = "Get_Pro_Feature", event = "web-view_$message"))
    }
}
