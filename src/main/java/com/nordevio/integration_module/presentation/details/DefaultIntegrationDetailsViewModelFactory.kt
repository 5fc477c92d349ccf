/*
 * Creates the default details view model for a ViewModelProvider. It passes the injected use case
 * through, builds a SavedStateHandle from the creation extras, and wraps the injected UI model
 * mapper in a new DefaultIntegrationDetailsMapper for each view model it creates.
 */
package com.nordevio.integration_module.presentation.details

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras

import com.nordevio.integration_module.domain.details.GetIntegrationDetailsUseCase
import com.nordevio.integration_module.presentation.details.mapper.IntegrationDetailsUiModelMapper

import javax.inject.Inject

/**
 * Default factory for [DefaultIntegrationDetailsViewModel] used for dependency injection.
 */
@Suppress("UNCHECKED_CAST")
internal class DefaultIntegrationDetailsViewModelFactory @Inject constructor(
    private val getIntegrationDetails: GetIntegrationDetailsUseCase,
    private val uiModelMapper: IntegrationDetailsUiModelMapper,
) : ViewModelProvider.Factory {
    /**
     * modelClass is never checked, and the result is always this view model cast to T, which is
     * why the class suppresses the unchecked cast warning.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
        DefaultIntegrationDetailsViewModel(
            getIntegrationDetails,
            extras.createSavedStateHandle(),
            DefaultIntegrationDetailsMapper(uiModelMapper),
        ) as T
}
