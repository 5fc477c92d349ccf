/*
 * Declares a socket contract: suspending connect and disconnect report failure as a Result, and
 * incoming messages arrive on a shared flow.
 */
package com.nordevio.web_socket.api

import com.nordevio.web_socket.api.model.SocketMessage
import kotlinx.coroutines.flow.SharedFlow

interface CoroutineWebSocket {
    val messages: SharedFlow<SocketMessage>
    suspend fun connect(): Result<Unit>
    suspend fun disconnect(): Result<Unit>
}

const val SOCKET_CONNECTED = "socket-connected"
const val SOCKET_DISCONNECTED = "socket-disconnected"
