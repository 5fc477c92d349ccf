/*
 * Builds AppointmentSummaryViewModel from Hilt-provided repositories plus helpers that are created
 * fresh for each view model. The fragment hands this factory to its viewModels delegate, so create
 * runs when that fragment's view model is first requested. At that moment the application context
 * is read from the creation extras, and the shared singleton, the video integration repository and
 * the widget config are read from AppointmentSharedViewModel and EventPluginSDK. Any other view
 * model class is rejected with IllegalArgumentException.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.appointmentWidget.appointment_summary.domain.validator.EventValidator
import com.nordevio.eventplugin.appointmentWidget.commons.AppointmentSharedViewModel
import com.nordevio.eventplugin.appointmentWidget.commons.usecases.GateAppointmentNotesUseCase
import com.nordevio.eventplugin.commonUtil.util.DateTimeHelper
import com.nordevio.eventplugin.commonUtil.util.Helper
import com.nordevio.eventplugin.commonUtil.util.WorkingHoursHelper
import com.nordevio.eventplugin.common_repository.CommonStringRepository
import com.nordevio.schedulingcommons.repository.SchedulingCommonsRepository
import com.nordevio.schedulingengine.repository.CalendarSettingRepository
import com.nordevio.schedulingengine.repository.EventsRepository
import com.nordevio.videomeeting.data.api.repo.IVideoMeetingRepository
import com.nordevio.workinghours_module.data.api.repo.IWorkingHoursRepository

import javax.inject.Inject

/**
 * The injected repositories are reused by every view model this factory creates, while
 * WorkingHoursHelper, CommonStringRepository, DateTimeHelper, EventValidator and Helper are built
 * anew on each create call.
 */
class AppointmentViewModelFactory @Inject constructor(
    private val contactRepository: IContactRepository,
    private val meetingTypeRepository: SchedulingCommonsRepository,
    private val eventsRepository: EventsRepository,
    private val videoMeetingRepository: IVideoMeetingRepository,
    private val calendarSettingsRepository: CalendarSettingRepository,
    private val workingHoursRepository: IWorkingHoursRepository,
    private val commonsDatastore: CommonsDatastore,
    private val gateAppointmentNotesUseCase: GateAppointmentNotesUseCase

) : ViewModelProvider.Factory {

    /**
     * isAssignableFrom matches AppointmentSummaryViewModel itself or any supertype of it, so
     * asking for either returns this view model, cast to the requested type.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return when {
            // EventPluginSDK.getVideoIntegrationRepository() must already be set, or requireNotNull
            // throws before the ViewModel is built.
            modelClass.isAssignableFrom(AppointmentSummaryViewModel::class.java) -> {
                // APPLICATION_KEY must be present in the extras; otherwise requireNotNull throws
                // before any part of the view model is built.
                val applicationContext =
                    requireNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]).applicationContext
                (
                    AppointmentSummaryViewModel(
                        contactRepository = contactRepository,
                        meetingTypeRepository = meetingTypeRepository,
                        videoIntegrationRepository = requireNotNull(EventPluginSDK.getVideoIntegrationRepository()),
                        repository = eventsRepository,
                        videoMeetingRepository = videoMeetingRepository,
                        calendarSettingsRepository = calendarSettingsRepository,
                        workingHoursHelper = WorkingHoursHelper(),
                        workingHoursRepository = workingHoursRepository,
                        repository2 = CommonStringRepository(applicationContext!!),
                        dateHelper = DateTimeHelper(applicationContext),
                        sharedViewModel = AppointmentSharedViewModel.getInstance(),
                        eventValidator = EventValidator(),
                        helper = Helper(),
                        gateAppointmentNotesUseCase = gateAppointmentNotesUseCase,
                        eventWidgetConfig =  EventPluginSDK.getEventWidgetConfig(),
                        commonsDatastore,
                    )
                    ) as T
            }
            else -> throw IllegalArgumentException("Unknown ViewModel class - not EventSummaryViewModel")
        }
    }
}
