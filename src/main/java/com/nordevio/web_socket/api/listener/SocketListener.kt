/*
 * Listener contract that receives socket messages, either as nullable raw strings or as parsed
 * objects, plus connection-status changes.
 */
package com.nordevio.web_socket.api.listener

import com.nordevio.web_socket.api.model.SocketMessage

interface SocketListener{
    val requiredEvents: Set<String>?
    fun onMessageReceived(message: String?)
    fun onMessageReceived(message: SocketMessage)
    fun onSocketConnectionStatus(isConnected: Boolean)
}
