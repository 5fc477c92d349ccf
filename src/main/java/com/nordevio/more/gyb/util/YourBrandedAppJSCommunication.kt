/*
 * Receives JSON strings posted by web content through a JavascriptInterface method, decodes them
 * with Gson into YourBrandedAppEvent, and dispatches each event. Events go to navigation, support
 * chat or call, the browser, the share sheet, analytics or the premium-purchase callback.
 * JavascriptInterface calls arrive on a WebView background thread, so postMessage moves all work
 * onto the main looper before decoding. A decode failure or null result is logged to logcat and
 * reported to Sentry with the raw payload, and nothing is sent back to the page.
 */
package com.nordevio.more.gyb.util

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import androidx.navigation.NavController
import com.nordevio.androidcommons.R
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.container.SupportManager
import com.nordevio.androidcommons.extension.openUrlInBrowser
import com.nordevio.androidcommons.extension.share
import com.nordevio.androidcommons.extension.showToast
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.more.gyb.adapters.YourBrandedAppEventDeserializer
import com.nordevio.more.gyb.model.YourBrandedAppEvent
import com.nordevio.more.utils.captureMessageForMoreModule
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.sentry.android.core.SentryLogcatAdapter

class YourBrandedAppJSCommunication(
    private val context: Context,
    private val navController: NavController,
    private val support: SupportManager,
    private val onInitiatePremiumPurchase: () -> Unit
) {
    /**
     * Main-looper handler that runOnMain uses to post work coming from the JavaScript bridge
     * thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * The registered type adapter makes every YourBrandedAppEvent decode through
     * YourBrandedAppEventDeserializer. fromJson returns null for an empty or "null" payload, which
     * requireNotNull turns into a failure.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(YourBrandedAppEvent::class.java, YourBrandedAppEventDeserializer())
        .create()

    /**
     * Entry point for all messages from the web content.
     */
    @JavascriptInterface
    fun postMessage(message: String) {
        runOnMain {
            // Only decoding and the null check are inside runCatching. Exceptions from the
            // dispatch in onSuccess are not caught here.
            runCatching {
                requireNotNull(gson.fromJson(message, YourBrandedAppEvent::class.java)) {
                    "JS message parsed to null"
                }
            }.onSuccess { event ->
                SentryHelper.addBreadcrumbWithCategory("YBA postMessage: ${event::class.simpleName}")

                when (event) {
                    YourBrandedAppEvent.BackButtonTapped -> {
                        backButtonPressed()
                    }
                    is YourBrandedAppEvent.SendAnalyticsEvent -> {
                        val analyticsValue = event.eventName
                        // Blank event names are dropped, so no empty analytics event is tracked.
                        if (analyticsValue.isNotBlank()) {
                            logAnalytics(analyticsValue)
                        }
                    }
                    YourBrandedAppEvent.SupportChatTapped -> {
                        supportChat()
                    }
                    is YourBrandedAppEvent.CallTapped -> {
                        supportCall(dialNumber = event.dialNumber)
                    }
                    is YourBrandedAppEvent.ExternalLinkTapped -> {
                        // A blank URL becomes null, and openBrowser answers it with an "unable to
                        // open URL" toast.
                        openBrowser(url = event.url.takeIf { it.isNotBlank() })
                    }
                    is YourBrandedAppEvent.Share -> {
                        share(shareMessage = event.url)
                    }
                    YourBrandedAppEvent.InitiatePremiumPurchase -> {
                        initiatePremiumPurchase()
                    }
                }
            }.onFailure { error ->
                SentryLogcatAdapter.e(
                    TAG,
                    "Failed to parse/handle JS message. payload=$message",
                    error
                )

                // The cast passes null for a Throwable that is not an Exception, such as an Error,
                // while the payload still goes in as extra info.
                SentryHelper.captureMessageForMoreModule(
                    title = "Your Branded App - failed to parse/handle JS postMessage",
                    exception = error as? Exception,
                    featureTag = TAG,
                    additionInfo = mapOf("payload" to message)
                )
            }
        }
    }

    private fun runOnMain(block: () -> Unit) {
        // Already on the main thread, the block runs inline and keeps call order. Otherwise it is
        // queued on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post { block() }
        }
    }

    private fun backButtonPressed() {
        // When called from postMessage this runs inline. If the NavController has nothing to pop,
        // the hosting Activity is finished, but only if the context is an Activity.
        runOnMain {
            if (!navController.popBackStack()) {
                (context as? Activity)?.finish()
            }
        }
    }

    private fun supportChat() {
        support.startChat()
    }

    private fun supportCall(dialNumber: String) {
        support.startCall(dialNumber = dialNumber)
    }

    private fun openBrowser(url: String?) {
        if (url != null) {
            context.openUrlInBrowser(url)
        } else {
            val message = context.getString(R.string.android_commons_unable_to_open_url_message)
            context.showToast(message)
        }
    }

    private fun share(shareMessage: String?) {
        // Null, blank and the app-loaded marker string never open a share sheet.
        if (!shareMessage.isNullOrBlank() && shareMessage != APP_LOADED_MESSAGE) {
            context.share(shareMessage)
        }
    }

    private fun initiatePremiumPurchase() {
        // Inline when reached from postMessage, which already runs on the main thread.
        runOnMain { onInitiatePremiumPurchase() }
    }

    private fun logAnalytics(message: String) {
        // Each event is tracked under the fixed component "Your_Branded_App", with the
        // page-supplied name as the event.
        AnalyticsHelper.trackEvent(
            analyticsEvent = AnalyticsEvent(
                component = "Your_Branded_App",
                event = message
            )
        )
    }

    companion object {
        const val JS_INTERFACE_NAME = "Android"
        /**
         * Used both as the logcat tag and as the Sentry feature tag for this bridge.
         */
        const val TAG = "YOUR_BRANDED_APP"
        /**
         * A Share event whose url equals this value is ignored by share.
         */
        private const val APP_LOADED_MESSAGE = "application_loaded"
    }
}
