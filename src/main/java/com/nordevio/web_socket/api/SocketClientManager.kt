/*
 * Holds the two sockets, chosen by qualifier annotations at injection, and disconnects them
 * together.
 */
package com.nordevio.web_socket.api

import com.nordevio.web_socket.api.di.BusinessCommunicationSocket
import com.nordevio.web_socket.api.di.SchedulingSocket
import javax.inject.Inject

class SocketClientManager @Inject constructor(
    @SchedulingSocket
    private val schedulingSocket: CoroutineWebSocket,
    @BusinessCommunicationSocket
    private val businessCommunicationSocket: CoroutineWebSocket
) {
    /**
     * Runs in sequence, scheduling first; both Results are ignored, so a failure reported by the
     * first does not prevent the second call.
     */
    suspend fun disconnect() {
        schedulingSocket.disconnect()
        businessCommunicationSocket.disconnect()
    }
}
