/*
 * Wraps a socket Data payload together with a channel and a type string.
 */
package com.nordevio.androidcommons.socket.jdo

data class Message(
    val channel: String,
    val data: Data,
    val type: String
)
