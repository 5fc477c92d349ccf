/*
 * Supplies fixed error-message strings and a module tag for error reporting, plus two functions
 * that build messages around a value known only at runtime.
 */
package com.nordevio.integration_module.util

object IntegrationSentryConstants {

    /** Sentry module tag for integration-related errors */
    const val MODULE = "IntegrationModule"

    /**
     * Each Google auth message starts with the same "Google Reviews Auth - " prefix, so those
     * failures share one searchable lead-in.
     */
    const val GOOGLE_AUTH_URL_FAIL = "Google Reviews Auth - Auth url fetching failed"
    const val GOOGLE_AUTH_DENIED = "Google Reviews Auth - Denied by user"
    const val GOOGLE_AUTH_DEACTIVATE_API_FAILED =
        "Google Reviews Auth - Deactivate Work Flow request failed"
    const val GOOGLE_AUTH_LOCATIONS_API_FAILED =
        "Google Reviews Auth - Fetch Business Locations request failed"
    const val GOOGLE_AUTH_UPDATE_LOCATION_API_FAILED =
        "Google Reviews Auth - Update Location request failed"
    const val GOOGLE_AUTH_NO_CONNECTION_ID = "Google Reviews Auth - Missing parent workflow Id"
    const val GOOGLE_AUTH_SOCKET_RECONNECT_FAILED =
        "Google Reviews Auth - Failed to reconnect to socket"

    const val PLAY_STORE_MISSING = "Play Store not installed"

    private const val SOCKET_RECONNECT_ATTEMPT =
        "Attempting Integration WebSocket reconnection - attempt"

    /**
     * Joins the private prefix and the number with a single space, e.g. attempt 3 gives
     * "Attempting Integration WebSocket reconnection - attempt 3".
     */
    fun getReconnectAttemptMessage(attempt: Int): String {
        return "$SOCKET_RECONNECT_ATTEMPT $attempt"
    }

    /**
     * For appName "Zoom" this returns "Could not open Zoom app".
     */
    fun getExternalAppErrorMessage(appName: String): String {
        return "Could not open $appName app"
    }
}
