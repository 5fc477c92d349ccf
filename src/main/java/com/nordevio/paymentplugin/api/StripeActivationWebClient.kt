/*
 * Watches the Stripe activation WebView's navigation and reports to ActivationViewModel. A success
 * redirect triggers the status update, finished loads hide the loader, and load errors hide it and
 * are sent to Sentry. Which URLs count depends on the state's useStripeOnboarding flag, read on
 * each callback.
 */
package com.nordevio.paymentplugin.api

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.paymentplugin.activation.ActivationViewModel
import com.nordevio.paymentplugin.enums.captureMessagePayment
import com.nordevio.paymentplugin.utils.PaymentLog

class StripeActivationWebClient(val viewModel: ActivationViewModel) : WebViewClient() {
    private val TAG = javaClass.simpleName


    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        url?.let {
            PaymentLog.debugLog(TAG, "Redirect onPageStarted: $url")
            if (if (viewModel.state.value!!.useStripeOnboarding) {
                    it.contains("https://success.bookingapp.example")
                } else {
                    it.contains("smtp://bookingapp.example?success=true")
                }
            ) {
                viewModel.updateActivationStatusAndGetStripeInfo()
            }
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        if (url != null) {
            PaymentLog.debugLog(TAG, "Redirect onPageFinished: $url")
            // In onboarding mode the loader hides only once a connect.stripe.com page finishes;
            // otherwise any finished URL not containing stripeActivationUrl hides it.
            if (if (viewModel.state.value!!.useStripeOnboarding) {
                    url.startsWith("https://connect.stripe.com")
                } else {
                    !url.contains(viewModel.state.value!!.stripeActivationUrl)
                }
            ) {
                viewModel.updateLoader(false)
            }
        }
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        // Any load error ends the loader, whichever mode is active.
        viewModel.updateLoader(false)
        SentryHelper.captureMessagePayment(
            "Failed to activate Stripe. Error: " + error?.description.toString(),
            "Stripe connection failed",
            customTag = mapOf("webResourceError" to error?.description.toString())
        )
    }
}
