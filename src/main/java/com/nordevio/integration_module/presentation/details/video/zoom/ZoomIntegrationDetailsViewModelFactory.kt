/*
 * Creates the Zoom details view model from creation extras. The saved state handle comes from the
 * extras, a new Zoom mapper wraps the injected UI model mapper, and the service locator supplies
 * the activation manager built from the application and the repository.
 */
package com.nordevio.integration_module.presentation.details.video.zoom

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import com.nordevio.integration_module.data.repo.IntegrationRepository
import com.nordevio.integration_module.domain.details.GetIntegrationDetailsUseCase
import com.nordevio.integration_module.presentation.details.mapper.IntegrationDetailsUiModelMapper
import com.nordevio.integration_module.util.IntegrationServiceLocator
import javax.inject.Inject

internal class ZoomIntegrationDetailsViewModelFactory @Inject constructor(
    private val integrationRepository: IntegrationRepository,
    private val getIntegrationDetails: GetIntegrationDetailsUseCase,
    private val uiModelMapper: IntegrationDetailsUiModelMapper,
): ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // requireNotNull throws when the extras hold no application, so this factory works only
        // with a provider that fills the application key.
        val application = requireNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
        return ZoomIntegrationDetailsViewModel(
            getIntegrationDetails = getIntegrationDetails,
            savedStateHandle = extras.createSavedStateHandle(),
            mapper = ZoomIntegrationDetailsMapper(uiModelMapper),
            activationManager = IntegrationServiceLocator.provideZoomActivationManager(application, integrationRepository)
        ) as T
    }
}
