/*
 * Instagram details screen model. It keeps one state flow, which the base class updates through
 * toggleLoading and onDetailsLoaded, and it handles the connect tap, the support chat, and error
 * reporting for opening the external app or the Play Store. Tapping connect marks the activation
 * bottom sheet as opened. That flag makes a later return from background show loading and ask the
 * refresh handler to refresh.
 */
package com.nordevio.integration_module.presentation.details.instagram

import androidx.lifecycle.SavedStateHandle

import com.nordevio.androidcommons.container.SupportManager
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.integration_module.analytics.IntegrationAnalyticsEvent
import com.nordevio.integration_module.domain.IntegrationsRefreshHandler
import com.nordevio.integration_module.domain.details.GetIntegrationDetailsUseCase
import com.nordevio.integration_module.domain.model.IntegrationDetails
import com.nordevio.integration_module.presentation.details.IntegrationDetailsState
import com.nordevio.integration_module.presentation.details.base.IntegrationDetailsMapper
import com.nordevio.integration_module.presentation.details.base.IntegrationDetailsViewModel
import com.nordevio.integration_module.util.IntegrationSentryConstants

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

internal class InstagramIntegrationDetailsViewModel(
    getIntegrationDetails: GetIntegrationDetailsUseCase,
    savedStateHandle: SavedStateHandle,
    private val refreshHandler: IntegrationsRefreshHandler,
    private val support: SupportManager,
    private val mapper: IntegrationDetailsMapper<IntegrationDetailsState.InstagramBookings>
) : IntegrationDetailsViewModel(
    getIntegrationDetails = getIntegrationDetails,
    savedStateHandle = savedStateHandle
) {

    /**
     * Declared before init so the state holder exists when loadData calls toggleLoading.
     */
    private val _uiState = MutableStateFlow(IntegrationDetailsState.InstagramBookings())
    val uiState: StateFlow<IntegrationDetailsState.InstagramBookings> = _uiState.asStateFlow()

    init {
        loadData()
    }

    override fun toggleLoading(isLoading: Boolean) {
        _uiState.update { it.copy(isLoading = isLoading) }
    }

    override fun onDetailsLoaded(details: IntegrationDetails) {
        _uiState.update { currentState ->
            mapper.updateState(currentState, details)
        }
    }

    private fun refresh() {
        _uiState.update {
            it.copy(
                isLoading = true,
            )
        }
        // The loading flag set here is cleared only by a later onDetailsLoaded or by a failure in
        // the collection started by loadData.
        refreshHandler.triggerRefresh()
    }

    fun captureOpeningExternalAppError(appName: String, exception: Exception) {
        SentryHelper.captureMessage(
            title = IntegrationSentryConstants.getExternalAppErrorMessage(appName),
            moduleTag = "IntegrationModule",
            exception = exception
        )
    }

    fun capturePlayStoreError(exception: Exception) {
        SentryHelper.captureMessage(
            title = "Play Store not installed",
            moduleTag = "IntegrationModule",
            exception = exception
        )
    }

    fun openSupportChat(message: String) {
        trackAnalyticsEvent(IntegrationAnalyticsEvent.GetHelp(integrationName))
        support.startChat(message)
    }

    override fun onConnectClick() {
        _uiState.update { it.copy(wasActivationBottomSheetOpened = true) }
        // Reads the connection status after the update. The update changes only the bottom sheet
        // flag, so the status is the one shown before the tap.
        trackConnectionChanged(uiState.value.uiModel.isConnected)
    }

    fun onReturnedFromBackground() {
        // No code here resets the flag, so after the first connect tap every return from
        // background refreshes.
        if (_uiState.value.wasActivationBottomSheetOpened) {
            refresh()
        }
    }
}
