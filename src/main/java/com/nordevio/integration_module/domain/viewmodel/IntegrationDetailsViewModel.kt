/*
 * Holds the state of an integration details screen and the side actions it starts. On creation it
 * marks the state as loading and collects results from the details use case. The mapper folds each
 * success into the state, and a failure only clears loading. refresh sets the loading and
 * refreshing flags and calls the shared refresh handler, leaving any later change to those flags
 * to further results. The other methods send analytics, report errors to Sentry, record that the
 * activation bottom sheet was opened, and open support chat.
 */
package com.nordevio.integration_module.domain.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.container.SupportI
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.integration_module.analytics.IntegrationAnalyticsEvent
import com.nordevio.integration_module.domain.GetIntegrationDetailsUseCase
import com.nordevio.integration_module.domain.IntegrationsRefreshHandler
import com.nordevio.integration_module.domain.mapper.IntegrationDetailsMapper
import com.nordevio.integration_module.domain.ui.IntegrationDetailsState
import com.nordevio.integration_module.util.IntegrationSentryConstants
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class IntegrationDetailsViewModel(
    getIntegrationDetails: GetIntegrationDetailsUseCase, integrationId: String,
    private val showTryProLabel: Boolean,
    private val refreshHandler: IntegrationsRefreshHandler,
    private val support: SupportI,
    private val mapper: IntegrationDetailsMapper,
) : ViewModel() {

    private val _state = MutableStateFlow(IntegrationDetailsState())
    val uiState: StateFlow<IntegrationDetailsState> = _state.asStateFlow()

    /**
     * Loading is set before collection starts, so the first state a collector sees is already
     * loading.
     */
    init {
        _state.update { currentState ->
            currentState.copy(isLoading = true)
        }
        viewModelScope.launch {
            // collectLatest cancels handling of an older result when a newer one arrives. Because
            // the block never suspends, each result is in practice applied in turn.
            getIntegrationDetails(integrationId).collectLatest { result ->
                if (result.isSuccess) {
                    // update hands the mapper the latest state, so fields set meanwhile, such as
                    // wasActivationBottomSheetOpened, reach it.
                    _state.update { currentState ->
                        mapper.updateState(currentState, result.getOrThrow(), showTryProLabel)
                    }
                } else {
                    // The error itself is not kept in the state, and refreshing is left unchanged.
                    _state.update { it.copy(isLoading = false) }
                }
            }
        }
    }

    fun submitAnalyticsEvent(event: IntegrationAnalyticsEvent) {
        // Events with a null key are not tracked. All others share one event name and differ only
        // by the key sent as source.
        event.key?.let { key ->
            AnalyticsHelper.trackEvent(
                AnalyticsEvent(
                    eventName = "Integration_Detail_fragment",
                    source = key
                )
            )
        }
    }

    fun refresh() {
        _state.update { currentState ->
            currentState.copy(
                isLoading = true,
                refreshing = true
            )
        }
        // The handler is called right after the flags are set, with no check for a refresh already
        // in progress.
        refreshHandler.triggerRefresh()
    }

    fun updateBottomSheetOpenedState() {
        _state.update { currentState ->
            currentState.copy(wasActivationBottomSheetOpened = true)
        }
    }

    fun captureOpeningExternalAppError(appName: String, exception: Exception) {
        SentryHelper.captureMessage(
            IntegrationSentryConstants.getExternalAppErrorMessage(appName),
            "IntegrationModule",
            exception = exception
        )
    }

    fun capturePlayStoreError(exception: Exception) {
        SentryHelper.captureMessage(
            "Play Store not installed",
            "IntegrationModule",
            exception = exception
        )
    }

    fun openSupportChat(message: String) {
        // The current title is read at call time, so before details load it holds the default
        // state's value.
        submitAnalyticsEvent(IntegrationAnalyticsEvent.GetHelp(_state.value.title))
        support.startChat(message)
    }
}
