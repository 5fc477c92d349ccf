/*
 * Drives the Zoom integration details screen through one Zoom state flow, which the mapper fills
 * from loaded details and which changes as the activation manager reports actions. At construction
 * it starts loading, opens the manager's connection and collects the manager's actions to update
 * the loading and auth flags. After details load, a management tab named in the fragment arguments
 * is sent once as a navigation event. Connect clicks go to the manager, and when the auth screen
 * closes the recorded auth flag chooses between cancelling and reporting success.
 */
package com.nordevio.integration_module.presentation.details.video.zoom

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.nordevio.integration_module.analytics.IntegrationAnalyticsEvent
import com.nordevio.integration_module.domain.details.GetIntegrationDetailsUseCase
import com.nordevio.integration_module.domain.details.zoom.ZoomActivationManager
import com.nordevio.integration_module.domain.model.IntegrationDetails
import com.nordevio.integration_module.domain.model.ZoomActivationAction
import com.nordevio.integration_module.presentation.details.IntegrationDetailsState.Zoom
import com.nordevio.integration_module.presentation.details.base.IntegrationDetailsMapper
import com.nordevio.integration_module.presentation.details.base.IntegrationDetailsViewModel
import com.nordevio.integration_module.presentation.details.video.management.ManagementTabNavigationArgs
import com.nordevio.integration_module.presentation.details.video.management.VideoIntegrationManagementDestination
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class ZoomIntegrationDetailsViewModel(
    getIntegrationDetails: GetIntegrationDetailsUseCase,
    savedStateHandle: SavedStateHandle,
    private val mapper: IntegrationDetailsMapper<Zoom>,
    private val activationManager: ZoomActivationManager
) : IntegrationDetailsViewModel(getIntegrationDetails, savedStateHandle) {

    /**
     * Read from the same handle the base class receives; only its optional initial management tab
     * is used here.
     */
    private val args = ZoomIntegrationDetailsFragmentArgs.fromSavedStateHandle(savedStateHandle)

    private val state = MutableStateFlow(Zoom())
    val uiState: StateFlow<Zoom> = state.asStateFlow()

    /**
     * With no replay, an event emitted while nothing collects is dropped rather than delivered
     * later.
     */
    private val navigateToManagementTabFlow = MutableSharedFlow<ManagementTabNavigationArgs>()
    val navigateToManagementTab: SharedFlow<ManagementTabNavigationArgs> = navigateToManagementTabFlow.asSharedFlow()

    val activationActions: SharedFlow<ZoomActivationAction>
        get() = activationManager.actions

    init {
        loadData()
        viewModelScope.launch {
            activationManager.establishConnection()
        }
        viewModelScope.launch {
            // Every action rewrites isAuthInProgress, so only an OpenAuthScreen action leaves it
            // true; loading is kept as it was when the action asks for it and cleared otherwise.
            activationManager.actions.collect { action ->
                state.update { currentState ->
                    currentState.copy(
                        isLoading = if (action.showLoading) currentState.isLoading else false,
                        isAuthInProgress = action is ZoomActivationAction.OpenAuthScreen
                    )
                }
            }
        }
    }

    override fun toggleLoading(isLoading: Boolean) {
        state.update { it.copy(isLoading = isLoading) }
    }

    override fun onDetailsLoaded(details: IntegrationDetails) {
        state.update { mapper.updateState(it, details) }
        // Open the management tab requested in the fragment arguments, if any
        args.initialManagementTab?.let { tabString ->
            openManagementTab(tabString)
        }
    }

    /**
     * An unknown tab name makes fromName return null, which falls back to YOUR_TEAM; title and
     * platform id are read when the coroutine runs, after the details have been mapped into state.
     */
    private fun openManagementTab(tab: String) {
        viewModelScope.launch {
            navigateToManagementTabFlow.emit(
                ManagementTabNavigationArgs(
                    integrationName = state.value.uiModel.title,
                    platformId = state.value.platformId,
                    initialManagementTab = VideoIntegrationManagementDestination.fromName(tab)
                        ?: VideoIntegrationManagementDestination.YOUR_TEAM
                )
            )
        }
    }

    override fun onConnectClick() {
        toggleLoading(true)
        // The state is read once so the analytics call and the branch see the same connection
        // status: connected leads to deactivation by connection id, otherwise an auth URL is
        // fetched for the platform.
        val currentState = state.value
        trackConnectionChanged(currentState.uiModel.isConnected)

        viewModelScope.launch {
            if (currentState.uiModel.isConnected) {
                activationManager.deactivate(currentState.connectionId)
            } else {
                activationManager.fetchAuthUrl(currentState.platformId)
            }
        }
    }

    fun onAuthScreenClosed() {
        viewModelScope.launch {
            // getAndUpdate clears the flag and returns the previous state in one step. If
            // OpenAuthScreen was the last action, the flow is cancelled; if a later action already
            // reset the flag, closing counts as success.
            val wasInProgress = state.getAndUpdate { it.copy(isAuthInProgress = false) }.isAuthInProgress
            if (wasInProgress) {
                activationManager.cancelActivationFlow(integrationId)
            } else {
                activationManager.onAuthSuccess()
            }
        }
    }

    /**
     * The tracking helpers send the integrationName held by the base view model.
     */
    fun trackManageBottomSheetShown() {
        trackAnalyticsEvent(
            IntegrationAnalyticsEvent.ManageBottomSheet(
                integrationName = integrationName
            )
        )
    }

    fun trackDisconnectDialogShown() {
        trackAnalyticsEvent(
            IntegrationAnalyticsEvent.DisconnectDialog(
                integrationName = integrationName
            )
        )
    }
}
