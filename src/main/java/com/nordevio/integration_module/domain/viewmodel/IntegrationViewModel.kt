/*
 * Loads the integration list once, when the view model is created, and exposes it as a flat list
 * of header and service rows through a read-only state flow. The init block starts the fetch. Each
 * result the use case emits either replaces the whole list or only clears the loading flag. Each
 * row's labels are derived from the SDK configuration and from the premium and pro flags that come
 * with the data.
 */
package com.nordevio.integration_module.domain.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.integration_module.config.IntegrationSdkConfiguration
import com.nordevio.integration_module.domain.GetIntegrationsUseCase
import com.nordevio.integration_module.domain.model.Integration
import com.nordevio.integration_module.domain.model.Integrations
import com.nordevio.integration_module.domain.ui.IntegrationDisplayItem
import com.nordevio.integration_module.domain.ui.IntegrationsState
import com.nordevio.integration_module.util.getBillingDestination
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update

class IntegrationViewModel(
    private val getIntegrations: GetIntegrationsUseCase,
    private val integrationConfig: IntegrationSdkConfiguration?
) : ViewModel() {
    private val _state = MutableStateFlow(IntegrationsState())
    val uiState: StateFlow<IntegrationsState> = _state.asStateFlow()

    init {
        fetchIntegrationList()
    }

    private fun fetchIntegrationList() {
        // The loading flag is set before the coroutine launches, so the first state an observer
        // reads already shows loading.
        _state.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            // With collectLatest, a new emission cancels any unfinished handling of the previous
            // one. Each success replaces the list outright.
            getIntegrations().collectLatest { result ->
                result.onSuccess { integrations ->
                    _state.update { it.copy(isLoading = false, integrations = toDisplayList(integrations)) }
                }

                // On failure the previously shown list stays in place; only the loading flag is
                // cleared.
                result.onFailure { error ->
                    _state.update { it.copy(isLoading = false) }
                    error.printStackTrace()
                }
            }
        }
    }

    /**
     * Each section becomes its header followed by its services. For example, sections holding 3
     * and 1 services give 6 items.
     */
    private fun toDisplayList(integrationsData: Integrations): List<IntegrationDisplayItem> = buildList {
        integrationsData.sections.forEach { section ->
            add(
                IntegrationDisplayItem.Header(
                    section.title.uppercase()
                )
            )
            addAll(section.integrations.map {
                // The try-pro label needs all three conditions: the integration is pro-only,
                // billing is enabled, and the user is not premium. A null config counts as billing
                // disabled.
                IntegrationDisplayItem.Service(
                    id = it.id,
                    name = it.name,
                    description = it.description,
                    showTryProLabel = it.isProOnly && integrationConfig?.enableBilling == true && !integrationsData.isUserPremium,
                    showConnectedLabel = it.isConnected,
                    logoUrl = it.logoUrl,
                    tryProDestination = if (integrationsData.canGetPro) getBillingDestination(it.name) else null,
                    analyticsEvent = getTryProAnalyticsEvent(it),
                )
            })
        }
    }

    /**
     * The match is a case-sensitive substring check, and the first branch wins. A name containing
     * both strings gets the Meet event.
     */
    private fun getTryProAnalyticsEvent(integration: Integration): String? = when {
        integration.name.contains("Google Meet") -> "integrate_gmeet_trypro"
        integration.name.contains("Zoom") -> "integrate_zoom_trypro"
        else -> null
    }

    fun submitAnalyticsEvent(eventName: String) {
        AnalyticsHelper.trackEvent(AnalyticsEvent(component = "Integrations", event = eventName))
    }
}
