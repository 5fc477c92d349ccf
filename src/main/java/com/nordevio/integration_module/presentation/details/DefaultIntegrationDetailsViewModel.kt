/*
 * Keeps the default integration details screen state in a StateFlow and fills it through the base
 * view model's loading hooks. Loading starts from init, toggleLoading flips the loading flag, and
 * onDetailsLoaded hands the result to the mapper. A connect click reports the current connected
 * flag through the base tracking method and leaves the state as it is.
 */
package com.nordevio.integration_module.presentation.details

import androidx.lifecycle.SavedStateHandle

import com.nordevio.integration_module.domain.details.GetIntegrationDetailsUseCase
import com.nordevio.integration_module.domain.model.IntegrationDetails
import com.nordevio.integration_module.presentation.details.base.IntegrationDetailsViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Default view model for the integration details screen.
 */
internal class DefaultIntegrationDetailsViewModel(
    getIntegrationDetails: GetIntegrationDetailsUseCase,
    savedStateHandle: SavedStateHandle,
    private val mapper: DefaultIntegrationDetailsMapper,
) : IntegrationDetailsViewModel(getIntegrationDetails, savedStateHandle) {
    /**
     * Public and mutable; uiState below is the read-only view of this same flow.
     */
    val state: MutableStateFlow<IntegrationDetailsState.Default> = MutableStateFlow(IntegrationDetailsState.Default())
    val uiState: StateFlow<IntegrationDetailsState.Default> = state.asStateFlow()

    /**
     * Must stay below both properties, because Kotlin runs initializers in declaration order and
     * loading earlier would reach a state that does not exist yet.
     */
    init {
        loadData()
    }

    override fun toggleLoading(isLoading: Boolean) {
        state.update {
            it.copy(isLoading = isLoading)
        }
    }

    override fun onDetailsLoaded(details: IntegrationDetails) {
        // update retries against the latest value, so a loading toggle made at the same time is
        // not lost.
        state.update { currentState -> mapper.updateState(currentState, details) }
    }

    override fun onConnectClick() {
        // Reads the flag at click time, which is the state before any connection change.
        trackConnectionChanged(uiState.value.uiModel.isConnected)
    }
}
