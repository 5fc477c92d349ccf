/*
 * Holds the string constants for the integration socket: short event names, a feature tag and
 * readable status texts. It also builds the closed-connection text from an optional reason.
 */
package com.nordevio.web_socket.utils

object IntegrationWebSocket {
    const val SOCKET_CONNECTED_MESSAGE = "server-connect"
    const val SOCKET_DISCONNECTED_MESSAGE = "socket-disconnected"
    const val SOCKET_ERROR_MESSAGE = "socket-error"
    const val FEATURE_TAG = "integration_socket"
    const val SOCKET_API_FAIL = "IntegrationSocket - Socket connection api failed"
    const val SOCKET_CONNECTION_ERROR = "IntegrationSocket - Socket connection failed"
    const val SOCKET_CONNECTED = "IntegrationSocket - Connected successfully"
    const val NO_SOCKET_ID = "IntegrationSocket - Socket ID missing"
    const val SOCKET_ERROR = "IntegrationSocket - Socket error"
    const val SOCKET_DISCONNECTION_ERROR = "IntegrationSocket - Socket disconnection failed"
    const val SOCKET_MESSAGE_PARSING_ERROR = "IntegrationSocket - Socket message parsing failed"

    private const val SOCKET_CLOSED = "IntegrationSocket - connection closed "
    private const val SOCKET_CLOSED_MANUALLY = "Manually closed before connect"
    /**
     * The trailing space in SOCKET_CLOSED separates the two parts. A null or empty reason gives
     * "IntegrationSocket - connection closed Manually closed before connect", and a reason of
     * "timeout" gives "IntegrationSocket - connection closed timeout".
     */
    fun getSocketClosedMessage(reason: String?) = "${SOCKET_CLOSED}${if (reason.isNullOrEmpty()) SOCKET_CLOSED_MANUALLY else reason}"
}
