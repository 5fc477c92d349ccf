/*
 * Drives the Setmore reviews details screen. The base view model loads details, onDetailsLoaded
 * maps them into one state flow, and connect clicks go to the activation manager. Loading is
 * turned on before a status change and turned off when details are mapped again or when the
 * manager emits an activation error. The socket connection is opened in init, after loading and
 * error observation have been started.
 */
package com.nordevio.integration_module.presentation.details.reviews.setmore

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.nordevio.integration_module.domain.details.GetIntegrationDetailsUseCase
import com.nordevio.integration_module.domain.details.reviews.setmore.SetmoreReviewsActivationManger
import com.nordevio.integration_module.domain.model.ActivationError
import com.nordevio.integration_module.domain.model.IntegrationDetails
import com.nordevio.integration_module.presentation.details.IntegrationDetailsState.SetmoreReviews
import com.nordevio.integration_module.presentation.details.base.IntegrationDetailsMapper
import com.nordevio.integration_module.presentation.details.base.IntegrationDetailsViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class SetmoreReviewsIntegrationDetailsViewModel(
    getIntegrationDetails: GetIntegrationDetailsUseCase,
    savedStateHandle: SavedStateHandle,
    private val mapper: IntegrationDetailsMapper<SetmoreReviews>,
    private val activationManager: SetmoreReviewsActivationManger,
) : IntegrationDetailsViewModel(getIntegrationDetails, savedStateHandle) {

    /**
     * Declared above init so it is already set when init runs, since property initializers and
     * init blocks run in source order.
     */
    private val state = MutableStateFlow(SetmoreReviews())
    val uiState: StateFlow<SetmoreReviews> = state.asStateFlow()

    /**
     * Exposes the manager's flow directly, so the screen and observeActivationErrors each receive
     * every error.
     */
    val activationErrors: SharedFlow<ActivationError>
        get() = activationManager.errors

    init {
        loadData()
        observeActivationErrors()

        // Launched, so connecting does not hold up construction and is cancelled with
        // viewModelScope.
        viewModelScope.launch {
            activationManager.establishConnection()
        }
    }

    /**
     * Sends the current connection status, not the target one, so the manager decides which way to
     * switch.
     */
    override fun onConnectClick() {
        // The state is read once, so the tracked status and the one sent always match even if the
        // state changes later.
        with(uiState.value) {
            trackConnectionChanged(uiModel.isConnected)
            toggleLoading(true)
            viewModelScope.launch {
                activationManager.changeActivationStatus(
                    platformId = platformId,
                    isConnected = uiModel.isConnected
                )
            }
        }
    }

    /**
     * Only isLoading is changed; every other field keeps its value.
     */
    override fun toggleLoading(isLoading: Boolean) = state.update {
        it.copy(isLoading = isLoading)
    }

    /**
     * update runs the mapper on the latest state atomically, so a concurrent toggleLoading is not
     * lost.
     */
    override fun onDetailsLoaded(details: IntegrationDetails) {
        state.update {
            mapper.updateState(it, details)
        }
    }

    /**
     * Without this, a failed status change would leave the spinner on, because only a new details
     * load clears it otherwise.
     */
    private fun observeActivationErrors() {
        viewModelScope.launch {
            activationManager.errors.collectLatest {
                toggleLoading(false)
            }
        }
    }
}
