/*
 * Shared logic for integration detail view models. It reads the integration id and name from the
 * saved navigation arguments, loads details, and reports analytics events under one component
 * name. Subclasses own the UI state and supply toggleLoading and onDetailsLoaded. loadData turns
 * each result of the use case's flow into one of those calls, so a subclass must call loadData
 * once its state holder exists.
 */
package com.nordevio.integration_module.presentation.details.base

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.integration_module.analytics.IntegrationAnalyticsEvent
import com.nordevio.integration_module.domain.details.GetIntegrationDetailsUseCase
import com.nordevio.integration_module.domain.model.IntegrationDetails

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal abstract class IntegrationDetailsViewModel(
    private val getIntegrationDetails: GetIntegrationDetailsUseCase,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    protected val integrationId: String = savedStateHandle.get<String>(INTEGRATION_ID_ARG) ?: ""
    protected val integrationName: String =
        savedStateHandle.get<String>(INTEGRATION_NAME_ARG) ?: ""

    protected fun loadData() {
        trackAnalyticsEvent(IntegrationAnalyticsEvent.DetailsOpened(integrationName))
        toggleLoading(true)

        viewModelScope.launch {
            // collectLatest drops the handling of an older emission when a newer one arrives. A
            // failure only clears the loading flag and leaves the previous state in place.
            getIntegrationDetails(integrationId).collectLatest { result ->
                result
                    .onSuccess(::onDetailsLoaded)
                    .onFailure {
                        toggleLoading(false)
                    }
            }
        }
    }

    protected abstract fun toggleLoading(isLoading: Boolean)

    protected abstract fun onDetailsLoaded(details: IntegrationDetails)

    fun trackAnalyticsEvent(event: IntegrationAnalyticsEvent) {
        // Events with a null key are not sent.
        event.key?.let {
            AnalyticsHelper.trackEvent(
                AnalyticsEvent(
                    component = "Integration_Detail_fragment", event = it
                )
            )
        }
    }

    abstract fun onConnectClick()

    fun trackArticleClick() {
        trackAnalyticsEvent(IntegrationAnalyticsEvent.SupportArticle(integrationName))
    }

    fun trackInstructionsClick() {
        trackAnalyticsEvent(IntegrationAnalyticsEvent.Instructions(integrationName))
    }

    fun trackConnectionChanged(isConnected: Boolean) {
        // The event describes the change, so a currently connected integration is reported as
        // Disconnected, and a disconnected one as Connected.
        val event = if (isConnected) IntegrationAnalyticsEvent.Disconnected(integrationName)
        else IntegrationAnalyticsEvent.Connected(integrationName)
        trackAnalyticsEvent(event)
    }
}

private const val INTEGRATION_ID_ARG = "integrationId"
private const val INTEGRATION_NAME_ARG = "integrationName"
