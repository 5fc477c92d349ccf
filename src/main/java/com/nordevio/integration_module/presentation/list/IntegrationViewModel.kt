/*
 * Loads the integrations when the view model is created, flattens their sections into header and
 * service rows, and publishes those rows with a loading flag through a state flow. Each successful
 * result is also checked against the fragment arguments, and a matching service is sent on a
 * separate shared flow so the screen can open its details. A failure only clears the loading flag.
 * Analytics event names for the Pro upsell are picked from the integration name, and
 * submitAnalyticsEvent sends them under a fixed component.
 */
package com.nordevio.integration_module.presentation.list

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.integration_module.domain.list.GetIntegrationsUseCase
import com.nordevio.integration_module.domain.model.Integration
import com.nordevio.integration_module.domain.model.Integrations
import com.nordevio.integration_module.util.getBillingDestination
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class IntegrationViewModel @Inject constructor(
    private val getIntegrations: GetIntegrationsUseCase,
    private val sessionManager: SessionManager,
    @Named("IsBillingEnabled") private val isBillingEnabled: Boolean,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * The integration id and name read here decide which service, if any, is opened automatically.
     */
    private val args: IntegrationListFragmentArgs = IntegrationListFragmentArgs.fromSavedStateHandle(savedStateHandle)

    private val state = MutableStateFlow(IntegrationsState())
    val uiState = state.asStateFlow()

    /**
     * With no replay or buffer, an emission made while nothing collects is dropped rather than
     * replayed later.
     */
    private val navigateToDetailsFlow = MutableSharedFlow<IntegrationDetailsNavigation>()
    val navigateToDetails: SharedFlow<IntegrationDetailsNavigation> = navigateToDetailsFlow.asSharedFlow()

    init {
        fetchIntegrationList()
    }

    private fun fetchIntegrationList() {
        // The flag is set before the coroutine starts, so the first state a collector sees already
        // shows loading.
        state.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            // collectLatest cancels work on an older result when a newer one arrives, including a
            // navigation emit that is still suspended.
            getIntegrations().collectLatest { result ->
                result.fold(
                    onSuccess = { integrations ->
                        val displayList = toDisplayList(integrations)
                        findIntegrationToOpen(displayList)
                        state.update { it.copy(isLoading = false, integrations = displayList) }
                    },
                    onFailure = {
                        state.update { it.copy(isLoading = false) }
                        it.printStackTrace()
                    }
                )
            }
        }
    }

    /**
     * Each section adds its header followed by its services, so two sections with 2 and 1
     * integrations give five rows: H, S, S, H, S.
     */
    private fun toDisplayList(integrations: Integrations): List<IntegrationDisplayItem> = integrations
        .sections
        .flatMap { section ->
            buildList {
                add(IntegrationDisplayItem.Header(title = section.title))
                // The Get Pro label needs all four checks to pass: billing enabled, no scheduling
                // add-on, a Pro-only integration and a non-premium user.
                section.integrations.forEach { integration ->
                    add(
                        IntegrationDisplayItem.Service(
                            id = integration.id,
                            name = integration.name,
                            description = integration.description,
                            showGetProLabel = isBillingEnabled && !sessionManager.isSchedulingAddonUser() && integration.isProOnly && !integrations.isUserPremium,
                            getProButtonRes = integrations.getProButtonRes,
                            showConnectedLabel = integration.isConnected,
                            logoUrl = integration.logoUrl,
                            analyticsEvent = getTryProAnalyticsEvent(integration),
                            billingDestination = if (integrations.canGetPro) {
                                // A billing destination is set only when the result allows getting
                                // Pro; otherwise the row carries null.
                                getBillingDestination(integration.name)
                            } else {
                                null
                            },
                        )
                    )
                }
            }
        }

    /**
     * The match is a case-sensitive substring test, and a name containing both terms gets the
     * Google Meet event.
     */
    private fun getTryProAnalyticsEvent(integration: Integration): String? = when {
        integration.name.contains("Google Meet") -> "sett_integrategm_getpro"
        integration.name.contains("Zoom") -> "sett_integratezm_getpro"
        else -> null
    }

    // Navigates to the integration requested through the fragment arguments, if it is in the list.
    private suspend fun findIntegrationToOpen(items: List<IntegrationDisplayItem>) {
        // Headers are skipped, and the first service in list order whose id or case-insensitive
        // name matches wins.
        val integration = items.find {
            it is IntegrationDisplayItem.Service && (it.id == args.integrationId || it.name.equals(args.integrationName, ignoreCase = true))
        } as? IntegrationDisplayItem.Service
        // With no match, nothing is emitted and the screen stays on the list.
        integration?.let {
            navigateToDetailsFlow.emit(
                IntegrationDetailsNavigation(
                    service = it,
                    videoIntegrationManagementTab = args.videoIntegrationManagementTab,
                )
            )
        }
    }

    fun submitAnalyticsEvent(eventName: String) {
        // The event name is sent unchanged under the Integrations component.
        AnalyticsHelper.trackEvent(AnalyticsEvent(component = "Integrations", event = eventName))
    }
}
