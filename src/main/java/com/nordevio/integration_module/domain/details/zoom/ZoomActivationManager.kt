/*
 * Declares the Zoom-specific layer on top of the shared activation manager. Callers drive
 * activation through the suspend methods. The outcomes reach the UI as actions on a shared flow,
 * not as return values.
 */
package com.nordevio.integration_module.domain.details.zoom

import com.nordevio.integration_module.domain.IntegrationsRefreshHandler
import com.nordevio.integration_module.domain.details.IntegrationActivationManager
import com.nordevio.integration_module.domain.details.SocketReconnectionManager
import com.nordevio.integration_module.domain.model.ZoomActivationAction
import com.nordevio.web_socket.api.CoroutineWebSocket

import kotlinx.coroutines.flow.SharedFlow

abstract class ZoomActivationManager(
    socket: CoroutineWebSocket,
    reconnectionManager: SocketReconnectionManager,
    refreshHandler: IntegrationsRefreshHandler
) : IntegrationActivationManager(
    socket = socket,
    reconnectionManager = reconnectionManager,
    refreshHandler = refreshHandler
) {
    /**
     * Errors and navigation requests from the methods below surface only here, since none of them
     * returns a result.
     */
    abstract val actions: SharedFlow<ZoomActivationAction>
    abstract suspend fun onAuthSuccess()
    abstract suspend fun fetchAuthUrl(platformId: String?)
    abstract suspend fun cancelActivationFlow(integrationId: String?)
    abstract suspend fun deactivate(connectionId: String?)
}
