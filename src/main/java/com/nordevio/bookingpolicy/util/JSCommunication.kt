/*
 * Acts as the object exposed to a WebView's JavaScript: the page calls the @JavascriptInterface
 * methods, which run on a WebView background thread. These calls become purchase signals, share
 * sheets, analytics events, logs, support actions, browser tabs and back navigation. Purchase
 * requests are published on billingLaunchFlow for a collector such as the hosting screen. Image
 * shares decode a data URL through StringToImageConverter, and each failure shows a toast and
 * sends a Sentry report. Back navigation moves to the UI thread, because NavController must be
 * used on the main thread.
 */
package com.nordevio.bookingpolicy.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.webkit.JavascriptInterface
import android.widget.Toast
import androidx.navigation.NavController
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.extension.share
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androidcommons.webview_interface.JSCommunicationI
import com.nordevio.androidcommons.webview_interface.JSSupportBridgeI
import com.nordevio.bookingpolicy.BookingPolicySDK
import com.nordevio.bookingpolicy.R
import com.nordevio.bookingpolicy.util.loggers.BookingPolicyTitles
import com.nordevio.bookingpolicy.util.loggers.ExceptionInfo
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

private const val APP_LOADED_MESSAGE = "application_loaded"

class JSCommunication(private val context: Context, private val navController: NavController) : JSCommunicationI, JSSupportBridgeI{
    private val TAG = this.javaClass.simpleName
    /**
     * replay = 1 keeps the latest request, so a collector that subscribes after the page called
     * still receives it; tryEmit is used because these bridge methods cannot suspend.
     */
    private val _billingLaunchFlow = MutableSharedFlow<Boolean>(replay = 1)
    val billingLaunchFlow: SharedFlow<Boolean> = _billingLaunchFlow.asSharedFlow()

    private val stringToImageConverter = StringToImageConverter(context = context)



    @JavascriptInterface
    override fun initiatePremiumPurchase() {
        _billingLaunchFlow.tryEmit(true)
        AnalyticsHelper.trackEvent(AnalyticsEvent(component = FirebaseAnalyticsComponents.BOOKING_POLICY, event = FirebaseAnalyticsEvents.INITIATE_CHARGE))
    }

    @JavascriptInterface
    override fun initiatePremiumPurchase(source: String) {
        // Same effect as the no-argument overload.
        _billingLaunchFlow.tryEmit(true)
        AnalyticsHelper.trackEvent(AnalyticsEvent(component = FirebaseAnalyticsComponents.BOOKING_POLICY, event = FirebaseAnalyticsEvents.INITIATE_CHARGE))
    }

    @JavascriptInterface
    override fun share(content: String) {
        // Empty text and the page's application_loaded message are dropped. A data:image/ URL goes
        // to the image path, and anything else is shared as plain text.
        if(content.isEmpty()) return
        if (content == APP_LOADED_MESSAGE) return
        if(content.startsWith("data:image/")) {
            shareImage(content)
            return
        }
        context.share(content)
    }

    private fun shareImage(content: String) {
        try {
            // Data URL: the base64 payload follows the first comma
            val splitValues = content.split(",")
            // A data URL with no comma, such as "data:image/png" alone, splits into one part and
            // lands in the IllegalArgumentException handler.
            if (splitValues.size < 2) throw IllegalArgumentException("Expected base64 image string not found")
            // Only the second part is passed on: for "data:image/png;base64,AAAA" that is "AAAA".
            val imageURI = stringToImageConverter.convertStringToImageURI(splitValues[1])
            // A null result is turned into NullPointerException so that it reaches its own toast
            // and Sentry title below.
            if (imageURI == null) {
                throw NullPointerException("Converted Image URI was null")
            }
            openShare(imageURI)
        } catch (e: IllegalArgumentException) {
            showToast(context.getString(R.string.booking_page_share_image_illegal_argument))
            SentryHelper.handleBookingPolicyExceptions(ExceptionInfo(featureTag = "Image Sharing", title = BookingPolicyTitles.SHARE_IMAGE_ILLEGAL_ARGUMENT), e, TAG)
        }  catch (e: NullPointerException) {
            showToast(context.getString(R.string.booking_page_share_image_null_link))
            SentryHelper.handleBookingPolicyExceptions(ExceptionInfo(featureTag = "Image Sharing", title = BookingPolicyTitles.SHARE_IMAGE_NULL_POINTER), e, TAG)
        }
        catch (e:Exception) {
            showToast(context.getString(R.string.booking_page_share_unknown_exception))
            SentryHelper.handleBookingPolicyExceptions(ExceptionInfo(featureTag = "Image Sharing", title = BookingPolicyTitles.SHARE_IMAGE_ERROR), e, TAG)
        }
    }

    private fun openShare(imageURI: Uri) {
        val streamShare = Intent(Intent.ACTION_SEND)
        // The MIME type is set to image/jpeg whatever type the data URL declared.
        streamShare.type = "image/jpeg"
        streamShare.putExtra(Intent.EXTRA_STREAM, imageURI)
        // Wrapping the intent in a chooser shows the system share sheet, titled with the booking
        // page share string.
        context.startActivity(
            Intent.createChooser(
                streamShare,
                context.getString(R.string.booking_page_share)
            )
        )
    }

    private fun showToast(message : String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    @JavascriptInterface
    override fun printLog(message: String) {
        Log.i(TAG, message)
    }

    @JavascriptInterface
    override fun logAnalytics(message: String) {
        // The page's message is prefixed, so "saved" is tracked as the event "web-view_saved".
        AnalyticsHelper.trackEvent(AnalyticsEvent(component = FirebaseAnalyticsComponents.BOOKING_POLICY, event = "web-view_$message"))
    }

    @JavascriptInterface
    override fun backButtonPressed() {
        // If the context is not an Activity, the call does nothing.
        val activity = context as? Activity
        activity?.runOnUiThread {
            // popBackStack returns false when there is nothing left to pop, so the hosting
            // activity is closed instead.
            if (!navController.popBackStack()) {
                activity.finish()
            }
        }
    }

    @JavascriptInterface
    override fun supportChat() {
        // Both support actions go to the SDK's support manager.
        BookingPolicySDK.getSupportManager().startChat()
    }

    @JavascriptInterface
    override fun supportCall() {
        BookingPolicySDK.getSupportManager().startCall()
    }

    @JavascriptInterface
    override fun openBrowser(url: String) {
        if (url == null) {
            return
        }
        // A finishing activity or a non-Activity context gets a toast instead of a Chrome custom
        // tab.
        if (context is Activity && !context.isFinishing) {
            Helper().openCustomChromeTab(context, Uri.parse(url))
        } else  {
            Toast.makeText(context, "Unable to open browser", Toast.LENGTH_SHORT).show()
        }
    }

}
