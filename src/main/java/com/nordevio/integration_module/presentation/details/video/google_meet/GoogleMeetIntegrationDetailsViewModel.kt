/*
 * Drives the Google Meet integration details screen by loading details through the base class and
 * keeping one state flow. Connect and disconnect taps go to an activation manager, and every
 * action the manager emits is folded back into that state: loading and pending flags, bottom sheet
 * type and selectable emails. Calendar selection and closing the auth screen pass the current
 * platform id back to the manager, so they depend on details having been mapped into state first.
 * When the fragment args carry an initial tab, a navigation event is emitted after details load.
 */
package com.nordevio.integration_module.presentation.details.video.google_meet

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.nordevio.integration_module.analytics.IntegrationAnalyticsEvent
import com.nordevio.integration_module.domain.details.GetIntegrationDetailsUseCase
import com.nordevio.integration_module.domain.details.google_meet.GoogleMeetActivationManager
import com.nordevio.integration_module.domain.model.GoogleMeetActivationAction
import com.nordevio.integration_module.domain.model.IntegrationDetails
import com.nordevio.integration_module.presentation.details.IntegrationDetailsState
import com.nordevio.integration_module.presentation.details.base.IntegrationDetailsMapper
import com.nordevio.integration_module.presentation.details.base.IntegrationDetailsViewModel
import com.nordevio.integration_module.presentation.details.video.management.ManagementTabNavigationArgs
import com.nordevio.integration_module.presentation.details.video.management.VideoIntegrationManagementDestination
import com.nordevio.integration_module.presentation.details.video.ui.model.VideoIntegrationEmailItem
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class GoogleMeetIntegrationDetailsViewModel(
    getIntegrationDetails: GetIntegrationDetailsUseCase,
    savedStateHandle: SavedStateHandle,
    private val uiMapper: IntegrationDetailsMapper<IntegrationDetailsState.GoogleMeet>,
    private val activationManager: GoogleMeetActivationManager,
) : IntegrationDetailsViewModel(
    getIntegrationDetails,
    savedStateHandle,
) {

    private val args = GoogleMeetIntegrationDetailsFragmentArgs.fromSavedStateHandle(savedStateHandle)
    /**
     * Starts from the default GoogleMeet() values, and every later change is an update{} copy, so
     * concurrent coroutines never overwrite each other's fields.
     */
    private val _uiState = MutableStateFlow(IntegrationDetailsState.GoogleMeet())
    val uiState = _uiState.asStateFlow()

    /**
     * Created without replay, so a navigation event emitted while nothing is collecting is dropped
     * and not delivered later.
     */
    private val _navigateToManagementTab = MutableSharedFlow<ManagementTabNavigationArgs>()
    val navigateToManagementTab = _navigateToManagementTab.asSharedFlow()

    /**
     * The collector on the manager's actions is launched before the connection is established, and
     * both run in viewModelScope.
     */
    init {
        loadData()
        observeActivationActions()
        viewModelScope.launch {
            activationManager.establishConnection()
        }
    }

    val activationActions: SharedFlow<GoogleMeetActivationAction>
        get() = activationManager.actions

    private fun observeActivationActions() {
        viewModelScope.launch {
            // Loading can only be kept on, never turned on: it stays true only if it was already
            // true and the action's showLoading is true. So ShowError while loading clears it, and
            // OpenAuthScreen while not loading leaves it false. Only SelectCalendar picks
            // SELECT_EMAIL and fills the email list; every other action picks MANAGE_CONNECTION
            // and empties the list.
            activationManager.actions.collect { action ->
                _uiState.update { state ->
                    state.copy(
                        isLoading = action.showLoading && state.isLoading,
                        isActivationInProgress = action.isPending,
                        bottomSheetType = when (action) {
                            is GoogleMeetActivationAction.SelectCalendar -> IntegrationDetailsState.GoogleMeet.BottomSheetType.SELECT_EMAIL
                            else -> IntegrationDetailsState.GoogleMeet.BottomSheetType.MANAGE_CONNECTION
                        },
                        availableEmails = (action as? GoogleMeetActivationAction.SelectCalendar)
                            ?.availableEmails
                            ?.map { VideoIntegrationEmailItem(displayName = it.title, id = it.id) }
                            .orEmpty(),
                    )
                }
            }
        }
    }

    override fun toggleLoading(isLoading: Boolean) {
        _uiState.update {
            it.copy(isLoading = isLoading)
        }
    }

    override fun onDetailsLoaded(details: IntegrationDetails) {
        _uiState.update {
            uiMapper.updateState(it, details)
        }
        // This runs on each details load, so a second load with the same args emits another
        // navigation event.
        args.initialManagementTab?.let { openManagementTab(it) }
    }

    private fun openManagementTab(initialManagementTab: String) {
        viewModelScope.launch {
            // Title and platform id are read at emit time, after the mapper has already written
            // the loaded details into state.
            _navigateToManagementTab.emit(
                ManagementTabNavigationArgs(
                    integrationName = _uiState.value.uiModel.title,
                    platformId = _uiState.value.platformId,
                    initialManagementTab =
                        VideoIntegrationManagementDestination.fromName(initialManagementTab)
                            // Unknown tab names fall back to SERVICES.
                            ?: VideoIntegrationManagementDestination.SERVICES,
                )
            )
        }
    }

    /**
     * Loading is switched on at once, before the coroutine runs. The state snapshot taken inside
     * the coroutine decides both the tracked value and the branch: disconnect by connection id
     * when connected, otherwise start activation by platform id.
     */
    override fun onConnectClick() {
        toggleLoading(true)
        viewModelScope.launch {
            val currentState = _uiState.value
            trackConnectionChanged(currentState.uiModel.isConnected)
            if (currentState.uiModel.isConnected) {
                activationManager.deactivate(currentState.connectionId)
            } else {
                activationManager.beginActivation(currentState.platformId)
            }
        }
    }

    fun onCalendarSelected(calendarId: String) {
        viewModelScope.launch {
            activationManager.onCalendarSelected(calendarId, _uiState.value.platformId)
        }
    }

    /**
     * Only clears the loading flag and sends nothing to the activation manager.
     */
    fun onNoCalendarSelected() {
        toggleLoading(false)
    }

    fun onAuthScreenClosed() {
        viewModelScope.launch {
            activationManager.onCalendarAuthCompleted(_uiState.value.platformId)
        }
    }

    fun trackManageBottomSheetShown() {
        trackAnalyticsEvent(IntegrationAnalyticsEvent.ManageBottomSheet(integrationName))
    }

    fun trackDisconnectDialogShown() {
        trackAnalyticsEvent(IntegrationAnalyticsEvent.DisconnectDialog(integrationName))
    }

    /**
     * This when has no else branch, so adding an action subtype forces a choice here. Conflict and
     * error actions return false, which clears loading in the collector.
     */
    private val GoogleMeetActivationAction.showLoading
        get() = when (this) {
            is GoogleMeetActivationAction.OpenAuthScreen,
            is GoogleMeetActivationAction.SelectCalendar,
            GoogleMeetActivationAction.OpenManagementScreen,
            GoogleMeetActivationAction.ShowDeactivatedMessage, -> true
            is GoogleMeetActivationAction.ShowConflictDialog,
            is GoogleMeetActivationAction.ShowError,
            -> false
        }

    /**
     * Only the auth and calendar-selection steps count as an activation in progress. Every other
     * action, including a finished management or deactivation step, clears the pending flag.
     */
    private val GoogleMeetActivationAction.isPending
        get() = when (this) {
            is GoogleMeetActivationAction.OpenAuthScreen,
            is GoogleMeetActivationAction.SelectCalendar,
            -> true
            GoogleMeetActivationAction.OpenManagementScreen,
            is GoogleMeetActivationAction.ShowConflictDialog,
            GoogleMeetActivationAction.ShowDeactivatedMessage,
            is GoogleMeetActivationAction.ShowError,
            -> false
        }
}
