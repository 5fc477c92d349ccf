/*
 * Creates the Setmore reviews details view model, passing in the injected use case and refresh
 * handler, plus a new mapper and activation manager for each creation. The repository, socket
 * client and reconnection manager come from the service locator and the SDK, and no integration id
 * is read from saved state.
 */
package com.nordevio.integration_module.presentation.details.reviews.setmore

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras

import com.nordevio.integration_module.domain.IntegrationsRefreshHandler
import com.nordevio.integration_module.domain.details.GetIntegrationDetailsUseCase
import com.nordevio.integration_module.domain.details.reviews.setmore.SetmoreReviewsActivationMangerImpl
import com.nordevio.integration_module.presentation.details.mapper.IntegrationDetailsUiModelMapper
import com.nordevio.integration_module.sdk.IntegrationSdk
import com.nordevio.integration_module.util.IntegrationServiceLocator

import javax.inject.Inject

/**
 * Unlike the Google factory, no custom tabs provider is needed here.
 */
internal class SetmoreReviewsIntegrationDetailsViewModelFactory @Inject constructor(
    private val getIntegrationDetails: GetIntegrationDetailsUseCase,
    private val uiModelMapper: IntegrationDetailsUiModelMapper,
    private val refreshHandler: IntegrationsRefreshHandler,
) : ViewModelProvider.Factory {
    /**
     * Returns a Setmore reviews view model whatever modelClass asks for, cast unchecked to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // Read once so the activation manager and the reconnection manager built for it get the
        // same socket client instance.
        val socket = IntegrationSdk.socketClient
        // The saved state handle goes only to the base view model, which uses it to load details.
        return SetmoreReviewsIntegrationDetailsViewModel(
            getIntegrationDetails = getIntegrationDetails,
            savedStateHandle = extras.createSavedStateHandle(),
            mapper = SetmoreReviewsIntegrationDetailsMapper(uiModelMapper = uiModelMapper),
            activationManager = SetmoreReviewsActivationMangerImpl(
                repository = IntegrationServiceLocator.provideSetmoreReviewsRepository(),
                socket = socket,
                reconnectionManager = IntegrationServiceLocator.provideSocketReconnectionManager(
                    socket
                ),
                refreshHandler = refreshHandler,
            )
        ) as T
    }
}
