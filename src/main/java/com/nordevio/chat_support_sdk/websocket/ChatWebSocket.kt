/*
 * Declares what a chat socket client must do: connect, disconnect, rebuild its socket and send
 * text, with visitor messages flagged.
 */
package com.nordevio.chat_support_sdk.websocket

import java.security.KeyManagementException

interface ChatWebSocket {
    @Throws(KeyManagementException::class)
    fun connect()

    fun disconnect()

    @Throws(KeyManagementException::class)
    fun initializeWebSocket()

    fun sendMessage(pMessage: String, isVisitorMessage: Boolean)
}
