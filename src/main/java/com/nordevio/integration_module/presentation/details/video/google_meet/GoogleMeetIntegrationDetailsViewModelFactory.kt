/*
 * Builds the Google Meet integration details view model for the lifecycle library, pairing
 * dependencies injected once into the factory with the saved state handle and application taken
 * from each call's creation extras.
 */
package com.nordevio.integration_module.presentation.details.video.google_meet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import com.nordevio.integration_module.data.repo.IIntegrationRepository
import com.nordevio.integration_module.domain.details.GetIntegrationDetailsUseCase
import com.nordevio.integration_module.presentation.details.mapper.IntegrationDetailsUiModelMapper
import com.nordevio.integration_module.util.IntegrationServiceLocator
import javax.inject.Inject
import kotlin.reflect.KClass

internal class GoogleMeetIntegrationDetailsViewModelFactory @Inject constructor(
    private val integrationRepository: IIntegrationRepository,
    private val getIntegrationDetails: GetIntegrationDetailsUseCase,
    private val uiModelMapper: IntegrationDetailsUiModelMapper,
) : ViewModelProvider.Factory {

    /**
     * The cast cannot be checked at runtime because the same view model type is built for whatever
     * modelClass is requested.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
        // requireNotNull throws IllegalArgumentException when the extras carry no application,
        // which the activation manager needs.
        val application =
            requireNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
        // A new GoogleMeetIntegrationDetailsMapper is wrapped around the shared uiModelMapper on
        // every create call.
        return GoogleMeetIntegrationDetailsViewModel(
            getIntegrationDetails,
            extras.createSavedStateHandle(),
            GoogleMeetIntegrationDetailsMapper(uiModelMapper),
            IntegrationServiceLocator.provideGoogleMeetActivationManager(
                application,
                integrationRepository,
            ),
        ) as T
    }
}
