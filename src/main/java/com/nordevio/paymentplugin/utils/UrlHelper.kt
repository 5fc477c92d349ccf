/*
 * Gathers the Square authentication address and the fixed help and payment preference addresses in
 * one place.
 */
package com.nordevio.paymentplugin.utils

import com.nordevio.paymentplugin.PaymentSdk

object UrlHelper {

    /**
     * Built once, on the first read of a non-constant member, from the base URL and the brand and
     * account IDs present at that moment; later changes to those IDs are not picked up.
     */
    val squareUrl: String =
        PaymentSdk.paymentApiConfig.paymentCommonBaseUrl +
                "/api/square/authenticate/${PaymentPreference.squareBrandId}/${PaymentPreference.accountId}?redirectUrl=smtp://go.appsite.example/"

    const val stripeSupportArticle =
        "https://support.appsite.example/en/articles/491006-take-payments-with-stripe"

    const val tapToPaySupportArticle =
        "https://support.appsite.example/en/articles/10154913-tap-to-pay-with-stripe"

    const val supportArticle =
        "https://support.appsite.example/en/articles/4842656-cash-register-for-your-mobile-app"

    const val paymentPreferenceLiveUrl = "https://payments.paysite.example/"
    const val paymentPreferenceStagingUrl = "https://staging.payments.paysite.example/"

}
