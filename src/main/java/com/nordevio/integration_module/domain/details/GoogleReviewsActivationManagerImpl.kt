/*
 * Runs the OAuth activation of a Google Reviews integration and publishes each step as a value on
 * a StateFlow. fetchAuthUrl gets a Custom Tabs session and an auth URL for the UI to open. Socket
 * messages passed to onActivationStatusChanged then report denial, completion, activation or
 * deactivation. On completion, the message's workflow id is stored as connectionId and locations
 * are loaded; one location is selected at once, while several are offered for choice.
 * selectLocation and cancelAuthFlow read that stored id, so they only send requests after a
 * completed-OAuth message.
 */
package com.nordevio.integration_module.domain.details

import com.nordevio.androidcommons.customtabs.CustomTabsSessionProvider
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.integration_module.data.repo.GoogleReviewsRepository
import com.nordevio.integration_module.domain.IntegrationsRefreshHandler
import com.nordevio.integration_module.domain.model.ActivationError
import com.nordevio.integration_module.domain.model.GoogleReviewsActivationState
import com.nordevio.integration_module.util.captureIntegrationsErrorMessage
import com.nordevio.web_socket.api.CoroutineWebSocket
import com.nordevio.web_socket.api.model.Data
import com.nordevio.web_socket.api.model.SocketMessage
import kotlinx.coroutines.flow.MutableStateFlow

class GoogleReviewsActivationManagerImpl(
    private val integrationId: String,
    private val repository: GoogleReviewsRepository,
    private val customTabsSessionProvider: CustomTabsSessionProvider,
    socket: CoroutineWebSocket,
    reconnectionManager: SocketReconnectionManager,
    refreshHandler: IntegrationsRefreshHandler,
) : GoogleReviewsActivationManager(
    socket = socket,
    reconnectionManager = reconnectionManager,
    refreshHandler = refreshHandler
) {

    /**
     * Starts as Idle. Every failure path below writes an Error value instead of throwing, so
     * collectors see failures as states.
     */
    override val state: MutableStateFlow<GoogleReviewsActivationState> =
        MutableStateFlow(GoogleReviewsActivationState.Idle)

    /**
     * Only onOAuthCompleted sets this. resetState and ACTIVATED or DEACTIVATED messages clear it,
     * so null means no OAuth flow has completed since the last clear.
     */
    private var connectionId: String? = null

    override suspend fun fetchAuthUrl() {
        val customTabsSession = customTabsSessionProvider.getSession()

        // Checked before any socket work, so a missing session ends with NoCustomTabsSession and
        // no request is sent.
        if (customTabsSession == null) {
            state.value = GoogleReviewsActivationState.Error(ActivationError.NoCustomTabsSession)
            return
        }

        // The session checked above is captured and placed into OpenGoogleAuthScreen together with
        // the fetched URL.
        ensureSocketConnected {
            repository.getAuthUrl(integrationId)
                .onSuccess { url ->
                    state.value = GoogleReviewsActivationState.OpenGoogleAuthScreen(
                        session = customTabsSession,
                        url = url
                    )
                }
                .onFailure { state.value = GoogleReviewsActivationState.Error(ActivationError.RequestFailed(it)) }
        }
    }

    override suspend fun selectLocation(locationId: String, accountId: String) {
        ensureSocketConnected {
            // A successful update leaves the state unchanged here; only a failure writes Error.
            withConnectionId { connectionId ->
                repository.updateLocation(
                    locationId = locationId,
                    accountId = accountId,
                    connectionId = connectionId
                ).onFailure {
                    state.value = GoogleReviewsActivationState.Error(ActivationError.RequestFailed(it))
                }
            }
        }
    }

    override suspend fun cancelAuthFlow() {
        ensureSocketConnected {
            // Success returns the state to Idle, but the stored connectionId stays set until
            // resetState or an ACTIVATED or DEACTIVATED message clears it.
            withConnectionId { connectionId ->
                repository.deactivate(connectionId)
                    .onSuccess { state.value = GoogleReviewsActivationState.Idle }
                    .onFailure { state.value = GoogleReviewsActivationState.Error(ActivationError.RequestFailed(it)) }
            }
        }
    }

    /**
     * Uses the caller's id rather than the stored field, so a connection can be deactivated
     * without an OAuth flow in this manager. Success does not change the state.
     */
    override suspend fun deactivate(connectionId: String?) {
        if (connectionId == null) {
            state.value = GoogleReviewsActivationState.Error(ActivationError.NoConnectionId)
            return
        }

        ensureSocketConnected {
            repository.deactivate(connectionId)
                .onFailure { state.value = GoogleReviewsActivationState.Error(ActivationError.RequestFailed(it)) }
        }
    }

    override fun resetState() {
        connectionId = null
        state.value = GoogleReviewsActivationState.Idle
    }

    override fun onSocketConnectionFailed(cause: Throwable) {
        state.value = GoogleReviewsActivationState.Error(ActivationError.SocketConnection)
    }

    override suspend fun onActivationStatusChanged(message: SocketMessage) {
        // syncData may be null. That reaches the null branch, which leaves state and connectionId
        // untouched.
        when (message.data.syncData?.updateType) {
            Data.SyncData.UpdateType.OAUTH_DENIED -> onOAuthDenied()
            Data.SyncData.UpdateType.OAUTH_COMPLETED -> onOAuthCompleted(message.data.syncData?.workflowId)
            // Both end states clear the stored id, so a later selectLocation or cancelAuthFlow
            // reports NoConnectionId.
            Data.SyncData.UpdateType.ACTIVATED, Data.SyncData.UpdateType.DEACTIVATED -> {
                connectionId = null
                state.value = GoogleReviewsActivationState.Idle
            }
            null -> Unit
        }
    }

    private fun onOAuthDenied() {
        state.value = GoogleReviewsActivationState.CloseGoogleAuthScreen(false)
        SentryHelper.addBreadcrumbWithCategory("Google Reviews Auth - Denied by user")
    }

    private suspend fun onOAuthCompleted(connectionId: String?) {
        // The argument is the message's workflowId. An empty string is rejected the same way as
        // null.
        if (connectionId.isNullOrEmpty()) {
            state.value = GoogleReviewsActivationState.Error(ActivationError.NoConnectionId)
            SentryHelper.captureIntegrationsErrorMessage("Google Reviews Auth - Missing parent workflow Id")
            return
        }

        // Stored before the location request, because the single-location branch calls
        // selectLocation, which reads this field through withConnectionId.
        this.connectionId = connectionId
        state.value = GoogleReviewsActivationState.CloseGoogleAuthScreen(true)

        repository.getLocations(connectionId)
            .onSuccess { businessLocations ->
                when (businessLocations.size) {
                    0 -> state.value = GoogleReviewsActivationState.NoLocationAvailable
                    1 -> selectLocation(businessLocations.first().id, businessLocations.first().accountId)
                    else -> state.value = GoogleReviewsActivationState.ChooseLocation(businessLocations)
                }
            }
            .onFailure { state.value = GoogleReviewsActivationState.Error(ActivationError.RequestFailed(it)) }
    }

    // Runs the action with the stored connection id, or reports its absence.
    private inline fun withConnectionId(action: (String) -> Unit) {
        // Copied to a local so the null check smart-casts a mutable field to String.
        val connectionId = this.connectionId
        if (connectionId != null) action(connectionId) else {
            state.value = GoogleReviewsActivationState.Error(ActivationError.NoConnectionId)
            SentryHelper.addBreadcrumbWithCategory("Google Reviews Auth - Missing parent workflow Id")
        }
    }
}
