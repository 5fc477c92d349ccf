/*
 * Holds compile-time constants: a socket message type value and, under Sentry, a module tag and
 * two parse-failure messages for WebView and WebSocket input.
 */
package com.nordevio.activity.utils

internal object ReviewsConstants {
    const val SOCKET_INTEGRATION_UPDATE_MESSAGE = "integration_update"

    object Sentry {
        const val MODULE_TAG = "reviews"

        const val WEB_VIEW_MESSAGE_ERROR = "Cannot parse message received from Reviews WebView"
        const val SOCKET_MESSAGE_ERROR = "Cannot parse message received from Integrations WebSocket"
    }
}
