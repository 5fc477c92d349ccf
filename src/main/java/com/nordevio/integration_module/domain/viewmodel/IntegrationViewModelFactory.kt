/*
 * Builds IntegrationViewModel from the creation extras and from process-wide preferences and
 * service locators, wiring them into a GetIntegrationsUseCase. The requested modelClass is never
 * checked, so this view model is returned whatever type is asked for.
 */
package com.nordevio.integration_module.domain.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.integration_module.domain.GetIntegrationsUseCase
import com.nordevio.integration_module.domain.IntegrationsRefreshHandler
import com.nordevio.integration_module.integrationpreferences.IntegrationAppPreferences
import com.nordevio.integration_module.sdk.IntegrationSdk
import com.nordevio.integration_module.util.IntegrationServiceLocator
import com.nordevio.schedulingengine.utils.SchedulingEngineServiceLocator

class IntegrationViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // Throws if the extras lack the application key, for example when the factory is used
        // without an application-aware owner.
        val applicationContext =
            requireNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]).applicationContext
        // Throws IllegalArgumentException when no user id is stored, so it must be set before the
        // view model is requested.
        val userId = requireNotNull(IntegrationAppPreferences.userId)
        // A missing company id becomes an empty string rather than failing.
        val companyName = ContactAppPreferences.companyId ?: ""
        val accessType = IntegrationAppPreferences.accessType
        val integrationRepository = IntegrationServiceLocator.provideIntegrationRepository()
        // Despite its name, this value is the datastore passed as commonsDatastore below.
        val context =
            CommonsDatastore(applicationContext)
        val contactRepository = requireNotNull(ContactServiceLocator.contactRepository)
        val externalCalendarSyncRepository =
            SchedulingEngineServiceLocator.provideExternalCalendarSyncRepository(
                context = applicationContext
            )
        // The unchecked cast succeeds only when T is IntegrationViewModel or a supertype of it.
        return IntegrationViewModel(
            getIntegrations = GetIntegrationsUseCase(
                userId = userId,
                companyId = companyName,
                accessType = accessType,
                integrationRepository = integrationRepository,
                contactRepository = contactRepository,
                commonsDatastore = context,
                calendarRepository = externalCalendarSyncRepository,
                refreshHandler = IntegrationsRefreshHandler.instance
            ),
            integrationConfig = IntegrationSdk.provideIntegrationConfig()
        ) as T
    }
}
