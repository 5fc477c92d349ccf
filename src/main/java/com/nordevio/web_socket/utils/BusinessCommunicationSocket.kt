package com.nordevio.web_socket.utils

/**
 *  **Sentry Constants For Business Communications Socket**
 *
 *  Common tag, messages and breadcrumbs used when reporting Business Communications Socket events to sentry.
 */
object BusinessCommunicationSocket {
    /**
     * Keep this distinct from SchedulingSocket's tag so the two sockets' reports stay separable.
     */
    const val SENTRY_BC_SOCKET_FEATURE_TAG = "bc_socket"
    const val SENTRY_BC_SOCKET_ESTABLISH_MESSAGE = "BCSocket: Connect successfully"
    /**
     * Breadcrumb text, not an event message; each reconnect attempt leaves a trail entry.
     */
    const val SENTRY_BC_SOCKET_RECONNECT_BREADCRUMB = "BCSocket: Trying to reconnect"
    const val SENTRY_BC_SOCKET_EXCEPTION_MESSAGE = "BusinessCommunicationSocket - Socket message parsing failed"
    const val SENTRY_BC_SOCKET_CLOSE_MESSAGE = "BusinessCommunicationSocket - connection closed"
    const val SENTRY_BC_SOCKET_CONNECTION_ERROR_MESSAGE = "BusinessCommunicationSocket - Socket connection failed"
    const val SENTRY_BC_SOCKET_API_FAIL_MESSAGE = "BusinessCommunicationSocket - Socket connection api failed"

}
