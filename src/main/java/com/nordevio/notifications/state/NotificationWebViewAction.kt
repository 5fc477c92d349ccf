/*
 * Closed set of requests that the WebView bridge emits. OpenAccountVerification carries no data,
 * so a single instance serves all emissions.
 */
package com.nordevio.notifications.state

sealed class NotificationWebViewAction {
    data class OpenBilling(val source: String) : NotificationWebViewAction()
    object OpenAccountVerification: NotificationWebViewAction()
    data class Share(val content: String) : NotificationWebViewAction()
}
