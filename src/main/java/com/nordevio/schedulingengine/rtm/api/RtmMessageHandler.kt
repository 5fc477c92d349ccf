/*
 * Contract letting a handler claim a message type string, then process that message.
 */
package com.nordevio.schedulingengine.rtm.api

import com.nordevio.web_socket.api.model.SocketMessage

interface RtmMessageHandler {
    fun canHandle(type: String?): Boolean
    suspend fun handleMessage(message: SocketMessage?)
}
