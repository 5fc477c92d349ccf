/*
 * Drives Google Meet activation by turning user steps and socket updates into
 * GoogleMeetActivationAction values on a shared flow that callers collect. beginActivation first
 * checks for a connected Zoom conflict. It then activates directly when a Google calendar is
 * already linked; otherwise it checks that a sync can start and emits an auth screen. After auth,
 * onCalendarAuthCompleted syncs and may ask for a calendar pick, which onCalendarSelected then
 * syncs. Configure and deactivate run inside the base class's ensureSocketConnected, and their
 * success is reported only through onActivationStatusChanged, never by the calls themselves.
 */
package com.nordevio.integration_module.domain.details.google_meet

import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.customtabs.CustomTabsSessionProvider
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.integration_module.data.repo.IIntegrationRepository
import com.nordevio.integration_module.domain.IntegrationsRefreshHandler
import com.nordevio.integration_module.domain.details.SocketReconnectionManager
import com.nordevio.integration_module.domain.details.activation.IntegrationConfigurationRepository
import com.nordevio.integration_module.domain.model.ActivationError
import com.nordevio.integration_module.domain.model.GoogleMeetActivationAction
import com.nordevio.integration_module.domain.model.SupportedIntegration
import com.nordevio.schedulingengine.externalcalendar.data.ExternalCalendarRepository
import com.nordevio.schedulingengine.externalcalendar.domain.model.ExternalCalendarType
import com.nordevio.schedulingengine.externalcalendar.domain.model.MultipleCalendarsError
import com.nordevio.schedulingengine.externalcalendar.domain.model.NoCalendarToSyncError
import com.nordevio.web_socket.api.CoroutineWebSocket
import com.nordevio.web_socket.api.model.Data
import com.nordevio.web_socket.api.model.SocketMessage

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.firstOrNull

