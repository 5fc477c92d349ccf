package com.nordevio.integration_module.domain.details

import com.nordevio.integration_module.domain.IntegrationsRefreshHandler
import com.nordevio.web_socket.api.CoroutineWebSocket
import com.nordevio.web_socket.api.model.Data
import com.nordevio.web_socket.api.model.SocketMessage
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.withContext

abstract class IntegrationActivationManager(
    private val socket: CoroutineWebSocket,
    private val reconnectionManager: SocketReconnectionManager,
    protected val refreshHandler: IntegrationsRefreshHandler?
) {

    /**
     * Establishes and maintains a persistent connection, monitoring socket messages.
     */
    suspend fun establishConnection() {
        ensureSocketConnected {
            observeSocketMessages()
        }
    }

    /**
     * Listens for incoming socket messages, reconnecting when the socket is
     * disconnected and forwarding integration updates to the sync handler.
     */
    private suspend fun observeSocketMessages() {
        socket.messages
            .onCompletion { closeConnection() }
            .collect { message ->
                when (message.type) {
                    "socket-disconnected" -> {
                        reconnectionManager.reconnect()
                            .onFailure(::onSocketConnectionFailed)
                    }

                    "integration_update" -> handleSyncUpdate(message)
                }
            }
    }

    /**
     * Closes the WebSocket connection and cleans up resources.
     * This function is guaranteed to execute even if the coroutine is cancelled.
     */
    private suspend fun closeConnection() {
        // Completion often follows cancellation, and without NonCancellable a suspending
        // disconnect could be cancelled before it runs.
        withContext(NonCancellable) {
            socket.disconnect()
        }
    }

    private suspend fun handleSyncUpdate(message: SocketMessage) {

        // Messages without sync data or an update type are dropped, with no refresh and no
        // subclass callback.
        val syncData = message.data.syncData ?: return
        val updateType = syncData.updateType ?: return

        if (updateType == Data.SyncData.UpdateType.ACTIVATED ||
            updateType == Data.SyncData.UpdateType.DEACTIVATED
        ) {
            // Only activation changes trigger a refresh, and none runs without a handler. The
            // subclass is notified for every update type.
            refreshHandler?.triggerRefresh()
        }

        onActivationStatusChanged(message)
    }

    protected suspend fun ensureSocketConnected(action: suspend () -> Unit) {
        // The action runs only after a successful connect. On failure the subclass is told and the
        // action is skipped.
        socket.connect()
            .onFailure(::onSocketConnectionFailed)
            .onSuccess { action() }
    }

    protected abstract suspend fun onActivationStatusChanged(message: SocketMessage)
    protected abstract fun onSocketConnectionFailed(cause: Throwable)

}
