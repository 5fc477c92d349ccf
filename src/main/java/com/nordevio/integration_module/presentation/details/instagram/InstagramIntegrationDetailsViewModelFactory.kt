/*
 * Builds the Instagram integration details view model for a ViewModelProvider. It passes along the
 * injected use case, refresh handler and support manager. It takes a SavedStateHandle from the
 * creation extras. It also creates a fresh InstagramIntegrationDetailsMapper that wraps the shared
 * UI model mapper with the Lokalise-qualified context.
 */
package com.nordevio.integration_module.presentation.details.instagram

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import com.nordevio.androidcommons.container.SupportManager
import com.nordevio.androidcommons.di.LokaliseContext
import com.nordevio.integration_module.domain.IntegrationsRefreshHandler
import com.nordevio.integration_module.domain.details.GetIntegrationDetailsUseCase
import com.nordevio.integration_module.presentation.details.mapper.IntegrationDetailsUiModelMapper
import javax.inject.Inject

internal class InstagramIntegrationDetailsViewModelFactory @Inject constructor(
    @LokaliseContext private val context: Context,
    private val support: SupportManager,
    private val getIntegrationDetails: GetIntegrationDetailsUseCase,
    private val uiModelMapper: IntegrationDetailsUiModelMapper,
    private val refreshHandler: IntegrationsRefreshHandler
) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked because modelClass is ignored and this view model is returned for any
     * request, so asking for another class fails only where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // A new mapper is built on every create call, so no mapper state is shared between view
        // model instances.
        return InstagramIntegrationDetailsViewModel(
            getIntegrationDetails = getIntegrationDetails,
            savedStateHandle = extras.createSavedStateHandle(),
            refreshHandler = refreshHandler,
            support = support,
            mapper = InstagramIntegrationDetailsMapper(
                context = context,
                uiModelMapper = uiModelMapper
            )
        ) as T
    }
}
