/*
 * Declares the Setmore reviews contract on the socket-backed activation manager. A single call
 * toggles activation for a platform, and failures go to a shared flow of errors instead of being
 * returned.
 */
package com.nordevio.integration_module.domain.details.reviews.setmore

import com.nordevio.integration_module.domain.IntegrationsRefreshHandler
import com.nordevio.integration_module.domain.details.IntegrationActivationManager
import com.nordevio.integration_module.domain.details.SocketReconnectionManager
import com.nordevio.integration_module.domain.model.ActivationError
import com.nordevio.web_socket.api.CoroutineWebSocket
import kotlinx.coroutines.flow.SharedFlow

abstract class SetmoreReviewsActivationManger(
    socket: CoroutineWebSocket,
    reconnectionManager: SocketReconnectionManager,
    refreshHandler: IntegrationsRefreshHandler,
) : IntegrationActivationManager(socket, reconnectionManager, refreshHandler) {

    abstract val errors: SharedFlow<ActivationError>

    /**
     * The shown implementation treats isConnected as the current state, so true deactivates and
     * false activates.
     */
    abstract suspend fun changeActivationStatus(platformId: String?, isConnected: Boolean)
}
