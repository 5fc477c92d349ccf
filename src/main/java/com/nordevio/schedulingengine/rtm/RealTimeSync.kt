/*
 * Passes one socket message to every handler whose canHandle accepts its type, runs those handlers
 * concurrently and suspends until all finish. Each outcome comes back as a Result, in the order of
 * the filtered handlers, so the caller sees failures without one cancelling the others.
 */
package com.nordevio.schedulingengine.rtm

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.schedulingengine.rtm.api.RtmMessageHandler
import com.nordevio.web_socket.api.model.SocketMessage
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class RealTimeSync(private val messageHandlers: List<RtmMessageHandler>) {
    // Runs every handler that accepts the message type concurrently; failures are reported and returned as results.
    suspend fun handleMessage(message: SocketMessage?) = coroutineScope {
        // A null message is still offered to the handlers, with a null type.
        messageHandlers
            .filter { it.canHandle(message?.type) }
            .map { handler ->
                async {
                    // Catching inside async keeps one handler's exception from cancelling the
                    // scope and its sibling handlers.
                    runCatching {
                        handler.handleMessage(message)
                    }.onFailure {
                        SentryHelper.captureExceptionAsPerModule(it as Exception)
                    }
                }
            }
            .awaitAll()
    }
}
