/*
 * Adds a Google Meet flow to the socket-backed activation manager: begin activation, complete
 * calendar authorization, select a calendar and deactivate. Outcomes are published on a shared
 * flow of actions instead of returned. Every step takes a nullable id, so an implementation has to
 * handle a missing one itself.
 */
package com.nordevio.integration_module.domain.details.google_meet

import com.nordevio.integration_module.domain.IntegrationsRefreshHandler
import com.nordevio.integration_module.domain.details.IntegrationActivationManager
import com.nordevio.integration_module.domain.details.SocketReconnectionManager
import com.nordevio.integration_module.domain.model.GoogleMeetActivationAction
import com.nordevio.web_socket.api.CoroutineWebSocket
import kotlinx.coroutines.flow.SharedFlow

/**
 * Activation manager for Google Meet integrations.
 */
abstract class GoogleMeetActivationManager(
    socket: CoroutineWebSocket,
    reconnectionManager: SocketReconnectionManager,
    refreshHandler: IntegrationsRefreshHandler
) : IntegrationActivationManager(socket, reconnectionManager, refreshHandler) {

    /**
     * Callers collect this flow to react to each step, since the suspend functions return nothing.
     */
    abstract val actions: SharedFlow<GoogleMeetActivationAction>

    abstract suspend fun beginActivation(platformId: String?)

    abstract suspend fun onCalendarAuthCompleted(platformId: String?)

    abstract suspend fun onCalendarSelected(calendarId: String, platformId: String?)

    abstract suspend fun deactivate(connectionId: String?)
}
