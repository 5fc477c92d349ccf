/*
 * Extends the shared integration activation manager, built from the socket, the reconnection
 * manager and an optional refresh handler, with a flow of ReviewsAction values. Subclasses decide
 * which socket events are turned into actions.
 */
package com.nordevio.activity.domain.reviews

import com.nordevio.activity.domain.reviews.model.ReviewsAction
import com.nordevio.integration_module.domain.IntegrationsRefreshHandler
import com.nordevio.integration_module.domain.details.IntegrationActivationManager
import com.nordevio.integration_module.domain.details.SocketReconnectionManager
import com.nordevio.web_socket.api.CoroutineWebSocket

import kotlinx.coroutines.flow.SharedFlow

internal abstract class ReviewsActivationManager(
    socket: CoroutineWebSocket,
    reconnectionManager: SocketReconnectionManager,
    refreshHandler: IntegrationsRefreshHandler?,
) : IntegrationActivationManager(
    socket = socket,
    reconnectionManager = reconnectionManager,
    refreshHandler = refreshHandler,
) {
    abstract val actions: SharedFlow<ReviewsAction>
}
