/*
 * Builds IntegrationDetailsViewModel for the lifecycle ViewModel provider, taking its dependencies
 * from CreationExtras, app preferences and service locators. The application comes from the
 * extras, and navigation arguments are read from a SavedStateHandle made from the same extras. The
 * use case is built from the current user id and repositories. A missing application or user id
 * throws IllegalArgumentException before anything else is built.
 */
package com.nordevio.integration_module.domain.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.integration_module.domain.GetIntegrationDetailsUseCase
import com.nordevio.integration_module.domain.IntegrationsRefreshHandler
import com.nordevio.integration_module.domain.mapper.IntegrationDetailsMapper
import com.nordevio.integration_module.integrationpreferences.IntegrationAppPreferences
import com.nordevio.integration_module.sdk.IntegrationSdk
import com.nordevio.integration_module.util.IntegrationServiceLocator
import com.nordevio.schedulingengine.utils.SchedulingEngineServiceLocator

class IntegrationDetailsViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        modelClass: Class<T>,
        extras: CreationExtras
    ): T {

        val application =
            extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]
                ?: throw IllegalArgumentException("Required value was null.")
        val context = application.applicationContext

        val savedStateHandle = extras.createSavedStateHandle()

        // A user id must be stored in preferences before this screen is created, or creation fails
        // here.
        val currentUserId = IntegrationAppPreferences.userId
            ?: throw IllegalArgumentException("Required value was null.")
        val integrationRepository = IntegrationServiceLocator.provideIntegrationRepository()
        val commonsDatastore = CommonsDatastore(context)
        val externalCalendarRepo =
            SchedulingEngineServiceLocator.provideExternalCalendarSyncRepository(context)
        val getIntegrationDetailsUseCase =
            GetIntegrationDetailsUseCase(
                currentUserId, integrationRepository, commonsDatastore, externalCalendarRepo
            )
        // A missing integrationId becomes an empty string, which is passed unchanged to the view
        // model.
        val integrationId = savedStateHandle.get<String>("integrationId") ?: ""
        // If the argument is absent, no Try Pro label is shown.
        val showTryProLabel = savedStateHandle.get<Boolean>("showTryProLabel") ?: false
        val refreshHandler = IntegrationsRefreshHandler.instance
        val support = IntegrationSdk.provideSupport()
        val intgConfig = IntegrationSdk.provideIntegrationConfig()
        val mapper = IntegrationDetailsMapper(context, intgConfig)
        // The unchecked cast returns this view model whatever modelClass was requested.
        return IntegrationDetailsViewModel(
            getIntegrationDetailsUseCase,
            integrationId,
            showTryProLabel,
            refreshHandler,
            support,
            mapper
        ) as T
    }
}
