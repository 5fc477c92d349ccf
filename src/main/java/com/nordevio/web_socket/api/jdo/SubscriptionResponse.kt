package com.nordevio.web_socket.api.jdo

/**
 * The server's answer to a socket subscription; success is false when the field is missing.
 */
data class SubscriptionResponse(val success: Boolean = false)