internal class GoogleMeetActivationManagerImpl(
    socket: CoroutineWebSocket,
    reconnectionManager: SocketReconnectionManager,
    refreshHandler: IntegrationsRefreshHandler,
    private val integrationRepository: IIntegrationRepository,
    private val configurationRepository: IntegrationConfigurationRepository,
    private val externalCalendarRepository: ExternalCalendarRepository,
    private val contactRepository: IContactRepository,
    private val sessionManager: SessionManager,
    private val customTabsSessionProvider: CustomTabsSessionProvider
) : GoogleMeetActivationManager(socket, reconnectionManager, refreshHandler) {

    /**
     * With no replay, actions emitted while nobody collects are dropped; the single extra buffer
     * slot lets the non-suspending tryEmit in onSocketConnectionFailed succeed while one value is
     * pending, and a second value in that state is lost.
     */
    override val actions = MutableSharedFlow<GoogleMeetActivationAction>(extraBufferCapacity = 1)

    /**
     * Each early exit returns the Unit from emit, so exactly one action is produced for a missing
     * platformId.
     */
    override suspend fun beginActivation(platformId: String?) {
        if (platformId == null) {
            return actions.emit(
                GoogleMeetActivationAction.ShowError(ActivationError.IntegrationDataMissing)
            )
        }

        // A connected Zoom integration conflicts with activating Google Meet
        val connectionStatus = integrationRepository.getConnectionStatus(SupportedIntegration.ZOOM)
        // A null status means no Zoom record exists, so it is treated the same as a disconnected
        // Zoom and activation continues.
        if (connectionStatus != null && connectionStatus.isConnected) {
            return actions.emit(
                GoogleMeetActivationAction.ShowConflictDialog(
                    integrationId = connectionStatus.id,
                    integrationName = connectionStatus.name
                )
            )
        }

        // Any calendar of type GOOGLE counts as connected; an empty list gives false and sends the
        // flow down the auth path.
        val isGoogleConnected = externalCalendarRepository.getExternalCalendars(sessionManager.userId())
            .any { it.type == ExternalCalendarType.GOOGLE }

        if (isGoogleConnected) {
            activate(platformId)
        } else {
            checkIfCalendarCanBeConnected()
        }
    }

    /**
     * Reached after SelectCalendar: the chosen id is synced explicitly, so the
     * MultipleCalendarsError branch of onCalendarAuthCompleted cannot recur here.
     */
    override suspend fun onCalendarSelected(calendarId: String, platformId: String?) {
        if (platformId == null) {
            return actions.emit(
                GoogleMeetActivationAction.ShowError(ActivationError.IntegrationDataMissing)
            )
        }

        externalCalendarRepository.syncCalendar(
            userId = sessionManager.userId(),
            connectedCalendarId = calendarId,
            calendarType = ExternalCalendarType.GOOGLE
        ).onSuccess {
            activate(platformId)
        }.onFailure { throwable ->
            actions.emit(
                GoogleMeetActivationAction.ShowError(ActivationError.RequestFailed(throwable))
            )
        }
    }

    /**
     * Syncs without a calendar id. If the account has several calendars, the
     * MultipleCalendarsError carries them out as a SelectCalendar action, and the pick returns
     * through onCalendarSelected.
     */
    override suspend fun onCalendarAuthCompleted(platformId: String?) {
        if (platformId == null) {
            return actions.emit(
                GoogleMeetActivationAction.ShowError(ActivationError.IntegrationDataMissing)
            )
        }

        externalCalendarRepository.syncCalendar(
            userId = sessionManager.userId(),
            calendarType = ExternalCalendarType.GOOGLE
        ).onSuccess {
            activate(platformId)
        }.onFailure { throwable ->
            when (throwable) {
                is MultipleCalendarsError -> actions.emit(
                    GoogleMeetActivationAction.SelectCalendar(throwable.calendars)
                )
                is NoCalendarToSyncError -> actions.emit(
                    GoogleMeetActivationAction.ShowError(ActivationError.NothingToSync)
                )
                else -> actions.emit(
                    GoogleMeetActivationAction.ShowError(ActivationError.RequestFailed(throwable))
                )
            }
        }
    }

    override suspend fun deactivate(connectionId: String?) {
        // Unlike the platformId checks, an empty string is rejected here as well as null.
        if (connectionId.isNullOrEmpty()) {
            return actions.emit(GoogleMeetActivationAction.ShowError(ActivationError.NoConnectionId))
        }

        // Only failure is emitted; a successful deactivation surfaces later as a DEACTIVATED
        // socket update.
        ensureSocketConnected {
            configurationRepository
                .deactivate(connectionId, isVideoIntegration = true)
                .onFailure { throwable ->
                    actions.emit(
                        GoogleMeetActivationAction.ShowError(ActivationError.RequestFailed(throwable))
                    )
                }
        }
    }

    /**
     * The override is not a suspend function, so tryEmit is used and the action can be dropped if
     * the buffer is full.
     */
    override fun onSocketConnectionFailed(cause: Throwable) {
        actions.tryEmit(GoogleMeetActivationAction.ShowError(ActivationError.SocketConnection))
    }

    override suspend fun onActivationStatusChanged(message: SocketMessage) {
        // Messages without syncData or an updateType are ignored, as are update types other than
        // the two handled below.
        val updateType = message.data.syncData?.updateType ?: return
        when (updateType) {
            Data.SyncData.UpdateType.ACTIVATED ->
                actions.emit(GoogleMeetActivationAction.OpenManagementScreen)
            Data.SyncData.UpdateType.DEACTIVATED ->
                actions.emit(GoogleMeetActivationAction.ShowDeactivatedMessage)
            else -> return
        }
    }

    /**
     * Every failure of this check is reported as SyncInProgress, whatever the actual cause.
     */
    private suspend fun checkIfCalendarCanBeConnected() {
        externalCalendarRepository.checkIfCalendarCanBeSynced(
            userId = sessionManager.userId(),
            calendarType = ExternalCalendarType.GOOGLE
        ).onSuccess {
            fetchAuthUrl()
        }.onFailure {
            actions.emit(GoogleMeetActivationAction.ShowError(ActivationError.SyncInProgress))
        }
    }

    private suspend fun fetchAuthUrl() {
        // The session is checked before the URL request, so no request is made when custom tabs
        // are unavailable.
        val session = customTabsSessionProvider.getSession()
        if (session == null) {
            return actions.emit(
                GoogleMeetActivationAction.ShowError(ActivationError.NoCustomTabsSession)
            )
        }

        // A successful result with a null URL is still emitted, as OpenAuthScreen with an empty
        // string.
        externalCalendarRepository.getCalendarSyncAuthUrl(
            userId = sessionManager.userId(),
            calendarType = ExternalCalendarType.GOOGLE
        ).onSuccess { authUrl ->
            actions.emit(GoogleMeetActivationAction.OpenAuthScreen(session, authUrl.orEmpty()))
        }.onFailure { throwable ->
            actions.emit(
                GoogleMeetActivationAction.ShowError(ActivationError.RequestFailed(throwable))
            )
        }
    }

    private suspend fun activate(platformId: String) {
        ensureSocketConnected {
            // Only the first emitted account is read; an empty flow, a null account or a null flag
            // all give false.
            val isFhirAccount = contactRepository.getAccount().firstOrNull()?.isFHIR == true
            configurationRepository.configure(platformId, isFhirAccount)
                .onFailure { throwable ->
                    actions.emit(
                        GoogleMeetActivationAction.ShowError(ActivationError.RequestFailed(throwable))
                    )
                }
        }
    }
}
