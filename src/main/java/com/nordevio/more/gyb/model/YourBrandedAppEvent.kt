/*
 * A closed set of events a branded-app screen emits: navigation, support, purchase, calls,
 * sharing, links and analytics.
 */
package com.nordevio.more.gyb.model

internal sealed interface YourBrandedAppEvent {

    data object BackButtonTapped : YourBrandedAppEvent
    data object SupportChatTapped : YourBrandedAppEvent
    data object InitiatePremiumPurchase : YourBrandedAppEvent
    data class CallTapped(val dialNumber: String) : YourBrandedAppEvent

    /**
     * Each single-String event is an inline value class, which gets boxed whenever it is handled
     * as the sealed interface type.
     */
    @JvmInline
    value class SendAnalyticsEvent(val eventName: String) : YourBrandedAppEvent

    @JvmInline
    value class Share(val url: String) : YourBrandedAppEvent

    @JvmInline
    value class ExternalLinkTapped(val url: String) : YourBrandedAppEvent
}
