/*
 * Keeps one client connection to the integration socket and turns its callbacks into a connect
 * result and a stream of messages. connect() and disconnect() hold a shared mutex and run on the
 * single-thread dispatcher, so only one of them replaces the client field at a time. Once the
 * socket opens, connect() waits on subscriptionResult, which the callbacks fill. A
 * "server-connect" message triggers the subscription API call and sends its result there, while a
 * close or an error sends a failure. Every other parsed message, plus generated disconnect and
 * error messages, is emitted on messages.
 */
package com.nordevio.web_socket

import android.util.Log

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.web_socket.api.CoroutineWebSocket
import com.nordevio.web_socket.api.model.Data
import com.nordevio.web_socket.api.model.SocketMessage
import com.nordevio.web_socket.data.SocketSubscriptionRepository
import com.nordevio.web_socket.utils.Constants
import com.nordevio.web_socket.utils.IntegrationWebSocket as IntegrationWebSocketUtils
import com.nordevio.web_socket.utils.captureMessageForWebSocket
import com.google.gson.GsonBuilder

import java.net.URI

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake

/**
 * Integration WebSocket implementation for handling integration-specific WebSocket communication.
 */
class IntegrationWebSocket(
    private val subscriptionRepository: SocketSubscriptionRepository,
    private val singleThreadDispatcher: CoroutineDispatcher
) : CoroutineWebSocket {

    private val tag = this.javaClass.simpleName
    private var client: WebSocketClient? = null
    private val gson = GsonBuilder().create()
    /**
     * Conflated channel: it keeps only the latest result, so a send never waits, and a result
     * that arrives before connect() is receiving is kept for it.
     */
    private val subscriptionResult = Channel<Result<Unit>>(Channel.CONFLATED)
    /**
     * Serializes connect and disconnect, so a second caller waits, then finds the already open
     * client instead of creating another.
     */
    private val mutex = Mutex()

    /**
     * Flow of socket messages received from the WebSocket.
     */
    override val messages: MutableSharedFlow<SocketMessage> = MutableSharedFlow(extraBufferCapacity = 1)

    /**
     * Connects to the integration WebSocket in a thread-safe manner.
     * @return Result indicating success or failure of the connection.
     */
    override suspend fun connect(): Result<Unit> = mutex.withLock {
        // connectBlocking and closeBlocking block their thread, so they run on the injected
        // dispatcher rather than the caller's.
        withContext(singleThreadDispatcher) {
            // Return success if socket is already open
            if (client?.isOpen == true) return@withContext Result.success(value = Unit)

            // Drop any result left over from an earlier client.
            subscriptionResult.tryReceive()
            client = createClient()

            // socket connection
            runCatching {
                // connectBlocking returns false when the handshake does not complete, and require
                // turns that into an IllegalArgumentException, so a false return and a thrown
                // exception both end as a failed Result.
                requireNotNull(client).connectBlocking()
            }.mapCatching { connected ->
                require(connected)
            }.onFailure { error ->
                captureErrorMessage("IntegrationSocket - Socket connection failed", error)
            }.getOrElse {
                // The client field still holds the unconnected client here; a later connect() sees
                // isOpen false and builds a new one.
                return@withContext Result.failure(it)
            }

            // subscription
            return@withContext runCatching {
                // Suspends until a callback sends a result: success from the subscription API, or
                // failure from a close, an error or a server-connect without socketId. On failure
                // the socket is closed and the field cleared, so the next connect() starts from a
                // fresh client.
                subscriptionResult.receive().onFailure {
                    client?.closeBlocking()
                    client = null
                }.getOrThrow()
            }
        }
    }

    /**
     * Disconnects from the integration WebSocket in a thread-safe manner.
     * @return Result indicating success or failure of the disconnection.
     */
    override suspend fun disconnect(): Result<Unit> = mutex.withLock {
        withContext(singleThreadDispatcher) {
            // A closed or closing client counts as already disconnected, so this returns success
            // without touching the field.
            val value: Result<Unit> = if (client != null && !client!!.isClosed && !client!!.isClosing) {
                runCatching { client!!.closeBlocking() }
                    .onFailure { error ->
                        captureErrorMessage("IntegrationSocket - Socket disconnection failed", error)
                    }
                    .onSuccess {
                        // The field is cleared only after a successful close; on failure the
                        // client is kept, so a later call can try to close it again.
                        client = null
                    }
            } else Result.success(value = Unit)

            return@withContext value
        }
    }

    private fun createClient(): WebSocketClient {
        return object : WebSocketClient(URI("${Constants.RTM_URL}$DUMMY_BEARER_TOKEN")) {
            override fun onOpen(handshakedata: ServerHandshake?) {
                Log.d(tag, "IntegrationSocket - Connected successfully")
                SentryHelper.addBreadcrumbWithCategory(
                    message = "IntegrationSocket - Connected successfully"
                )
            }

            /**
             * Null frames are ignored, and a string that Gson cannot parse is reported and
             * dropped, so it never completes a pending connect().
             */
            override fun onMessage(message: String?) {
                message ?: return
                gson.runCatching {
                    fromJson(message, SocketMessage::class.java)
                }.onFailure { error ->
                    captureErrorMessage("IntegrationSocket - Socket message parsing failed", error)
                }
                    .onSuccess { message ->
                        handleMessage(message)
                    }
            }

            override fun onClose(code: Int, reason: String?, remote: Boolean) {
                Log.d(tag, IntegrationWebSocketUtils.getSocketClosedMessage(reason))
                val data =
                    Data(
                        errorMessage = reason
                    )
                // tryEmit never blocks the callback thread; it drops the message when the one-slot
                // extra buffer is still full for a subscriber.
                messages.tryEmit(
                    SocketMessage(
                        type = "socket-disconnected",
                        data = data
                    )
                )
                SentryHelper.addBreadcrumbWithCategory(
                    message = IntegrationWebSocketUtils.getSocketClosedMessage(reason)
                )
                // After a successful connect no one receives this value, so it stays in the
                // conflated channel until the next connect() drains it at its start.
                subscriptionResult.trySend(
                    Result.failure(IllegalStateException("IntegrationSocket - Socket closed"))
                )
            }

            override fun onError(ex: Exception?) {
                Log.d(tag, "IntegrationSocket - Socket error, reason: ${ex?.message}")
                val data = Data(errorMessage = ex?.message)
                messages.tryEmit(
                    SocketMessage(
                        type = "socket-error",
                        data = data
                    )
                )
                captureErrorMessage("IntegrationSocket - Socket error", ex)
                // A null exception is replaced, so the Result always carries a Throwable.
                subscriptionResult.trySend(
                    Result.failure(ex ?: IllegalStateException("IntegrationSocket - Socket error"))
                )
            }
        }
    }

    private fun handleMessage(message: SocketMessage) {
        // Only "server-connect" is handled here and is not forwarded to messages; every other type
        // goes to collectors unchanged.
        when (message.type) {
            "server-connect" -> {
                message.data.socketId?.let { socketId ->
                    subscribeToSocket(socketId = socketId)
                } ?: run {
                    val error = IllegalArgumentException("IntegrationSocket - Socket ID missing")
                    captureErrorMessage("IntegrationSocket - Socket ID missing", error)
                    // Fails the pending connect() instead of leaving it suspended with no
                    // subscription result.
                    subscriptionResult.trySend(Result.failure(error))
                }
            }

            else -> messages.tryEmit(message)
        }
    }

    /**
     * Runs on the socket's callback thread and blocks it for the API call, so no further messages
     * are handled meanwhile.
     */
    private fun subscribeToSocket(socketId: String) = runBlocking {
        val result = subscriptionRepository.subscribeToIntegrationSocket(socketId = socketId)
            .onFailure { error ->
                captureErrorMessage("IntegrationSocket - Socket connection api failed", error)
            }
        // send on a conflated channel never suspends, so this returns right after the API call
        // finishes.
        subscriptionResult.send(element = result)
    }

    /**
     * The cast passes null for a Throwable that is not an Exception, so only the message text is
     * reported in that case.
     */
    private fun captureErrorMessage(message: String, error: Throwable?) {
        SentryHelper.captureMessageForWebSocket(
            message = message,
            featureTag = "integration_socket",
            exception = error as? Exception
        )
    }

    private companion object {
        const val DUMMY_BEARER_TOKEN = "YOUR_RTM_TOKEN"
    }
}
