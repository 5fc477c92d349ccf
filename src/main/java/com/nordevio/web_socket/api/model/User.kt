/*
 * Carries the user attached to a SocketMessage; userId stays null when absent.
 */
package com.nordevio.web_socket.api.model

data class User(
    val userId: String? = null
)
