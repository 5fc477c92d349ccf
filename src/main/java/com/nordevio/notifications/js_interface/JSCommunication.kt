/*
 * Bridges calls from a WebView page into Kotlin. Each @JavascriptInterface method turns the call
 * into a NotificationWebViewAction emitted on a shared flow, writes to the Android log, or sends
 * an analytics event under the NOTIFICATION_SECTION component. Native code collects jsAction to
 * react to billing, share and account-verification requests. Emission uses tryEmit, so a
 * JavaScript call never suspends waiting for a collector. Account verification both emits an
 * action and tracks an event.
 */
package com.nordevio.notifications.js_interface

import android.util.Log
import android.webkit.JavascriptInterface
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.webview_interface.JSCommunicationI
import com.nordevio.notifications.state.NotificationWebViewAction
import com.nordevio.notifications.state.NotificationWebViewAction.OpenAccountVerification
import com.nordevio.notifications.state.NotificationWebViewAction.OpenBilling
import com.nordevio.notifications.state.NotificationWebViewAction.Share
import com.nordevio.notifications.utils.Analytics.NOTIFICATION_SECTION
import com.nordevio.notifications.utils.FirebaseAnalyticsEvents.INITIATE_ACCOUNT_VERIFICATION
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class JSCommunication : JSCommunicationI, AccountVerificationActionI {

    private val TAG = javaClass.simpleName

    /**
     * There is no replay, so a collector that subscribes again does not receive an earlier action
     * a second time. The buffer holds one item, so tryEmit returns
     * false and drops the action while a subscriber has not yet taken the previous one.
     */
    private val _jsAction = MutableSharedFlow<NotificationWebViewAction>(
        replay = 0,
        extraBufferCapacity = 1
    )

    /**
     * Read-only view for collectors, so only this class can emit. With no active subscriber, an
     * emitted action is not stored and is lost.
     */
    val jsAction: SharedFlow<NotificationWebViewAction> = _jsAction.asSharedFlow()

    @JavascriptInterface
    override fun initiatePremiumPurchase() {
        // The no-argument overload passes an empty source, so both overloads yield the same
        // OpenBilling type.
        _jsAction.tryEmit(OpenBilling(""))
    }

    @JavascriptInterface
    override fun initiatePremiumPurchase(source: String) {
        _jsAction.tryEmit(OpenBilling(source))
    }

    @JavascriptInterface
    override fun share(content: String) {
        _jsAction.tryEmit(Share(content))
    }

    @JavascriptInterface
    override fun printLog(message: String) {
        Log.i(TAG, message)
    }

    @JavascriptInterface
    override fun logAnalytics(message: String) {
        // Prefixes the page's name with WEB_VIEW: for example, the message "open" is tracked as
        // "web-view_open".
        track("$WEB_VIEW$message")
    }

    @JavascriptInterface
    override fun initiateAccountVerification() {
        _jsAction.tryEmit(OpenAccountVerification)
        // Tracking runs even when tryEmit dropped the action.
        track(INITIATE_ACCOUNT_VERIFICATION)
    }

    /**
     * Wraps every event in an AnalyticsEvent whose component is always NOTIFICATION_SECTION.
     */
    private fun track(event: String) {
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                component = NOTIFICATION_SECTION,
                event = event
            )
        )
    }
}
