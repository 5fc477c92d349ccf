/*
 * Callback contract for socket traffic: raw string and parsed Message deliveries, connection
 * status changes, and a mutable required-events set.
 */
package com.nordevio.androidcommons.socket.listener

import com.nordevio.androidcommons.socket.jdo.Message

import java.util.HashSet

interface SocketListener {
    var requiredEvents: HashSet<String>
    fun onMessageReceived(message: String)
    fun onMessageReceived(message: Message)
    fun onSocketConnectionStatus(isConnected: Boolean)
}
