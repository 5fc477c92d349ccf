/*
 * Turns raw JSON strings posted by the Reviews web view into ReviewsAction values on a shared
 * flow, or into analytics events. handleMessage decodes each string with the injected Gson into a
 * ReviewsWebViewMessage and hands it to emitActionFromMessage. A string that fails to decode is
 * reported to Sentry and becomes a MESSAGE_PARSING error action. Google auth needs a custom tabs
 * session and a successful socket connect, in that order, before the auth screen action is
 * emitted.
 */
package com.nordevio.activity.domain.reviews

import com.nordevio.activity.di.Reviews
import com.nordevio.activity.domain.reviews.model.ReviewsAction
import com.nordevio.activity.domain.reviews.model.ReviewsError
import com.nordevio.activity.domain.reviews.model.ReviewsWebViewMessage
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.customtabs.CustomTabsSessionProvider
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.web_socket.api.CoroutineWebSocket
import com.nordevio.web_socket.api.di.IntegrationSocket
import com.google.gson.Gson
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow

class ReviewsWebViewMessageHandlerImpl @Inject constructor(
    @IntegrationSocket private val socket: CoroutineWebSocket,
    @Reviews private val gson: Gson,
    private val customTabsSessionProvider: CustomTabsSessionProvider,
) : ReviewsWebViewMessageHandler {

    /**
     * Built with no replay and no extra buffer, so emit suspends until every current collector has
     * taken the value, and anything emitted while nothing collects is lost.
     */
    override val actions: MutableSharedFlow<ReviewsAction> = MutableSharedFlow()

    override suspend fun handleMessage(message: String) {
        // Only decoding runs inside runCatching; onSuccess runs outside it, so an exception thrown
        // while mapping or emitting propagates to the caller instead of becoming a parsing error.
        runCatching {
            gson.fromJson(message, ReviewsWebViewMessage::class.java)
        }
            .onSuccess { message -> emitActionFromMessage(message) }
            .onFailure { exception ->
                SentryHelper.captureMessage(
                    title = "Cannot parse message received from Reviews WebView",
                    moduleTag = "reviews",
                    exception = exception as? Exception,
                )
                actions.emit(ReviewsAction.ShowError(ReviewsError.MESSAGE_PARSING))
            }
    }

    private suspend fun emitActionFromMessage(message: ReviewsWebViewMessage) {
        when (message) {
            is ReviewsWebViewMessage.OpenIntegrationDetails ->
                actions.emit(
                    ReviewsAction.OpenIntegrationDetails(integrationId = message.integrationId),
                )

            ReviewsWebViewMessage.NavigateBack -> actions.emit(ReviewsAction.NavigateBack)
            is ReviewsWebViewMessage.SendAnalytics ->
                AnalyticsHelper.trackEvent(AnalyticsEvent(component = "reviews", event = message.eventName))

            is ReviewsWebViewMessage.OpenGoogleAuth -> {
                // The socket is connected only once a session exists; a null session skips the
                // connect and yields MISSING_SESSION.
                customTabsSessionProvider.getSession()?.let { customTabsSession ->
                    val socketResult = socket.connect()
                    // Only failure matters here: the connect result's value is ignored.
                    if (socketResult.exceptionOrNull() == null) {
                        actions.emit(
                            ReviewsAction.OpenAuthScreen(
                                session = customTabsSession,
                                url = message.authUrl,
                            ),
                        )
                    } else {
                        actions.emit(
                            ReviewsAction.ShowError(ReviewsError.SOCKET_CONNECTION),
                        )
                    }
                } ?: actions.emit(ReviewsAction.ShowError(ReviewsError.MISSING_SESSION))
            }

            is ReviewsWebViewMessage.OpenPlanPurchase -> actions.emit(
                ReviewsAction.OpenPlanPurchaseScreen(
                    billingView = message.billingView,
                ),
            )

            // Unknown messages are dropped without an error action or a Sentry report.
            ReviewsWebViewMessage.Unknown -> Unit
        }
    }
}
