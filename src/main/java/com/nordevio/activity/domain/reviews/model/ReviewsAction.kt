/*
 * Defines the actions the reviews screen reacts to. ExecuteScript variants carry a payload and
 * build a javascript: URL that calls a fixed web view function.
 */
package com.nordevio.activity.domain.reviews.model

import androidx.browser.customtabs.CustomTabsSession
import com.nordevio.billingSDK.navigation.BillingViews

private const val SYNC_FUNCTION = "webViewSync"
private const val POST_RTM_MESSAGE_FUNCTION = "postRTMMessage"

sealed interface ReviewsAction {

    data object NavigateBack : ReviewsAction
    data object CloseAuthScreen : ReviewsAction
    data class OpenAuthScreen(val session: CustomTabsSession, val url: String) :
        ReviewsAction

    @JvmInline
    value class OpenIntegrationDetails(val integrationId: String) : ReviewsAction

    sealed interface ExecuteScript : ReviewsAction {
        val functionName: String
        val payload: String

        /**
         * For example, PerformSync("{}") gives "javascript:webViewSync({})". The payload is
         * inserted verbatim, so it must already be a valid JavaScript argument list.
         */
        fun asJsScript(): String = "javascript:$functionName($payload)"

        @JvmInline
        value class PerformSync(override val payload: String) : ExecuteScript {
            override val functionName: String get() = SYNC_FUNCTION
        }

        @JvmInline
        value class PostRtmMessage(override val payload: String) : ExecuteScript {
            override val functionName: String get() = POST_RTM_MESSAGE_FUNCTION
        }
    }

    /**
     * A plain class rather than a data class, so two ShowError instances with the same error are
     * not equal.
     */
    class ShowError(val error: ReviewsError) : ReviewsAction

    @JvmInline
    value class OpenPlanPurchaseScreen(val billingView: BillingViews) : ReviewsAction
}
