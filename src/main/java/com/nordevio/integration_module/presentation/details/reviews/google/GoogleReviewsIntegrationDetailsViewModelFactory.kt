/*
 * Builds the Google reviews integration details view model from the creation extras, combining the
 * injected use case, mapper, custom tabs provider and refresh handler with an activation manager
 * whose repository, socket client and reconnection manager come from the service locator and the
 * SDK. The integration id must be in saved state under "integrationId" before this factory runs.
 */
package com.nordevio.integration_module.presentation.details.reviews.google

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras

import com.nordevio.androidcommons.customtabs.CustomTabsSessionProvider
import com.nordevio.integration_module.domain.IntegrationsRefreshHandler
import com.nordevio.integration_module.domain.details.GetIntegrationDetailsUseCase
import com.nordevio.integration_module.domain.details.GoogleReviewsActivationManagerImpl
import com.nordevio.integration_module.presentation.details.mapper.IntegrationDetailsUiModelMapper
import com.nordevio.integration_module.sdk.IntegrationSdk
import com.nordevio.integration_module.util.IntegrationServiceLocator

import javax.inject.Inject

/**
 * Only the inputs that do not depend on the screen are injected; everything tied to one
 * integration is built inside create.
 */
internal class GoogleReviewsIntegrationDetailsViewModelFactory @Inject constructor(
    private val getIntegrationDetails: GetIntegrationDetailsUseCase,
    private val uiModelMapper: IntegrationDetailsUiModelMapper,
    private val customTabsSessionProvider: CustomTabsSessionProvider,
    private val refreshHandler: IntegrationsRefreshHandler,
) : ViewModelProvider.Factory {
    /**
     * Returns a Google reviews view model whatever modelClass asks for, cast unchecked to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // This handle is only read for the integration id; a missing id makes requireNotNull throw
        // IllegalArgumentException before the view model is built.
        val savedStateHandle = extras.createSavedStateHandle()

        // A new mapper and activation manager are made on each call, so each view model owns its
        // own manager bound to one integration id, while the socket client is shared through the
        // SDK.
        return GoogleReviewsIntegrationDetailsViewModel(
            getIntegrationDetails = getIntegrationDetails,
            savedStateHandle = extras.createSavedStateHandle(),
            refreshHandler = refreshHandler,
            mapper = GoogleReviewsIntegrationDetailsMapper(uiModelMapper = uiModelMapper),
            googleReviewsActivationManager = GoogleReviewsActivationManagerImpl(
                integrationId = requireNotNull(savedStateHandle.get<String>("integrationId")),
                repository = IntegrationServiceLocator.provideGoogleReviewsRepository(),
                socket = IntegrationSdk.socketClient,
                reconnectionManager = IntegrationServiceLocator.provideSocketReconnectionManager(IntegrationSdk.socketClient),
                customTabsSessionProvider = customTabsSessionProvider,
                refreshHandler = refreshHandler
            )
        ) as T
    }
}
