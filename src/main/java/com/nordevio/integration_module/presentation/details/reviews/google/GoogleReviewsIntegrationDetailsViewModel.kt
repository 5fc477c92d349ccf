/*
 * Holds the Google Reviews details screen state and runs connect, disconnect and location
 * selection through the activation manager. A private state flow gets loading flags and mapped
 * details through the overridden base hooks. uiState merges that flow with the manager's
 * activation state for the UI. Construction calls loadData and launches establishConnection in
 * viewModelScope. Each user action sets loading first and then launches the matching manager call.
 * When the auth screen closes, a refresh and a reset run only if the manager is in the
 * open-auth-screen state.
 */
package com.nordevio.integration_module.presentation.details.reviews.google

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.nordevio.integration_module.analytics.IntegrationAnalyticsEvent
import com.nordevio.integration_module.domain.IntegrationsRefreshHandler
import com.nordevio.integration_module.domain.details.GetIntegrationDetailsUseCase
import com.nordevio.integration_module.domain.details.GoogleReviewsActivationManager
import com.nordevio.integration_module.domain.model.BusinessLocation
import com.nordevio.integration_module.domain.model.GoogleReviewsActivationState
import com.nordevio.integration_module.domain.model.IntegrationDetails
import com.nordevio.integration_module.presentation.details.IntegrationDetailsState
import com.nordevio.integration_module.presentation.details.base.IntegrationDetailsMapper
import com.nordevio.integration_module.presentation.details.base.IntegrationDetailsViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class GoogleReviewsIntegrationDetailsViewModel(
    getIntegrationDetails: GetIntegrationDetailsUseCase,
    savedStateHandle: SavedStateHandle,
    private val refreshHandler: IntegrationsRefreshHandler,
    private val mapper: IntegrationDetailsMapper<IntegrationDetailsState.GoogleReviews>,
    private val googleReviewsActivationManager: GoogleReviewsActivationManager
) : IntegrationDetailsViewModel(
    getIntegrationDetails = getIntegrationDetails,
    savedStateHandle = savedStateHandle
) {

    /**
     * Screen state before the activation state is merged in; in this class only toggleLoading and
     * onDetailsLoaded write it.
     */
    private val state = MutableStateFlow(IntegrationDetailsState.GoogleReviews())

    /**
     * Starts on the first collector and keeps running after that. For example, if state has
     * isLoading true and the activation state is Error, collectors get isLoading false along with
     * the Error.
     */
    val uiState: StateFlow<IntegrationDetailsState.GoogleReviews> = combine(
        state,
        googleReviewsActivationManager.state
    ) { reviews, activationState ->
        // Closing the auth screen carries its own loading flag; an error always stops loading
        val isLoading = when (activationState) {
            is GoogleReviewsActivationState.CloseGoogleAuthScreen -> {
                activationState.showProgress
            }

            is GoogleReviewsActivationState.Error -> false
            else -> reviews.isLoading
        }
        reviews.copy(
            isLoading = isLoading,
            googleReviewsActivationState = activationState
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = IntegrationDetailsState.GoogleReviews()
    )

    init {
        loadData()
        viewModelScope.launch {
            googleReviewsActivationManager.establishConnection()
        }
    }

    override fun toggleLoading(isLoading: Boolean) {
        state.update { it.copy(isLoading = isLoading) }
    }

    override fun onDetailsLoaded(details: IntegrationDetails) {
        state.update { mapper.updateState(it, details) }
    }

    override fun onConnectClick() {
        // Read once so that the tracking call and the launched branch both use the state from the
        // click, not the state already marked as loading. uiModel must already be set by a details
        // load, because it is force-unwrapped.
        val currentState = state.value
        trackConnectionChanged(isConnected = currentState.uiModel!!.isConnected)
        toggleLoading(true)
        viewModelScope.launch {
            if (currentState.uiModel!!.isConnected) {
                googleReviewsActivationManager.deactivate(currentState.connectionId)
            } else {
                googleReviewsActivationManager.fetchAuthUrl()
            }
        }
    }

    fun onLocationDialogDismissed() {
        viewModelScope.launch {
            googleReviewsActivationManager.cancelAuthFlow()
        }
    }

    fun onLocationSelected(location: BusinessLocation) {
        trackAnalyticsEvent(
            IntegrationAnalyticsEvent.BusinessLocationSelected(
                integrationName = integrationName
            )
        )
        // Loading stays set until a details load or toggleLoading(false) clears it, though uiState
        // overrides it while the activation state is Error or CloseGoogleAuthScreen.
        toggleLoading(true)
        viewModelScope.launch {
            googleReviewsActivationManager.selectLocation(
                location.id,
                location.accountId
            )
        }
    }

    fun onAuthScreenClosed() {
        val activationState = googleReviewsActivationManager.state.value
        // In any other activation state this does nothing; otherwise the refresh runs before the
        // manager state is reset.
        if (activationState is GoogleReviewsActivationState.OpenGoogleAuthScreen) {
            viewModelScope.launch {
                refreshHandler.triggerRefresh()
                googleReviewsActivationManager.resetState()
            }
        }
    }
}
