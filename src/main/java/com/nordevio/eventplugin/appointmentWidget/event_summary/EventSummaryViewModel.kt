package com.nordevio.eventplugin.appointmentWidget.event_summary

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager
import com.nordevio.androidcommons.sharedState.GetProState
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.EventWidgetConfig
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation.CreateButtonState
import com.nordevio.eventplugin.appointmentWidget.commons.AppointmentSharedViewModel
import com.nordevio.eventplugin.appointmentWidget.commons.usecases.GateAppointmentNotesUseCase
import com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation.model.DialogState
import com.nordevio.eventplugin.commonUtil.loggers.ExceptionHelper
import com.nordevio.eventplugin.commonUtil.util.DateTimeHelper
import com.nordevio.eventplugin.commonUtil.util.WorkingHoursHelper
import com.nordevio.eventplugin.common_repository.CommonStringRepository
import com.nordevio.schedulingengine.models.Address
import com.nordevio.schedulingengine.repository.CalendarSettingRepository
import com.nordevio.schedulingengine.repository.EventsRepository
import com.nordevio.videomeeting.data.api.repo.IVideoIntegrationRepository
import com.nordevio.videomeeting.data.api.repo.IVideoMeetingRepository
import com.nordevio.workinghours_module.data.api.repo.IWorkingHoursRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime

class EventSummaryViewModel(
    val eventDefaultDuration: Long,
    val contactRepository: IContactRepository,
    val videoIntegrationRepository: IVideoIntegrationRepository,
    val videoMeetingRepository: IVideoMeetingRepository,
    val helperInstance: WorkingHoursHelper,
    val eventsRepository: EventsRepository,
    val calendarSettingRepository: CalendarSettingRepository,
    val workingHoursRepository: IWorkingHoursRepository,
    private val commonStringRepository: CommonStringRepository,
    private val dateTimeHelper: DateTimeHelper,
    private val appointmentSharedViewModel: AppointmentSharedViewModel,
    private val remoteConfigManager: IFirebaseRemoteConfigManager,
    internal val gateAppointmentNotesUseCase: GateAppointmentNotesUseCase,
    eventWidgetConfig: EventWidgetConfig,
    commonsDatastore: CommonsDatastore
) : ViewModel() {

    val TAG = "EVENT_SUMMARY_VM"

    /**
     * Must stay above eventSummaryState, because property initializers run in declaration order.
     * Only the hour of the rounded-up time is kept and the minutes are zeroed: 10:57 becomes 11:00
     * and then 11:00, while 10:52 becomes 10:55 and then 10:00. 23:57 wraps to 00:00.
     */
    private val defaultTime =  LocalTime.of(
        (getNearestRoundedOfHourInLocalTime()?.hour ?: LocalTime.now(
            EventPluginSDK.timeZone
        ).hour), 0, 0, 0
    )

    private fun getNearestRoundedOfHourInLocalTime(
        time: LocalTime = LocalTime.now(EventPluginSDK.timeZone)
    ): LocalTime {
        // Already-exact multiples are returned unchanged. 10:57 has a remainder of 2, so 3 minutes
        // are added to give 11:00.
        val amount = 5 // round up to the next multiple of 5 minutes
        return if ((time.minute % amount) > 0) {
            time.plusMinutes((amount - (time.minute % amount)).toLong())
        } else {
            time
        }
    }

    var isEdit = false
    var isClone = false
    private var isCreateOrEditClicked = false
    var isRecurring = false
    private var isRRuleChangedAfterDateChange = false

    /**
     * Starts eagerly with a default GetProState(), so readers see that value until the datastore
     * first emits.
     */
    val getProState = commonsDatastore.datastoreInstance
        .map { it.toProState() }
        .stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
            GetProState()
    )

    /**
     * These strings must be initialized before eventSummaryState reads them below.
     */
    private val recurringDefaultString = commonStringRepository.getString(R.string
        .event_widget_recurring_option_does_not)
    private val neverRecurringString = commonStringRepository.getString(
        R.string.event_widget_end_of_repeat_never)
    /**
     * Start and end both begin at defaultTime today, so the initial event has zero length.
     */
    internal val eventSummaryState = MutableStateFlow(
        EventState(
            createButtonState = CreateButtonState(commonStringRepository.getString(
            R.string.event_widget_common_create_text), false),
            videoLocationEnabled = eventWidgetConfig.isVideoLocationEnabled(),
            selectedStartDate = LocalDateTime.of(LocalDate.now(), defaultTime),
            selectedEndDate = LocalDateTime.of(LocalDate.now(), defaultTime),
            selectedStartTime = dateTimeHelper.getTimeStringFromTime(defaultTime),
            selectedEndTime = dateTimeHelper.getTimeStringFromTime(defaultTime),
            defaultStartTime = defaultTime,
            defaultEndTime = defaultTime,
            selectRecurringText = recurringDefaultString,
            endRepeatText = neverRecurringString,
        )
    )

    /**
     * One buffer slot lets an emit proceed while a collector is busy. With no collector and no
     * replay, events are dropped.
     */
    private val _dialogEvents = MutableSharedFlow<DialogState>(extraBufferCapacity = 1)
    val dialogEvents = _dialogEvents.asSharedFlow()

    /**
     * Needs TAG, which is declared above and so is already assigned.
     */
    private val exceptionHandler = ExceptionHelper.createSentryExceptionHandler(TAG)

    // Read-only view of the event summary state for the UI
    internal val uiState: StateFlow<EventState> = eventSummaryState.asStateFlow()

    var hasPhysicalLocation = false
    var physicalLocationInfo: Address = Address()

    /**
     * Properties declared below this block, such as the meeting type strings, are initialized only
     * after it runs.
     */
    init {
        viewModelScope.launch {
            initialSetup(commonsDatastore, eventWidgetConfig, this@EventSummaryViewModel)
        }

        viewModelScope.launch {
            // StateFlow delivers its current value first, so the collector also sees the default
            // GetProState().
            getProState.collect(ProStateCollector(this@EventSummaryViewModel))
        }
    }


    internal val googleMeetType = "google-meet"
    internal val zoomMeetType = "zoom"
    internal val teleportMeetType = "teleport"
    private val zoomString = "Zoom"
    private val googleString = "Google"
}
