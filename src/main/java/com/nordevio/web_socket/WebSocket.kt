/*
 * Contract for socket clients: set up, connect, send messages, disconnect.
 */
package com.nordevio.web_socket

interface WebSocket {
    fun initialize()
    fun disconnect()
    fun connect(resetUserData: Boolean)
    fun sendMessage(message: String, isRetry: Boolean)
}
