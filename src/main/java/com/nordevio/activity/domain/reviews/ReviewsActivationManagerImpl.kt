/*
 * Turns Integrations web-socket events into ReviewsAction values on a shared flow for the reviews
 * screen. A connection failure becomes a socket error. Each status message that carries an update
 * type is re-serialized with Gson and forwarded as a script message. When OAuth was denied or
 * completed, a close-auth action is emitted first. Serialization failures are reported through
 * SentryHelper and emitted as a parsing error.
 */
package com.nordevio.activity.domain.reviews

import com.nordevio.activity.di.Reviews
import com.nordevio.activity.domain.reviews.model.ReviewsAction
import com.nordevio.activity.domain.reviews.model.ReviewsError
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.integration_module.domain.details.SocketReconnectionManager
import com.nordevio.web_socket.api.CoroutineWebSocket
import com.nordevio.web_socket.api.di.IntegrationSocket
import com.nordevio.web_socket.api.model.Data
import com.nordevio.web_socket.api.model.SocketMessage
import com.google.gson.Gson

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableSharedFlow

internal class ReviewsActivationManagerImpl @Inject constructor(
    @IntegrationSocket socket: CoroutineWebSocket,
    socketReconnectionManager: SocketReconnectionManager,
    @Reviews private val gson: Gson,
) : ReviewsActivationManager(socket, socketReconnectionManager, null) {

    /**
     * With no replay, values emitted while nobody collects are lost. The two extra buffer slots
     * let tryEmit succeed without suspending while collectors lag.
     */
    override val actions = MutableSharedFlow<ReviewsAction>(extraBufferCapacity = 2)

    override fun onSocketConnectionFailed(cause: Throwable) {
        // This callback is not suspending, so tryEmit is used; it returns false and drops the
        // error if the buffer is full.
        actions.tryEmit(
            ReviewsAction.ShowError(ReviewsError.SOCKET_CONNECTION)
        )
    }

    override suspend fun onActivationStatusChanged(message: SocketMessage) {
        // Messages without sync data or an update type emit nothing at all.
        val syncData = message.data.syncData ?: return
        val updateType = syncData.updateType ?: return

        if (
            updateType == Data.SyncData.UpdateType.OAUTH_DENIED ||
            updateType == Data.SyncData.UpdateType.OAUTH_COMPLETED
        ) {
            // Emitted before the script message, so collectors close the auth screen before the
            // page receives the result.
            actions.emit(ReviewsAction.CloseAuthScreen)
        }
        val action = message.toAction()
        actions.emit(action)
    }

    /**
     * Any throwable from toJson becomes a parsing error; a throwable that is not an Exception is
     * reported with a null exception.
     */
    private fun SocketMessage.toAction(): ReviewsAction = runCatching {
        gson.toJson(data)
    }.fold(
        onSuccess = { json ->
            ReviewsAction.ExecuteScript.PostRtmMessage(json)
        },
        onFailure = { cause ->
            SentryHelper.captureMessage(
                "Cannot parse message received from Integrations WebSocket",
                "reviews",
                exception = cause as? Exception,
            )
            ReviewsAction.ShowError(ReviewsError.MESSAGE_PARSING)
        },
    )
}
