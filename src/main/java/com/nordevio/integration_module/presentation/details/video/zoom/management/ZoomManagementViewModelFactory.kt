/*
 * Builds a ZoomManagementViewModel by assembling its dependencies from Android creation extras and
 * the module service locators. The create path reads the Application and a SavedStateHandle from
 * the extras, then wires repositories into a read use case and a save use case. It also builds the
 * staff and meeting UI mappers. The integration name comes from saved state, while platformId is
 * fixed when the factory is constructed.
 */
package com.nordevio.integration_module.presentation.details.video.zoom.management

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androidcommons.utils.LokaliseContextProvider
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.integration_module.domain.details.zoom.GetZoomAccountDetailsUseCase
import com.nordevio.integration_module.domain.details.zoom.SaveZoomAccountDetailsUseCase
import com.nordevio.integration_module.presentation.details.video.management.VideoIntegrationMeetingUiMapper
import com.nordevio.integration_module.util.IntegrationServiceLocator
import com.nordevio.schedulingcommons.util.SchedulingCommonsServiceLocator

internal class ZoomManagementViewModelFactory(
    private val platformId: String?
) : ViewModelProvider.Factory {
    /**
     * The modelClass argument is not consulted, so callers must request ZoomManagementViewModel
     * for the unchecked cast to T to hold.
     */
    override fun <T : ViewModel> create(
        modelClass: Class<T>,
        extras: CreationExtras,
    ): T {
        // The extras must carry the Application, as the default Android factory extras do;
        // otherwise creation fails with IllegalArgumentException.
        val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]
            ?: throw IllegalArgumentException("Required value was null.")
        val contextProvider = application as Application
        val commonsHelper = Helper()

        // 1. Retrieve SavedStateHandle from extras
        val savedStateHandle = extras.createSavedStateHandle()
        // 2. Get the integrationName from SavedStateHandle
        val integrationName: String = savedStateHandle["integrationName"] ?: ""

        // Repositories for the read path; the contact-module repositories and the scheduling
        // repository are created from the Application context.
        val zoomActivationRepository = IntegrationServiceLocator.provideZoomActivationRepository()
        val activeStaffRepository =
            ContactServiceLocator.provideContactRepository(contextProvider)
        val zoomMetadataRepository =
            SchedulingCommonsServiceLocator.provideSchedulingCommonsRepository(contextProvider)
        val staffOrderRepository =
            ContactServiceLocator.provideStaffOrderRepository(contextProvider)

        val getDetailsUseCase = GetZoomAccountDetailsUseCase(
            contactRepository = activeStaffRepository,
            staffOrderRepository = staffOrderRepository,
            schedulingRepository = zoomMetadataRepository,
            zoomActivationRepository = zoomActivationRepository
        )

        // The save use case obtains its Zoom and scheduling repositories through separate locator
        // calls rather than reusing the read-path variables.
        val zoomActivationRepoForSave = IntegrationServiceLocator.provideZoomActivationRepository()
        val videoActivationRepository =
            IntegrationServiceLocator.provideVideoIntegrationActivationRepository()
        val zoomMetadataRepoForSave =
            SchedulingCommonsServiceLocator.provideSchedulingCommonsRepository(contextProvider)

        val saveDetailsUseCase = SaveZoomAccountDetailsUseCase(
            zoomRepository = zoomActivationRepoForSave,
            videoIntegrationRepository = videoActivationRepository,
            schedulingCommonsRepository = zoomMetadataRepoForSave
        )

        val staffUiMapper = ZoomStaffUiMapper(commonsHelper = commonsHelper)
        // The Application must implement LokaliseContextProvider or this cast throws; when it
        // returns no localised context, the plain Application is used instead.
        val localiseContext = (application as LokaliseContextProvider).getLocaliseContext() ?: application
        val meetingLanguageUiMapper = VideoIntegrationMeetingUiMapper(
            lokaliseContext = localiseContext,
            commonsHelper = commonsHelper,
        )

        @Suppress("UNCHECKED_CAST")
        return ZoomManagementViewModel(
            integrationName = integrationName, // Pass the integrationName from savedStateHandle
            getZoomAccountDetails = getDetailsUseCase,
            saveZoomAccountDetails = saveDetailsUseCase,
            staffUiMapper = staffUiMapper,
            meetingsUiMapper = meetingLanguageUiMapper,
            platformId = platformId, // platformId is passed directly to the factory constructor
        ) as T
    }
}
