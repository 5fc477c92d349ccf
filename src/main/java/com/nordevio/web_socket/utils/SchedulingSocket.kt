package com.nordevio.web_socket.utils

/**
 *  **Sentry Constants For Scheduling Socket**
 *
 *  Common tag, messages and breadcrumbs used when reporting Scheduling Socket events to sentry.
 */

object SchedulingSocket {
    /**
     * Keep this distinct from BusinessCommunicationSocket's tag so the two sockets' reports stay
     * separable.
     */
    const val SENTRY_SCHEDULING_SOCKET_FEATURE_TAG = "scheduling_socket"
    const val SENTRY_SCHEDULING_SOCKET_ESTABLISH_MESSAGE = "SCSocket: Connect successfully"
    /**
     * Breadcrumb text, not an event message; each reconnect attempt leaves a trail entry.
     */
    const val SENTRY_SCHEDULING_SOCKET_RECONNECT_BREADCRUMB = "SCSocket: Trying to reconnect"
    const val SENTRY_SCHEDULING_SOCKET_EXCEPTION_MESSAGE = "SchedulingSocket - Socket message parsing failed"
    const val SENTRY_SCHEDULING_SOCKET_CLOSE_MESSAGE = "SchedulingSocket - connection closed"
    const val SENTRY_SCHEDULING_SOCKET_CONNECTION_ERROR_MESSAGE = "SchedulingSocket - Socket connection failed"
    const val SENTRY_SCHEDULING_SOCKET_API_FAIL_MESSAGE = "SchedulingSocket - Socket connection api failed"

}
