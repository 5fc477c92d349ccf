/*
 * Subscription request body naming the user, merchant and socket; admin defaults to false.
 */
package com.nordevio.web_socket.api.jdo

data class SubscriptionRequest(
    val currentUserId: String,
    val merchantId: String,
    val socketId: String,
    val admin: Boolean = false
)
