/*
 * Tracks whether the web socket is connected and exposes that state as a flow that starts as
 * false. The state can come from the connection-status callback or from a message carrying one of
 * the two required event types. Whichever of these arrives last sets the value.
 */
package com.nordevio.calendarplugin.socket

import com.nordevio.web_socket.api.listener.SocketListener
import com.nordevio.web_socket.api.model.SocketMessage

import java.util.HashSet

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class CalendarSocketListener @Inject constructor() : SocketListener {
    override fun onMessageReceived(message: String?) {

    }

    private val isSocketConnectedFlow = MutableStateFlow<Boolean>(false)
    /**
     * The flow is read-only for outside code. Because it is a state flow, new collectors get the
     * current value and repeats of the same value are not re-emitted.
     */
    val isSocketConnected: SharedFlow<Boolean> = isSocketConnectedFlow.asStateFlow()

    private val _requiredEvents: HashSet<String> = hashSetOf("socket-connected" , "socket-disconnected")
    override val requiredEvents: HashSet<String>
        get() = _requiredEvents

    override fun onMessageReceived(message: SocketMessage) {
        // A null type or any type other than "socket-connected", including "socket-disconnected",
        // sets the flag to false.
        isSocketConnectedFlow.value = message.type?.equals("socket-connected")?: false
    }

    override fun onSocketConnectionStatus(isConnected: Boolean) {
        isSocketConnectedFlow.value = isConnected

    }



}
