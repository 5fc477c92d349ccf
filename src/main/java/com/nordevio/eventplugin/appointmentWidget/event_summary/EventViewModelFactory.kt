/*
 * Builds EventSummaryViewModel for a ViewModelProvider. The injected repositories, datastore,
 * remote config manager and notes use case are held as fields and passed on unchanged to each view
 * model it creates. In create they are combined with the Application taken from CreationExtras,
 * values read from EventPluginSDK, helpers built fresh on each call, and the instance returned by
 * AppointmentSharedViewModel.getInstance(). Requesting any class that EventSummaryViewModel cannot
 * be assigned to throws IllegalArgumentException.
 */
package com.nordevio.eventplugin.appointmentWidget.event_summary

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.appointmentWidget.commons.AppointmentSharedViewModel
import com.nordevio.eventplugin.appointmentWidget.commons.usecases.GateAppointmentNotesUseCase
import com.nordevio.eventplugin.commonUtil.util.DateTimeHelper
import com.nordevio.eventplugin.commonUtil.util.WorkingHoursHelper
import com.nordevio.eventplugin.common_repository.CommonStringRepository
import com.nordevio.schedulingcommons.repository.SchedulingCommonsRepository
import com.nordevio.schedulingengine.repository.CalendarSettingRepository
import com.nordevio.schedulingengine.repository.EventsRepository
import com.nordevio.videomeeting.data.api.repo.IVideoMeetingRepository
import com.nordevio.workinghours_module.data.api.repo.IWorkingHoursRepository

import javax.inject.Inject

class EventViewModelFactory @Inject constructor(
    private val contactRepository: IContactRepository,
    private val meetingTypeRepository: SchedulingCommonsRepository,
    private val eventsRepository: EventsRepository,
    private val videoMeetingRepository: IVideoMeetingRepository,
    private val calendarSettingsRepository: CalendarSettingRepository,
    private val workingHoursRepository: IWorkingHoursRepository,
    private val commonsDatastore: CommonsDatastore,
    private val remoteConfigManager: IFirebaseRemoteConfigManager,
    private val gateAppointmentNotesUseCase: GateAppointmentNotesUseCase
) : ViewModelProvider.Factory {
    /**
     * The cast to T cannot be checked because of generic erasure; the isAssignableFrom test below
     * means the built EventSummaryViewModel is always a T.
     */
    @Suppress("UNCHECKED_CAST")

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return when {
            // This matches EventSummaryViewModel or any of its supertypes, so asking for
            // ViewModel::class.java also yields an EventSummaryViewModel.
            modelClass.isAssignableFrom(EventSummaryViewModel::class.java) -> {
                // requireNotNull throws IllegalArgumentException when the provider puts no
                // Application under APPLICATION_KEY; CommonStringRepository and DateTimeHelper
                // below both need it.
                val application =
                    requireNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
                // A null EventPluginSDK.getVideoIntegrationRepository() throws here too, so the SDK
                // must set it before this screen opens.
                return EventSummaryViewModel(
                    eventDefaultDuration = EventPluginSDK.getEventDefaultDuration(),
                    contactRepository = contactRepository,
                    videoIntegrationRepository = EventPluginSDK.getVideoIntegrationRepository()
                        ?: throw IllegalArgumentException("Required value was null."),
                    videoMeetingRepository = videoMeetingRepository,
                    eventsRepository = eventsRepository,
                    calendarSettingRepository = calendarSettingsRepository,
                    workingHoursRepository = workingHoursRepository,
                    commonsDatastore = commonsDatastore,
                    commonStringRepository = CommonStringRepository(application),
                    helperInstance = WorkingHoursHelper(),
                    dateTimeHelper = DateTimeHelper(application),
                    appointmentSharedViewModel = AppointmentSharedViewModel.getInstance(),
                    remoteConfigManager = remoteConfigManager,
                    gateAppointmentNotesUseCase = gateAppointmentNotesUseCase,
                    eventWidgetConfig = EventPluginSDK.getEventWidgetConfig()
                ) as T
            }

            else -> throw IllegalArgumentException("Unknown ViewModel class - not EventSummaryViewModel")

        }
    }

}
