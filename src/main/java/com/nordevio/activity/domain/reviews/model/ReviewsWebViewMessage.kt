/*
 * Closed set of messages a reviews web view can send to the app, so a when over it can be
 * exhaustive; the value classes wrap one string payload each.
 */
package com.nordevio.activity.domain.reviews.model

import com.nordevio.billingSDK.navigation.BillingViews

sealed interface ReviewsWebViewMessage {

    /**
     * The private constructor leaves FromHeader and FromPlatform as the only purchase sources,
     * each fixed to one billing view.
     */
    sealed class OpenPlanPurchase private constructor(val billingView: BillingViews) : ReviewsWebViewMessage {
        data object FromHeader : OpenPlanPurchase(BillingViews.ReviewsHeader)
        data object FromPlatform : OpenPlanPurchase(BillingViews.ReviewsForm)
    }

    data object NavigateBack : ReviewsWebViewMessage
    data object Unknown : ReviewsWebViewMessage
    @JvmInline
    value class OpenGoogleAuth(val authUrl: String) : ReviewsWebViewMessage
    @JvmInline
    value class OpenIntegrationDetails(val integrationId: String) : ReviewsWebViewMessage
    @JvmInline
    value class SendAnalytics(val eventName: String): ReviewsWebViewMessage
}
