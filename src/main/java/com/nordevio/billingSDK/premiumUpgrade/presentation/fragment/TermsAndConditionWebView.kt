/*
 * Handles the terms-and-conditions WebView by logging each page start and intercepting certain
 * links. Email and phone links are not loaded. Instead, the view model gets three events for each:
 * two flags saying which kind of link it was, then the URL itself. Links containing one site
 * prefix are swallowed silently, and all other links go to the default WebViewClient handling.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.fragment

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.nordevio.billingSDK.premiumUpgrade.presentation.usecase.TermsAndConditionsEvents
import com.nordevio.billingSDK.premiumUpgrade.presentation.viewModel.TermsAndConditionViewModel
import com.nordevio.billingSDK.utils.BillingSDKLog

/**
 * Receives every intercepted-link event through onEvent.
 */
public class TermsAndConditionWebView(
    private val viewModel: TermsAndConditionViewModel
) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // A null url is logged as the text "null".
        BillingSDKLog.errorLog("Terms&Condition", url.toString())
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
    }

    /**
     * Returning true stops the WebView from loading the URL. The checks run in order (email,
     * phone, site prefix), and the first match wins.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        BillingSDKLog.errorLog("Terms&ConditionOverride", request?.url.toString())
        if (request?.url?.toString()?.contains("mailto:help@company.example", true) == true) {
            // The email flag is set and the contact flag cleared before the URL event, so the two
            // flags are always opposite when the URL arrives.
            viewModel.onEvent(TermsAndConditionsEvents.OnSupportEmailUrl(true))
            viewModel.onEvent(TermsAndConditionsEvents.OnSupportContactUrl(false))
            viewModel.onEvent(TermsAndConditionsEvents.OnSupportUrlChanged(request.url.toString()))
            return true
        }
        // This match is case-sensitive and can hit "tel:" anywhere in the URL, while the email
        // check ignores case.
        if (request?.url?.toString()?.contains("tel:") == true) {
            viewModel.onEvent(TermsAndConditionsEvents.OnSupportContactUrl(true))
            viewModel.onEvent(TermsAndConditionsEvents.OnSupportEmailUrl(false))
            viewModel.onEvent(TermsAndConditionsEvents.OnSupportUrlChanged(request.url.toString()))
            return true
        }
        // No event is sent here, so tapping such a link does nothing visible.
        if (request?.url?.toString()?.contains("https://my.company.example/") == true) {
            return true
        }

        // Any URL not matched above goes to the default handling.
        return super.shouldOverrideUrlLoading(view, request)
    }
}
