/*
 * Keeps one WebSocket connection to the real-time endpoint for a subscription key and republishes
 * its messages as a shared flow. connect opens the socket and then waits for the server's
 * "server-connect" message. handleMessage passes the socket ID from that message to the
 * repository, and the subscription result goes back to connect through a one-slot channel. When
 * the socket closes, onClose schedules a delayed reconnect while shouldReconnect is set;
 * disconnect and a 401 from the repository clear that flag and cancel any pending reconnect.
 */
package com.nordevio.web_socket

import android.util.Log
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.web_socket.api.CoroutineWebSocket
import com.nordevio.web_socket.api.model.SocketMessage
import com.nordevio.web_socket.utils.Constants
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.sentry.android.core.SentryLogcatAdapter
import java.net.URI
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import retrofit2.HttpException

private const val DEFAULT_RETRY_INTERVAL = 10000L // 10 sec

class SocketClient(
    internal val clientName: String,
    private val subscriptionKey: String,
    private val subscriptionRepository: ISubscriptionRepository,
    private val singleThreadDispatcher: CoroutineDispatcher
) : CoroutineWebSocket {

    internal var webSocketClient: WebSocketClient? = null
    // Every message reaches the collectors, also those that arrive together (a state flow kept only the latest);
    // a collector that subscribes late still gets the last one.
    override val messages = MutableSharedFlow<SocketMessage>(replay = 1, extraBufferCapacity = Channel.UNLIMITED)
    /**
     * Set by connect and cleared by disconnect or a 401 subscription reply; onClose reads it to
     * decide whether to reconnect.
     */
    internal val shouldReconnect = AtomicBoolean(true)
    internal val TAG = javaClass.simpleName
    internal val gson: Gson = GsonBuilder().create()
    /**
     * One-slot handoff to connect; handleMessage, subscribeToSocket and onClose post to it from
     * the socket's threads.
     */
    private val subscriptionResult: Channel<Result<Unit>> = Channel(1)
    /**
     * Holds pending reconnect jobs; cancelChildren drops them but leaves the scope usable for
     * later reconnects.
     */
    private val reconnectCoroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * Each call launches its own delayed connect and discards its result; connect returns early if
     * a socket is already open.
     */
    internal fun attemptReconnect() {
        Log.d(TAG, "$clientName attemptReconnect, shouldReconnect: $shouldReconnect")
        SentryHelper.addBreadcrumbWithCategory("$clientName: socket-reconnect in $DEFAULT_RETRY_INTERVAL")
        reconnectCoroutineScope.launch {
            delay(DEFAULT_RETRY_INTERVAL)
            connect()
        }
    }

    /**
     * Runs on singleThreadDispatcher, so overlapping connect and disconnect calls run one at a
     * time.
     */
    override suspend fun connect(): Result<Unit> = withContext(singleThreadDispatcher) {
        Log.d(TAG, "$clientName connect")
        shouldReconnect.set(true)
        if (webSocketClient?.isOpen == true) {
            return@withContext Result.success(Unit)
        }
        webSocketClient = createClient(URI(Constants.RTM_URL + subscriptionKey))
        // Results left by an earlier client are dropped so only this client's result is awaited.
        while (subscriptionResult.tryReceive().isSuccess) Unit
        // A false return from connectBlocking becomes a failed Result via require, and it is
        // returned without waiting for a subscription.
        webSocketClient.runCatching {
            requireNotNull(this)
            require(this.connectBlocking())
        }.also { connectResult ->
            if (connectResult.isFailure) return@withContext connectResult
        }
        return@withContext runCatching {
            // Suspends until handleMessage posts a result for the server-connect message, which
            // arrives on the socket's own thread after connectBlocking returns, or until onClose
            // posts a failure.
            val subscriptionResults = subscriptionResult.receive()
            subscriptionResults.takeIf { it.isSuccess }?.also {
                SentryLogcatAdapter.e(TAG, " $clientName  connected and subscribed")
                messages.tryEmit(SocketMessage(type = "socket-connected"))
            }
            // On failure the half-set-up socket is closed and cleared, so the next connect builds
            // a new one instead of returning early.
            subscriptionResults.exceptionOrNull()?.also {
                webSocketClient?.closeBlocking()
                webSocketClient = null
            }
            subscriptionResults.getOrThrow()
        }
    }

    /**
     * Pending reconnects are cancelled first, so none fires after the socket is closed here.
     */
    override suspend fun disconnect(): Result<Unit> = withContext(singleThreadDispatcher) {
        Log.i(TAG, " $clientName  disconnect")
        reconnectCoroutineScope.coroutineContext.cancelChildren()
        webSocketClient?.run {
            shouldReconnect.set(false)
            // A socket that is already closed or closing counts as success, and the field is left
            // as it is.
            if (!isClosed && !isClosing) {
                return@withContext runCatching {
                    closeBlocking()
                }.onSuccess {
                    webSocketClient = null
                }
            }
        }
        return@withContext Result.success(Unit)
    }

    /**
     * These callbacks run on the library's threads, not on singleThreadDispatcher.
     */
    private fun createClient(uri: URI) = object : WebSocketClient(uri) {

        override fun onOpen(handshakedata: ServerHandshake?) {
            SentryHelper.addBreadcrumbWithCategory("$clientName: socket-open")
        }

        override fun onMessage(message: String?) {
            Log.i(TAG, " $clientName  on message received")
            // A null message or JSON that fails to parse is dropped, and collectors never see it.
            message?.runCatching<String, SocketMessage> {
                gson.fromJson(this, SocketMessage::class.java)
            }?.onSuccess { handleMessage(it) }
        }

        override fun onClose(code: Int, reason: String?, remote: Boolean) {
            Log.d(TAG, "$clientName  onClose code : $code reason : $reason")
            SentryHelper.addBreadcrumbWithCategory("$clientName: socket-close" + "code : $code reason : $reason")
            messages.tryEmit(SocketMessage(type = "socket-disconnected"))
            // The identity check stops a replaced socket that closes late from clearing the new
            // client or failing its pending connect.
            if (webSocketClient === this) {
                webSocketClient = null
                subscriptionResult.trySend(Result.failure(IllegalStateException("Socket closed")))
            }
            if (shouldReconnect.get()) {
                attemptReconnect()
            } else {
                SentryHelper.addBreadcrumbWithCategory("$clientName: socket-error" + "code : $code")
            }
        }

        override fun onError(exception: Exception?) {
            Log.i(TAG, " $clientName  onError exception : ${exception?.message}")
            messages.tryEmit(SocketMessage(type = "socket-disconnected"))
            SentryHelper.addBreadcrumbWithCategory("$clientName: socket-error" + "exception : ${exception?.message}")
        }
    }

    /**
     * Runs from handleMessage on the socket's thread; runBlocking holds that thread until the
     * repository call returns.
     */
    private fun subscribeToSocket(socketId: String) {
        runBlocking {
            subscriptionRepository.subscribeSocket(socketId).also {
                // For example, a failure wrapping an HttpException with code 401 turns reconnect
                // off and cancels pending jobs. connect then receives the failure and closes the
                // socket, and onClose skips the reconnect. Other failures leave reconnecting on.
                val isUnauthorized = (it.exceptionOrNull() as? HttpException)?.code() == 401
                if (isUnauthorized) {
                    SentryLogcatAdapter.e(TAG, "$clientName, Unauthorized request - 401, stopping reconnect")
                    shouldReconnect.set(false)
                    reconnectCoroutineScope.coroutineContext.cancelChildren()
                }
            }.also {
                SentryHelper.addBreadcrumbWithCategory(
                    "$clientName: " +
                            if (it.isSuccess) "socket-subscription-success"
                            else "socket-subscription-failed"
                )
            }.also { subscriptionResult.send(it) }
        }
    }

    /**
     * "server-connect" is consumed here to drive the subscription and is never emitted to
     * messages.
     */
    fun handleMessage(message: SocketMessage) {
        Log.i(TAG, " $clientName message handled")
        when (message.type) {
            "server-connect" -> {
                val socketId = message.data.socketId
                if (socketId == null) {
                    // A missing socket ID fails the pending connect without calling the
                    // repository.
                    subscriptionResult.trySend(Result.failure(IllegalArgumentException("Socket - Socket ID missing")))
                } else subscribeToSocket(socketId)
            }

            else -> {
                messages.tryEmit(message)
            }
        }
    }
}
