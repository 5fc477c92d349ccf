/*
 * Builds ProfileViewModel instances for the lifecycle library, taking the application, a localised
 * context and saved navigation arguments from CreationExtras. The localised context, or the
 * application when the provider returns null, feeds the string repository and most service-locator
 * repositories, while the country currency JSON is read through the application itself. SDK
 * configuration picks the action helper and the billing flag passed to the view model.
 */
package com.nordevio.contactmodule.presentation.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import com.nordevio.androidcommons.common_list.country.CountryHelper
import com.nordevio.androidcommons.remoteconfig.FirebaseServiceLocator
import com.nordevio.androidcommons.utils.LokaliseContextProvider
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.contactmodule.domain.utils.StringRepository
import com.nordevio.contactmodule.domain.utils.profileActionHelper.BrandingProfileActionHelper
import com.nordevio.contactmodule.domain.utils.profileActionHelper.ProfileActionHelper
import com.nordevio.contactmodule.domain.utils.profileActionHelper.SchedulingProfileActionHelper
import com.nordevio.contactmodule.presentation.ui.industry.Industry
import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider
import com.nordevio.workinghours_module.utilities.WorkingHoursServiceLocator

/**
 * Keys under which the contact id and the origin are read from the SavedStateHandle built from the
 * extras.
 */
private const val CONTACT_ID_KEY = "contactId"
private const val ORIGIN = "originFrom"

class ProfileViewModelFactory(
    private val industries: List<Industry>,
    private val terminologyStringProvider: ContactModuleTerminologyStringProvider
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // Rejects, with an IllegalArgumentException, any requested class that a ProfileViewModel
        // cannot be assigned to, which is what lets the unchecked cast to T at the end hold.
        if (!modelClass.isAssignableFrom(ProfileViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class - not ProfileViewModel")
        }

        // Get the Application object from extras
        val application = requireNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])

        // Get the localised context provided by the application
        val localiseContext = requireNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as? LokaliseContextProvider).getLocaliseContext() ?: application

        // Branding apps get BrandingProfileActionHelper, while a missing configuration or
        // isBrandingApp set to false falls through to SchedulingProfileActionHelper.
        val actionHandler: ProfileActionHelper =
            if (ContactSdk.getContactConfiguration()?.isBrandingApp == true) {
                BrandingProfileActionHelper()
            } else {
                SchedulingProfileActionHelper()
            }

        // Create the SavedStateHandle from the extras
        val savedStateHandle = extras.createSavedStateHandle()

        // A missing or blank contact id becomes "" (for example " " gives ""), while a missing or
        // blank origin becomes null. The remote config manager and the commons datastore must be
        // non-null or requireNotNull throws, and billing stays off when no configuration exists.
        return ProfileViewModel(
            application,
            savedStateHandle.get<String>(CONTACT_ID_KEY).orEmpty().ifBlank { "" },
            savedStateHandle.get<String>(ORIGIN).orEmpty().ifBlank { null },
            StringRepository(localiseContext),
            terminologyStringProvider,
            industries,
            ContactServiceLocator.provideContactRepository(localiseContext),
            ContactServiceLocator.provideContactSyncRepository(localiseContext),
            ContactServiceLocator.provideContactRepositoryForContactVerification(localiseContext),
            ContactServiceLocator.provideInviteRepository(),
            WorkingHoursServiceLocator.provideWorkingHoursRepository(
                localiseContext,
            ),
            ContactServiceLocator.provideEventStatusRepository(),
            WorkingHoursServiceLocator.provideTimeZoneRepository(localiseContext),
            CountryHelper.readCountryCurrencyJson(application),
            actionHandler,
            requireNotNull(FirebaseServiceLocator.firebaseRemoteConfigManager),
            requireNotNull(ContactSdk.getCommonsDatastoreInstance()),
            ContactSdk.getContactConfiguration()?.showBilling ?: false,
        ) as T
    }
}
