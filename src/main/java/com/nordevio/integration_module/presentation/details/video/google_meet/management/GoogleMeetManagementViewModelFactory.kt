/*
 * Builds a GoogleMeetManagementViewModel from the CreationExtras supplied by the ViewModel
 * provider. It pulls the Application and a SavedStateHandle from the extras, then gets
 * repositories from the contact, integration and scheduling-commons service locators. Those
 * repositories feed a use case that reads account details and another that saves them. A single
 * Helper instance is shared by both UI mappers. The constructor's platformId and the integration
 * name from saved state go straight to the ViewModel, and every call to create builds all of these
 * objects anew.
 */
package com.nordevio.integration_module.presentation.details.video.google_meet.management

import android.app.Application
import android.content.Context

import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androidcommons.utils.LokaliseContextProvider
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.repository.IStaffOrderRepository
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.integration_module.domain.details.video.VideoIntegrationActivationRepository
import com.nordevio.integration_module.domain.details.video.google_meet.GetGoogleMeetAccountDetailsUseCase
import com.nordevio.integration_module.domain.details.video.google_meet.GoogleMeetActivationRepository
import com.nordevio.integration_module.domain.details.video.google_meet.SaveGoogleMeetAccountDetailsUseCase
import com.nordevio.integration_module.presentation.details.video.management.VideoIntegrationMeetingUiMapper
import com.nordevio.integration_module.util.IntegrationServiceLocator
import com.nordevio.schedulingcommons.repository.SchedulingCommonsRepository
import com.nordevio.schedulingcommons.util.SchedulingCommonsServiceLocator

class GoogleMeetManagementViewModelFactory(
    private val platformId: String?
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // requireNotNull throws IllegalArgumentException when the extras carry no Application, so
        // this factory only works where the provider supplies APPLICATION_KEY.
        val application = requireNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
        val savedStateHandle = extras.createSavedStateHandle()

        // Create use cases with integration-specific dependencies
        val commonsHelper = Helper()
        // Read from the saved state under the key "integrationName"; when that entry is absent,
        // the ViewModel gets an empty string instead of null.
        val integrationName: String = savedStateHandle["integrationName"] ?: ""
        val googleMeetActivationRepository = IntegrationServiceLocator.provideGoogleMeetActivationRepository()
        val contactRepository = ContactServiceLocator.provideContactRepository(application)
        val schedulingCommonsRepository = SchedulingCommonsServiceLocator.provideSchedulingCommonsRepository(application)
        val staffOrderRepository = ContactServiceLocator.provideStaffOrderRepository(application)
        val getAccountDetailsUseCase = GetGoogleMeetAccountDetailsUseCase(
            contactRepository,
            staffOrderRepository,
            schedulingCommonsRepository,
            googleMeetActivationRepository
        )

        val videoIntegrationActivationRepository = IntegrationServiceLocator.provideVideoIntegrationActivationRepository()
        val saveAccountDetailsUseCase = SaveGoogleMeetAccountDetailsUseCase(
            videoIntegrationActivationRepository,
            SchedulingCommonsServiceLocator.provideSchedulingCommonsRepository(application)
        )

        val googleMeetStaffUiMapper = GoogleMeetStaffUiMapper(commonsHelper)
        // The Application must implement LokaliseContextProvider for this cast to succeed; when
        // its localised context is null, the mapper falls back to the Application itself as its
        // Context.
        val videoIntegrationMeetingUiMapper = VideoIntegrationMeetingUiMapper(
            (application as LokaliseContextProvider).getLocaliseContext() ?: application,
            commonsHelper
        )

        // modelClass is never consulted, so every request gets this same ViewModel type, cast
        // unchecked to T.
        return GoogleMeetManagementViewModel(
            integrationName,
            getAccountDetailsUseCase, 
            saveAccountDetailsUseCase, 
            googleMeetStaffUiMapper,
            videoIntegrationMeetingUiMapper,
            platformId
        ) as T
    }
}
