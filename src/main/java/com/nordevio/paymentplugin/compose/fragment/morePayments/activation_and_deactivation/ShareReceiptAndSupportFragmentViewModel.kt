/*
 * Picks the page a web screen loads: getWebUrlDetails uses the navigation args to choose a support
 * article or a transaction receipt. pageLoaded records when loading has finished. The factory in
 * this package supplies the args, session manager and both URLs.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.activation_and_deactivation

import android.util.Log

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import com.nordevio.android.session.SessionManager

class ShareReceiptAndSupportFragmentViewModel(
    private val args: ShareReceiptAndSupportFragmentArgs,
    private val sessionManager: SessionManager,
    private val supportArticleUrl: String,
    private val receiptBaseUrl: String
) : ViewModel() {

    private val TAG = this.javaClass.simpleName
    /**
     * Compose snapshot state, so composables that read it recompose when onPageLoaded sets it to
     * true.
     */
    var pageLoaded by mutableStateOf(false)
    var receiptShared = false

    fun onPageLoaded() {
        pageLoaded = true
    }

    fun getWebUrlDetails(): WebUrlDetails {
        val accessToken = sessionManager.accessToken

        val url: String
        // The bearer header goes with the receipt URL only.
        val headers: Map<String, String>
        val type = args.type
        // A case-insensitive substring match, so "Support" or "open_support" both pick the
        // article; any other type, including an empty one, loads the receipt.
        if (type.contains("support", true)) {
            url = this.supportArticleUrl
            headers = emptyMap()
            Log.d(TAG, "Loading support article: $url")
        } else {
            Log.d(TAG, "Loading receipt for transaction: ${args.transactionId}")
            headers = mapOf("Authorization" to "Bearer $accessToken")
            // With transactionId 42 and companyId 7, this gives
            // <receiptBaseUrl>/preview/receipts/42?companyId=7.
            url = run {
                "$receiptBaseUrl/preview/receipts/${args.transactionId}?companyId=${args.companyId}"
            }
        }

        return WebUrlDetails(url, headers = headers)
    }
}
