/*
 * Holds the event names and Sentry texts for the scheduling socket client.
 */
package com.nordevio.web_socket.utils

object SocketClient {
    const val SOCKET_ON_CLOSE = "socket-close"
    const val SOCKET_ON_ERROR = "socket-error"
    const val SOCKET_ON_OPEN = "socket-open"
    const val SOCKET_RECONNECT = "socket-reconnect"
    const val SOCKET_SUBSCRIBED_SUCCESSFULLY = "socket-subscription-success"
    const val SOCKET_SUBSCRIBED_FAILED = "socket-subscription-failed"

    /**
     * This has the same value as IntegrationWebSocket.SOCKET_CONNECTED_MESSAGE, and
     * SOCKET_ON_ERROR matches its SOCKET_ERROR_MESSAGE.
     */
    const val SOCKET_CONNECTED_MESSAGE = "server-connect"
    const val SENTRY_SOCKET_FEATURE_TAG = "socket"
    const val SENTRY_SOCKET_CONNECTION_CLOSED = "SchedulingSocket - Socket connection closed"
    const val NO_SOCKET_ID = "Socket - Socket ID missing"
}
