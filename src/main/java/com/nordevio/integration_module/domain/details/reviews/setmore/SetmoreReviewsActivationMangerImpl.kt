/*
 * Toggles Setmore reviews activation by calling the repository inside ensureSocketConnected and
 * reports failures through the errors flow instead of throwing. A null platform id, a failed
 * repository Result and a socket connection failure each emit a different ActivationError.
 */
package com.nordevio.integration_module.domain.details.reviews.setmore

import com.nordevio.integration_module.data.repo.SetmoreReviewsRepository
import com.nordevio.integration_module.domain.IntegrationsRefreshHandler
import com.nordevio.integration_module.domain.details.SocketReconnectionManager
import com.nordevio.integration_module.domain.model.ActivationError
import com.nordevio.web_socket.api.CoroutineWebSocket
import com.nordevio.web_socket.api.model.SocketMessage
import kotlinx.coroutines.flow.MutableSharedFlow

class SetmoreReviewsActivationMangerImpl(
    private val repository: SetmoreReviewsRepository,
    socket: CoroutineWebSocket,
    reconnectionManager: SocketReconnectionManager,
    refreshHandler: IntegrationsRefreshHandler,
) : SetmoreReviewsActivationManger(socket, reconnectionManager, refreshHandler) {

    /**
     * One extra buffer slot lets the non-suspending tryEmit in onSocketConnectionFailed hold one
     * error while a collector is busy, instead of failing.
     */
    override val errors = MutableSharedFlow<ActivationError>(extraBufferCapacity = 1)

    override suspend fun changeActivationStatus(platformId: String?, isConnected: Boolean) {
        if (platformId == null) {
            errors.emit(ActivationError.IntegrationDataMissing)
            return
        }
        ensureSocketConnected {
            val result = when {
                // A true isConnected means the integration is active now, so this call turns it
                // off.
                isConnected -> repository.deactivate(platformId)
                else -> repository.activate(platformId)
            }
            // Only a failure emits; a successful Result produces no signal here.
            result.exceptionOrNull()?.let {
                errors.emit(ActivationError.RequestFailed(it))
            }
        }
    }

    /**
     * Socket status messages are ignored by this manager.
     */
    override suspend fun onActivationStatusChanged(message: SocketMessage) = Unit

    override fun onSocketConnectionFailed(cause: Throwable) {
        errors.tryEmit(ActivationError.SocketConnection)
    }
}
