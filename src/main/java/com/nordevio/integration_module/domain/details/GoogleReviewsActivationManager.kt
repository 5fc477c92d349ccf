package com.nordevio.integration_module.domain.details

import com.nordevio.integration_module.domain.IntegrationsRefreshHandler
import com.nordevio.integration_module.domain.model.GoogleReviewsActivationState
import com.nordevio.web_socket.api.CoroutineWebSocket
import kotlinx.coroutines.flow.StateFlow

/**
 * Manager for the Google Reviews activation flow.
 * Google Reviews has a multi-step activation process:
 * 1. Fetch the Google auth URL
 * 2. Select a Google location
 */
abstract class GoogleReviewsActivationManager(
    socket: CoroutineWebSocket,
    reconnectionManager: SocketReconnectionManager,
    refreshHandler: IntegrationsRefreshHandler
) : IntegrationActivationManager(socket, reconnectionManager, refreshHandler) {

    /**
     * State flow for Google-specific activation state
     */
    abstract val state: StateFlow<GoogleReviewsActivationState>

    /**
     * Fetches the Google auth URL.
     */
    abstract suspend fun fetchAuthUrl()

    /**
     * Selects the Google Business location for the activated integration.
     *
     * @param locationId The ID of the selected Google Business location
     * @param accountId The ID of the selected Google account
     */
    abstract suspend fun selectLocation(locationId: String, accountId: String)

    /**
     * Cancels the Google auth flow.
     */
    abstract suspend fun cancelAuthFlow()

    /**
     * Deactivates the Google Reviews integration.
     *
     * @param connectionId The connection ID to deactivate
     */
    abstract suspend fun deactivate(connectionId: String?)

    /**
     * Resets the activation state.
     */
    abstract fun resetState()
}
