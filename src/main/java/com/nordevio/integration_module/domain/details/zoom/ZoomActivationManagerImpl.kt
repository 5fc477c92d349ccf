/*
 * Drives Zoom activation by running each request through checks against repositories and the web
 * socket. Results are reported as ZoomActivationAction values on the actions flow. fetchAuthUrl
 * opens the auth screen only after passing three checks: no connected Google Meet conflict, an
 * available custom tabs session and a non-empty platform id. Socket status messages later close
 * that screen or report a disconnection. Calls that need the server run inside
 * ensureSocketConnected, which comes from the base class.
 */
package com.nordevio.integration_module.domain.details.zoom

import com.nordevio.androidcommons.customtabs.CustomTabsSessionProvider
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.integration_module.data.repo.IIntegrationRepository
import com.nordevio.integration_module.domain.IntegrationsRefreshHandler
import com.nordevio.integration_module.domain.details.SocketReconnectionManager
import com.nordevio.integration_module.domain.details.activation.IntegrationConfigurationRepository
import com.nordevio.integration_module.domain.model.ActivationError
import com.nordevio.integration_module.domain.model.SupportedIntegration
import com.nordevio.integration_module.domain.model.ZoomActivationAction
import com.nordevio.web_socket.api.CoroutineWebSocket
import com.nordevio.web_socket.api.model.Data
import com.nordevio.web_socket.api.model.SocketMessage

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.firstOrNull

internal class ZoomActivationManagerImpl(
    private val configurationRepository: IntegrationConfigurationRepository,
    private val integrationsRepository: IIntegrationRepository,
    private val contactRepository: IContactRepository,
    private val customTabsSessionProvider: CustomTabsSessionProvider,
    socket: CoroutineWebSocket,
    reconnectionManager: SocketReconnectionManager,
    refreshHandler: IntegrationsRefreshHandler
) : ZoomActivationManager(socket, reconnectionManager, refreshHandler) {

    /**
     * The one extra buffer slot lets onSocketConnectionFailed, which cannot suspend, use tryEmit
     * without waiting. If that slot is already full while a collector lags, or no collector is
     * active, that action is dropped.
     */
    override val actions = MutableSharedFlow<ZoomActivationAction>(extraBufferCapacity = 1)

    override suspend fun fetchAuthUrl(platformId: String?) {
        val status = integrationsRepository.getConnectionStatus(SupportedIntegration.GOOGLE_MEET)

        // A null status counts as not connected. This check runs before the other two, so a
        // connected Google Meet yields only the conflict dialog, even when the session or
        // platformId is missing.
        if (status?.isConnected == true) {
            actions.emit(
                ZoomActivationAction.ShowConflictDialog(
                    id = status.id,
                    name = status.name
                )
            )
            return
        }

        val session = customTabsSessionProvider.getSession()
        if (session == null) {
            actions.emit(ZoomActivationAction.ShowError(ActivationError.NoCustomTabsSession))
            return
        }

        if (platformId.isNullOrEmpty()) {
            actions.emit(ZoomActivationAction.ShowError(ActivationError.IntegrationDataMissing))
            return
        }

        ensureSocketConnected {
            // Only the first account value is read. With no account, isFhir falls back to false.
            val contact = contactRepository.getAccount().firstOrNull()

            val isFhir = contact?.isFHIR == true
            configurationRepository.getAuthUrl(platformId, isFhir)
                .onSuccess { url -> actions.emit(ZoomActivationAction.OpenAuthScreen(session, url)) }
                .onFailure { e -> actions.emit(ZoomActivationAction.ShowError(ActivationError.RequestFailed(e))) }
        }
    }

    override suspend fun cancelActivationFlow(integrationId: String?) {
        // Runs before the cancel request, whatever that request's outcome.
        refreshHandler?.triggerRefresh()

        // A null id is still sent, as an empty string. Only a failure emits an action.
        configurationRepository.cancelConfiguration(integrationId.orEmpty())
            .onFailure { e -> actions.emit(ZoomActivationAction.ShowError(ActivationError.RequestFailed(e))) }
    }

    override suspend fun onAuthSuccess() {
        actions.emit(ZoomActivationAction.OpenManagementScreen)
    }

    override suspend fun deactivate(connectionId: String?) {
        if (!connectionId.isNullOrEmpty()) {
            ensureSocketConnected {
                // Only a failure is reported here. A successful deactivation emits nothing from
                // this method.
                configurationRepository.deactivate(connectionId, isVideoIntegration = true)
                    .onFailure { e -> actions.emit(ZoomActivationAction.ShowError(ActivationError.RequestFailed(e))) }
            }
        } else {
            actions.emit(ZoomActivationAction.ShowError(ActivationError.NoConnectionId))
        }
    }

    override suspend fun onActivationStatusChanged(message: SocketMessage) {
        // Messages without sync data or without a workflowId are ignored, as are update types
        // other than the two handled below.
        val syncData = message.data.syncData ?: return
        if (syncData.workflowId == null) return
        when (syncData.updateType) {
            Data.SyncData.UpdateType.ACTIVATED -> actions.emit(
                ZoomActivationAction.CloseAuthScreen
            )

            Data.SyncData.UpdateType.DEACTIVATED -> actions.emit(ZoomActivationAction.ShowDisconnectedMessage)
            else -> return
        }
    }

    /**
     * This is not a suspend function, so it uses tryEmit instead of emit.
     */
    override fun onSocketConnectionFailed(cause: Throwable) {
        actions.tryEmit(ZoomActivationAction.ShowError(ActivationError.SocketConnection))
    }
}
