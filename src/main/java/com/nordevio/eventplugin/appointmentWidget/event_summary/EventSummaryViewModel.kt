/*
 * Holds, edits and saves one calendar event that is being created, edited or cloned in a summary
 * form. UI actions come in through onEvent, which copies them into the eventSummaryState flow.
 * Until create or edit is pressed, it also recomputes whether the create button is enabled by
 * comparing the state with the loaded Event. createEvent and editEvent check the times and the
 * repeat end, build an Event payload, attach location data (creating Teleport or Zoom links when
 * needed) and call the repository. The Success, Conflict and Error results become toasts, conflict
 * dialogs or a close request. Recurrence rules are re-shifted when the start date moves, and
 * location choices are read from and written back to the shared AppointmentSharedViewModel.
 */
package com.nordevio.eventplugin.appointmentWidget.event_summary

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager
import com.nordevio.androidcommons.sharedState.GetProState
import com.nordevio.androidcommons.sharedState.mapToGetProState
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
import com.nordevio.eventplugin.commonUtil.util.TimeZoneAndCurrencyHelper
import kotlinx.coroutines.flow.update
import android.util.Log
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.eventplugin.commonUtil.enums.translateToMonthStringResource
import com.nordevio.eventplugin.commonUtil.enums.toTranslatedWeekDayResourceString
import com.nordevio.eventplugin.commonUtil.loggers.EventExceptionTitles
import com.nordevio.eventplugin.commonUtil.loggers.ExceptionInfo
import com.nordevio.recurring_module.presentation.utilities.RecurringHelperObject
import com.nordevio.schedulingengine.models.Event
import com.nordevio.videomeeting.enums.VideoMeetingType
import io.sentry.SentryLevel
import java.util.Locale
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.collectLatest
import org.threeten.bp.Instant
import com.nordevio.eventplugin.EventPluginPreferences
import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfoMapper
import dagger.hilt.android.lifecycle.HiltViewModel
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.threeten.bp.Duration
import java.util.HashMap
import java.util.UUID
import javax.inject.Inject
import com.nordevio.androiddesignsystem.enums.EventColorPalette
import com.nordevio.eventplugin.commonUtil.domain.DisplayInfo
import com.nordevio.eventplugin.commonUtil.util.EventWidgetHelper
import android.content.Context
import com.nordevio.eventplugin.commonUtil.enums.LocationType
import com.nordevio.schedulingengine.enums.ByPassBookingType
import com.nordevio.schedulingengine.models.Coordinates
import com.nordevio.schedulingengine.models.Location
import com.nordevio.schedulingengine.models.VideoType
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.delay
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.schedulingengine.api.data.CreateEventResult
import com.nordevio.schedulingengine.api.jdo.CalendarResponse
import com.nordevio.schedulingengine.utils.SEPreferences
import kotlinx.coroutines.flow.getAndUpdate
import com.nordevio.eventplugin.commonUtil.enums.DialogType
import com.nordevio.schedulingengine.enums.BookingConflictType
import com.nordevio.videomeeting.data.model.ZoomMeetingRequest
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.eventplugin.appointmentWidget.commons.PhysicalLocationInfo
import com.nordevio.eventplugin.appointmentWidget.commons.VideoMeetingStatus
import com.nordevio.eventplugin.commonUtil.util.getDateFromMillis
import com.nordevio.recurring_module.presentation.utilities.updateRRuleAsPerDateChange

/**
 * eventDefaultDuration is in minutes, since it is passed to plusMinutes, and it decides in
 * StartTimeChanged whether the end follows the start. eventWidgetConfig and commonsDatastore are
 * plain constructor parameters. They are read only by property initializers and the init block:
 * one supplies isVideoLocationEnabled, and both are passed to initialSetup and the pro-state flow.
 */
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
    /**
     * exceptionHandler reads this tag while it is being initialized, so this property must stay
     * declared above that one.
     */
    val TAG = "EVENT_SUMMARY_VM"

    /**
     * Must stay above eventSummaryState, because property initializers run in declaration order.
     * The rounded-up time keeps its minutes and only seconds are zeroed: 10:57 becomes 11:00,
     * while 10:52 becomes 10:55. 23:57 wraps to 00:00, which falls on the next day.
     */
    private val defaultTime =  (getNearestRoundedOfHourInLocalTime() ?: LocalTime.now(
            EventPluginSDK.getTimeZone()
        )).withSecond(0).withNano(0)

    // The rounded time lies before the current minute only when it wrapped past midnight.
    private val defaultDate = if (defaultTime.isBefore(
            LocalTime.now(EventPluginSDK.getTimeZone()).withSecond(0).withNano(0)
        )) LocalDate.now().plusDays(1) else LocalDate.now()

    /**
     * Rounds up to the next multiple of five minutes and leaves exact multiples alone: 10:52 gives
     * 10:55, and 10:55 stays 10:55. Seconds are kept here and cleared later by defaultTime.
     * plusMinutes wraps at midnight, so 23:58 gives 00:00.
     */
    private fun getNearestRoundedOfHourInLocalTime(
        time: LocalTime = LocalTime.now(EventPluginSDK.getTimeZone())
    ): LocalTime {
        val amount = 5 // round up to the next multiple of 5 minutes
        return if ((time.minute % amount) > 0) {
            time.plusMinutes((amount - (time.minute % amount)).toLong())
        } else {
            time
        }
    }

    /**
     * Set by loadEventDetails. isEventChanged, isEventStateChanged, constructEventPayload and
     * handleConflictBooking use it to choose between the edit path and the create path.
     */
    var isEdit = false

    /**
     * Set by loadEventDetails. In edit mode it keeps the create button enabled even when nothing
     * changed. constructEventPayload then copies the saved location but not the id, so the payload
     * carries no id.
     */
    var isClone = false

    /**
     * Set when createEvent or editEvent starts, and cleared again only when validation fails.
     * While it is true, onEvent and the location and rule updates stop recomputing the button, so
     * they do not override the enable and disable steps of the repository calls.
     */
    private var isCreateOrEditClicked = false

    /**
     * Only ever set to true in this class, by EventRruleChanged with a non-empty rule and by
     * changeRRuleState. validRecurringEvent checks UNTIL only while it is set, and
     * editEventAfterChecks sets the parent id only while it is set.
     */
    var isRecurring = false

    /**
     * Set by getUpdatedRuleBasedOnStartDate when the saved event already has a rule, so a rule
     * rewritten only by a date change does not count in isRuleChanged. updateRRule clears it when
     * the user picks a different rule.
     */
    private var isRRuleChangedAfterDateChange = false

    /**
     * Maps every datastore emission through mapToGetProState(true). Eagerly starts collecting at
     * construction, and GetProState() is the value until the first emission arrives. The init
     * block collects this flow.
     */
    val getProState = commonsDatastore.getDatastoreInstance()
        .map { it.mapToGetProState(true) }
        .stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
            GetProState()
    )

    /**
     * Resolved once at construction. These are the initial repeat and end-of-repeat labels, and
     * they must stay declared above eventSummaryState, which reads them while it is initialized.
     */
    private val recurringDefaultString = commonStringRepository.getString(R.string
        .recurring_option_does_not)

    private val neverRecurringString = commonStringRepository.getString(
        R.string.event_widget_end_of_repeat_never)

    /**
     * Start and end both begin at defaultTime on defaultDate, so the initial event has zero length.
     */
    internal val eventSummaryState = MutableStateFlow(
        EventState(
            createButton = CreateButtonState(commonStringRepository.getString(
            R.string.event_widget_common_create_text), false),
            isVideoLocationEnabled = eventWidgetConfig.isVideoLocationEnabled,
            startDate = defaultDate,
            endDate = defaultDate,
            startDateTime = LocalDateTime.of(defaultDate, defaultTime),
            endDateTime = LocalDateTime.of(defaultDate, defaultTime),
            startTimeDisplayParts = dateTimeHelper.getTimeStringFromTime(defaultTime),
            endTimeDisplayParts = dateTimeHelper.getTimeStringFromTime(defaultTime),
            startTime = defaultTime,
            endTime = defaultTime,
            recurringDisplayText = recurringDefaultString,
            endRepeatDisplayText = neverRecurringString,
        )
    )

    /**
     * A buffer of one lets tryEmit in showDialog succeed without suspending while a collector is
     * busy. There is no replay, so a dialog emitted while nothing collects is not kept.
     */
    private val _dialogEvents = MutableSharedFlow<DialogState>(extraBufferCapacity = 1)

    /**
     * Read-only stream of conflict dialogs for the UI; each DialogState goes only to the
     * collectors present when it is emitted.
     */
    val dialogEvents = _dialogEvents.asSharedFlow()

    /**
     * Created by ExceptionHelper for this tag. Each launch below adds an ExceptionInfo to it, and
     * some of those carry a trailing lambda that hides the loader or shows a toast.
     */
    private val exceptionHandler = ExceptionHelper.createSentryExceptionHandler(TAG)

    // Read-only view of the event summary state for the UI
    internal val uiState: StateFlow<EventState> = eventSummaryState.asStateFlow()

    /**
     * Read by saveLocationMap to decide whether an address goes into the payload.
     * setPhysicalLocationDetails sets it, and getPhysicalLocationList clears it when both address
     * lines are empty.
     */
    var hasPhysicalLocation = false

    /**
     * Copied from the shared view model by setPhysicalLocationDetails. saveLocationMap rebuilds an
     * Address from its fields, and does so only while hasPhysicalLocation is true.
     */
    var physicalLocationInfo: Address = Address()

    /**
     * Both coroutines start at construction and run in viewModelScope, so they are cancelled when
     * the view model is cleared. initialSetup receives this instance along with the datastore and
     * config.
     */
    init {
        viewModelScope.launch {
            initialSetup(commonsDatastore, eventWidgetConfig, this@EventSummaryViewModel)
        }

        viewModelScope.launch {
            getProState.collect(ProStateCollector(this@EventSummaryViewModel))
        }
    }

    /**
     * These three type codes are written into VideoType.type by saveLocationMap, in the Google,
     * Zoom and Teleport branches.
     */
    internal val googleMeetType = "google-meet"

    internal val zoomMeetType = "zoom"

    internal val teleportMeetType = "teleport"

    /**
     * Placeholder link values that addVideoMeetingLink sets for Zoom and Google. saveLocationMap
     * recognizes them: the Zoom one triggers a real meeting request, and the Google one is saved
     * with an empty link.
     */
    private val zoomString = "Zoom"

    private val googleString = "Google"

    /**
     * Single entry point for UI changes. Each branch replaces eventSummaryState with an updated
     * copy through update, which may rerun its lambda when writes race, so the lambdas only build
     * the copy. After the branch runs, the create button is recomputed unless a create or edit is
     * in progress.
     */
    fun onEvent(event: EventSummaryEvent){
        when(event){

            is EventSummaryEvent.CreateButtonStateChanged -> {
                eventSummaryState.update {
                    it.copy(
                        createButton = it.createButton.copy(isEnabled = event.isEnabled)
                    )
                }
            }

            is EventSummaryEvent.CreateButtonTextChanged -> {
                eventSummaryState.update {
                    it.copy(
                        createButton = it.createButton.copy(text = event.buttonText)
                    )
                }
            }

            is EventSummaryEvent.StartDateChanged -> {
                // atStartOfDay in the plugin zone followed by toLocalDate gives back the same
                // date. The end date is reset to the start date while both stored times are kept,
                // so the event keeps its times on the new day.
                val startDateLocal = event.startDate.atStartOfDay(EventPluginSDK.getTimeZone()).toLocalDate()
                eventSummaryState.update {
                    it.copy(
                        startDate = startDateLocal,
                        startDateTime = LocalDateTime.of(startDateLocal, it.startTime),
                        endDateTime = LocalDateTime.of(startDateLocal, it.endTime),
                        endDate = startDateLocal
                        )
                }
            }

            is EventSummaryEvent.StartTimeChanged -> {
                eventSummaryState.update {
                    // The picked time goes through TimeZoneAndCurrencyHelper first, and the
                    // converted value is the one stored and displayed.
                    val eventTime = TimeZoneAndCurrencyHelper.convertLocalTimeToZoneTime(event.startTime)
                    // When eventDuration equals the default, the end moves with the start: with a
                    // default of 30 minutes, a new start of 09:10 gives an end of 09:40. With any
                    // other duration the end time stays where it was and only the start moves.
                    val endTimeLocal = if (it.eventDuration != eventDefaultDuration)
                        it.endTime
                    else
                        eventTime.plusMinutes(it.eventDuration)
                    val startDateTime = it.startDateTime.with(eventTime)
                    // A default-duration end is added to the start, so a wrapped end such as
                    // 00:15 falls on the next day. Otherwise the end keeps the start's date.
                    val endDateTime = if (it.eventDuration != eventDefaultDuration)
                        startDateTime.with(endTimeLocal)
                    else
                        startDateTime.plusMinutes(it.eventDuration)
                    val startTime = dateTimeHelper.getTimeStringFromTime(eventTime)
                    val endTime = dateTimeHelper.getTimeStringFromTime(endTimeLocal)
                    val endDate = endDateTime.toLocalDate()

                    it.copy(
                        startTime = eventTime,
                        startDateTime = startDateTime,
                        endDateTime = endDateTime,
                        startTimeDisplayParts = startTime,


                        endTime = endTimeLocal,
                        endTimeDisplayParts = endTime,
                        endDate = endDate
                    )
                }
            }


            is EventSummaryEvent.EndTimeChanged -> {
                // Converted the same way as the start time. The end keeps its current endDate, so
                // an end moved earlier than the start on the same date is caught only by
                // validateEvent.
                val eventEndTime = TimeZoneAndCurrencyHelper.convertLocalTimeToZoneTime(event.endTime)
                eventSummaryState.update {
                    // The round trip through atZone returns the same value, except in a
                    // daylight-saving gap, where java.time moves a nonexistent local time forward
                    // by the length of the gap.
                    val endDateTime = LocalDateTime.of(it.endDate, eventEndTime).atZone(
                        EventPluginSDK.getTimeZone()
                    ).toLocalDateTime()
                    val endTimeString = dateTimeHelper.getTimeStringFromTime(eventEndTime)
                    it.copy(
                        endTime = eventEndTime,
                        endDateTime = endDateTime,
                        endTimeDisplayParts = endTimeString

                    )
                }
            }

            is EventSummaryEvent.EventTitleChanged -> {
                eventSummaryState.update {
                    it.copy(
                        eventTitle = event.eventTitle
                    )
                }
            }
            is EventSummaryEvent.EventColorChanged -> {
                eventSummaryState.update {
                    it.copy(
                        eventColor = event.eventColor
                    )
                }
            }
            is EventSummaryEvent.EventTitleFocusChanged -> {
                eventSummaryState.update {
                    it.copy(
                        eventTitleFocus = event.isTitleFocused
                    )
                }
            }
            is EventSummaryEvent.EventNoteChanged -> {
                eventSummaryState.update {
                    it.copy(
                        eventNotes = event.eventNote
                    )
                }
            }
            is EventSummaryEvent.EventNoteFocusChanged -> {
                eventSummaryState.update {
                    it.copy(
                        eventNoteFocus = event.isNoteFocused
                    )
                }
            }
            is EventSummaryEvent.VideoMeetingIdChanged -> {
                eventSummaryState.update {
                    it.copy(
                        videoLocationId = event.meetingId
                    )
                }
            }
            is EventSummaryEvent.VideoMeetingLinkChanged -> {
                eventSummaryState.update {
                    it.copy(
                        providerVideoLocationLink = event.location
                    )
                }
            }

            is EventSummaryEvent.ConsumerMeetingLinkChanged -> {
                // A null consumer link is stored as an empty string, so after this event
                // consumerVideoLocationLink is never null.
                eventSummaryState.update {
                    it.copy(
                        consumerVideoLocationLink = event.location.orEmpty()
                    )
                }
            }

            is EventSummaryEvent.PhysicalMeetingLinkChanged -> {
                // getPhysicalLocationList also clears hasPhysicalLocation when both address lines
                // are empty, so this event can switch the physical location off.
                eventSummaryState.update {
                    it.copy(

                        physicalLocationLink = getPhysicalLocationList(event.physicalLocationAddress)
                    )
                }
            }

            is EventSummaryEvent.LocationOrderChanged -> {
                eventSummaryState.update {
                    it.copy(
                        locationOrder = event.info
                    )
                }
            }

            is EventSummaryEvent.ParticipantsChanged -> {
                eventSummaryState.update {
                    // Guests flagged isDeleted are dropped, so isEventStateChanged and
                    // constructEventPayload see only the guests that remain.
                    it.copy(guestList = event.eventConsumers.filter { !it.isDeleted })
                }
            }

            is EventSummaryEvent.NewEventIdCreated -> {
                eventSummaryState.update {
                    it.copy(
                        newEventIdState = event.eventID
                    )
                }
            }

            is EventSummaryEvent.EventOldRule -> {
                eventSummaryState.update {
                    it.copy(
                        oldRecurringRule = event.rRule
                    )
                }
            }

            is EventSummaryEvent.EndRepeatTextChanged -> {
                eventSummaryState.update {
                    it.copy(
                        endRepeatDisplayText = event.displayText
                    )
                }
            }

            is EventSummaryEvent.EventRruleChanged -> {

                // Only a non-empty rule sets isRecurring. An empty rule leaves the flag as it was.
                if (event.rRule!="") {
                    isRecurring = true
                }

                eventSummaryState.update {
                    it.copy(
                        recurringRule = event.rRule

                    )
                }
            }

            is EventSummaryEvent.WindowCloseStateChanged -> {
                eventSummaryState.update {
                    it.copy(
                        windowCloseState = event.isClosed
                    )
                }
            }

            is EventSummaryEvent.ToastMessageVisibilityChanged -> {
                eventSummaryState.update {
                    it.copy(
                        showToastState = event.toastPair
                    )
                }
            }

            is EventSummaryEvent.LoaderVisibilityChanged -> {
                eventSummaryState.update {
                    it.copy(
                        loaderVisibility = event.loaderStatePair
                    )
                }
            }

            is EventSummaryEvent.HostChanged -> {
                eventSummaryState.update {
                    it.copy(
                        host = event.contact
                    )
                }
            }
            is EventSummaryEvent.WidgetSelectedType -> {

                // A null type is ignored, and widgetSelectedType keeps its previous value.
                if(event.type!=null){
                    eventSummaryState.update {
                        it.copy(widgetSelectedType = event.type)
                    }
                }
            }

            is EventSummaryEvent.UpdatedActionTypeRrule -> {
                eventSummaryState.update {
                    // Compares the new rule with oldRecurringRule to pick EVENT_TO_RECURRING,
                    // RECURRING_TO_EVENT or null. editEventAfterChecks later sends the result as
                    // editActionType.
                    it.copy(editActionType = getEventRRuleActionType(event.rRule))
                }
            }

            is EventSummaryEvent.CustomRepeatRuleChange -> {
                eventSummaryState.update {
                    it.copy(isCustomRepeatRule = event.isCustom)
                }

            }
            is EventSummaryEvent.EventIdChanged -> {
                eventSummaryState.update {
                    it.copy(eventId = event.id)
                }
            }

            is EventSummaryEvent.VideoMeetingTypeChanged -> {
                // The update is skipped when the type is unchanged, but the button recompute at
                // the end of onEvent still runs.
                if (eventSummaryState.value.currentMeetingType!= event.videoMeetingType){
                    eventSummaryState.update {
                        it.copy(currentMeetingType = event.videoMeetingType)
                    }
                }

            }

            is EventSummaryEvent.LocationTypeOrderChanged -> {
                // Writes the same field as LocationOrderChanged. saveLocationMap builds the saved
                // location type list in this map's key order.
                eventSummaryState.update {
                    it.copy(
                        locationOrder = event.locationTypeOrder
                    )
                }
            }

            is EventSummaryEvent.IsFreeUser -> {
                eventSummaryState.update {
                    it.copy(
                        isFreeUser = event.isFreeUser
                    )
                }
            }

            is EventSummaryEvent.SetPreselectedTime -> {
                // A null, zero or negative duration falls back to eventDefaultDuration. A start of
                // 14:50 with 30 minutes ends at 15:20 on the same day. A start of 23:50 with 30
                // minutes ends at 00:20, and endDate moves to the next day.
                val eventDuration = event.duration?.takeIf { it > 0L } ?: eventDefaultDuration

                val endDateTime = event.start.plusMinutes(eventDuration)
                eventSummaryState.update {
                    it.copy(

                        startDate = event.start.toLocalDate(),
                        endDate = endDateTime.toLocalDate(),
                        startDateTime = event.start,
                        endDateTime = endDateTime,
                        startTime = event.start.toLocalTime(),
                        endTime = endDateTime.toLocalTime(),
                        startTimeDisplayParts = dateTimeHelper.getTimeStringFromTime(event.start.toLocalTime()),
                        endTimeDisplayParts = dateTimeHelper.getTimeStringFromTime(endDateTime.toLocalTime()),
                        eventDuration = eventDuration
                    )
                }
            }
        }
        // Skipped while a create or edit is in progress, so a later UI event cannot re-enable a
        // button that createEventAfterChecks or editEventAfterChecks disabled.
        if(!isCreateOrEditClicked) {
            isEventChanged()
        }
    }

    // Tells whether the edit turns a single event into a recurring one or the other way round
    private fun getEventRRuleActionType(rRule: String?): String? {
        // Examples: an empty old rule and a new FREQ=DAILY give EVENT_TO_RECURRING; an old rule
        // with a null or empty new one gives RECURRING_TO_EVENT; both set or both empty give null.
        // A new rule of only spaces is blank but not empty, so with an old rule it also gives
        // null.
        val oldRecurringRule = eventSummaryState.value.oldRecurringRule
        if (oldRecurringRule.isBlank() && !rRule.isNullOrBlank()) {
            return "EVENT_TO_RECURRING"
        }
        if (oldRecurringRule.isNotBlank() && rRule.isNullOrEmpty()) {
            return "RECURRING_TO_EVENT"
        }
        return null
    }

    // Formats as "<Weekday> <day> <Month> <year>", using three-letter translated names
    fun getDateStringFromDate(date: LocalDate): String {
        val builder = StringBuilder()
        val monthResource = date.month.toString().translateToMonthStringResource()
        val weekDayResource = date.dayOfWeek.toString().toTranslatedWeekDayResourceString()
        // Month and weekday are cut to their first three characters. The weekday is also
        // lowercased and then capitalized, so a resource text of TUESDAY becomes Tue, while the
        // month keeps the case of its resource text.
        val month = commonStringRepository.getString(monthResource).take(3)
        val weekDay = commonStringRepository.getString(weekDayResource).take(3)
            .lowercase(Locale.ROOT)
            .replaceFirstChar { it.uppercase(Locale.ROOT) }
        val day = date.dayOfMonth.toString()
        val year = date.year.toString()
        builder.append(weekDay).append(" ").append(day).append(" ").append(month).append(" ").append(year)
        return builder.toString()
    }

    /**
     * Records the edit and clone flags even when eventJdo is null. Only a non-null event replaces
     * eventModelState and recomputes the button, and that recompute runs even while a create or
     * edit is in progress.
     */
    fun loadEventDetails(eventJdo: Event?, isClone: Boolean = false, isEdit: Boolean = false) {
        this.isEdit = isEdit
        this.isClone = isClone
        if (eventJdo != null) {
            eventSummaryState.update {
                it.copy(eventModelState = eventJdo)
            }
            Log.i(TAG, "loadEventDetails: $eventJdo")
            isEventChanged()
        }
    }

    /**
     * Produces the isCrucialInfoChanged flag sent with an edit: true when the start, end, rule or
     * host id differs from the loaded event. A stored start or end of 0 counts as unset and is
     * replaced by the current state value, so that side compares equal.
     */
    private fun isEventCrucialDataChange(): Boolean {
        val state = eventSummaryState.value
        val eventModel = state.eventModelState
        val oldStartTime = if (eventModel.startTime == 0L) {
            state.startDateTime.atZone(EventPluginSDK.getTimeZone())
        } else {
            LocalDateTime.ofInstant(
                Instant.ofEpochMilli(eventModel.startTime),
                EventPluginSDK.getTimeZone()
            ).atZone(EventPluginSDK.getTimeZone())
        }
        val oldEndTime = if (eventModel.endTime == 0L) {
            state.endDateTime.atZone(EventPluginSDK.getTimeZone())
        } else {
            LocalDateTime.ofInstant(
                Instant.ofEpochMilli(eventModel.endTime),
                EventPluginSDK.getTimeZone()
            ).atZone(EventPluginSDK.getTimeZone())
        }
        val newStartTime = state.startDateTime.atZone(EventPluginSDK.getTimeZone())
        val newEndTime = state.endDateTime.atZone(EventPluginSDK.getTimeZone())
        // For example, a loaded 10:00–11:00 event moved to 10:30–11:00, with the same rule and
        // host, returns true. Changing only the title or notes returns false.
        return !(oldStartTime == newStartTime &&
                oldEndTime == newEndTime &&
                state.oldRecurringRule == state.recurringRule &&
                state.oldHost?.id == state.host?.id)
    }

    /**
     * Thin wrappers over RecurringHelperObject. The end-repeat variant always takes the start date
     * from the current state.
     */
    fun getDisplayRepeatStringFromRrule(rRule: String, startDate: LocalDate): String {
        return RecurringHelperObject.getDisplayRepeatStringFromRrule(rRule, startDate)
    }

    fun getDisplayEndRepeatStringFromRrule(rRule: String): String {
        return RecurringHelperObject.getDisplayEndRepeatStringFromRrule(
            rRule,
            eventSummaryState.value.startDate
        )
    }

    // When editing, the create button is enabled only for a saved event that changed or is being cloned
    private fun isEventChanged() {
        // In edit mode, a model with a blank id keeps the button disabled whatever changed.
        // Outside edit mode the button is always enabled, and validation happens only on click.
        val isEnabled = if (isEdit) {
            eventSummaryState.value.eventModelState.id.isNotBlank() && (isEventStateChanged() || isClone)
        } else {
            true
        }
        eventSummaryState.update {
            it.copy(createButton = eventSummaryState.value.createButton.copy(isEnabled = isEnabled))
        }
    }

    /**
     * Raises isVideoLinkRequested before launching, so saveLocationMap can tell that a request is
     * under way; the coroutine clears it once the branch for currentMeetingType finishes. Google
     * and Zoom only get placeholder links here, while Teleport makes the network request. Any
     * other type leaves the link untouched.
     */
    fun addVideoMeetingLink(
        providerIds: List<String>,
        hostId: String
    ) {
        SentryHelper.addBreadcrumbWithCategory(
            "addVideoMeetingLink",
            SentryLevel.INFO,
            SentryHelper.IconEnum.INFO
        )
        eventSummaryState.update {
            it.copy(isVideoLinkRequested = true)
        }
        viewModelScope.launch(
            exceptionHandler + ExceptionInfo(
                EventExceptionTitles.AddTeleportVideoMeetingFailed,
                "AddVideoMeetingForEvent"
            )
        ) {
            when (eventSummaryState.value.currentMeetingType) {
                VideoMeetingType.TELEPORT -> {
                    checkAndAddTeleportMeetingLink(providerIds, hostId)
                }

                VideoMeetingType.GOOGLE -> {
                    checkAndAddGoogleMeetingLink()
                }

                VideoMeetingType.ZOOM -> {
                    checkAndAddZoomMeetingLink()
                }

                else -> {}
            }
            // Cleared after the branch returns, including when generateVideoLink caught a failure
            // and returned an empty link.
            eventSummaryState.update {
                it.copy(isVideoLinkRequested = false)
            }
            if (!isCreateOrEditClicked) {
                isEventChanged()
            }
        }
    }

    private fun checkAndAddZoomMeetingLink() {
        eventSummaryState.update {
            it.copy(providerVideoLocationLink = zoomString)
        }
    }

    private fun checkAndAddGoogleMeetingLink() {
        eventSummaryState.update {
            it.copy(providerVideoLocationLink = googleString)
        }
    }

    /**
     * With an empty host id list and an empty host id, the link is set to an empty string and no
     * request is sent. Otherwise the result of generateVideoLink replaces the link, and it is
     * empty when the request fails or returns no URL.
     */
    private suspend fun checkAndAddTeleportMeetingLink(
        providerId: List<String>,
        hostId: String
    ) {
        SentryHelper.addBreadcrumbWithCategory(
            "checkAndAddTeleportMeetingLink",
            SentryLevel.INFO,
            SentryHelper.IconEnum.INFO
        )
        val videoLinkResponse = if (providerId.isEmpty() && hostId.isEmpty()) {
            ""
        } else {
            generateVideoLink(providerId, hostId)
        }
        eventSummaryState.update {
            it.copy(providerVideoLocationLink = videoLinkResponse)
        }
    }

    /**
     * Collects the video integration store and rebuilds activeVideoIntegrations from each
     * emission; collectLatest drops the work for an older emission when a newer one arrives.
     * setVideoLocationDetails runs right after the launch, without waiting for the first emission.
     */
    fun getActiveVideoMeetingIntegrations(staffId: String) {
        viewModelScope.launch(
            exceptionHandler + ExceptionInfo(
                EventExceptionTitles.FetchActiveVideoMeetingIntegrationsFailed,
                "LoadActiveVideoMeetingIntegrations",
                mapOf("staffId" to staffId, "isForEvent" to true.toString())
            )
        ) {
            videoIntegrationRepository.getVideoMeetingTypeStore().collectLatest { data ->
                val list = mutableListOf<VideoMeetingType>()
                data.activeVideoMeetings.forEach { videoMeetingSettingsApiModel ->
                    list.add(VideoMeetingType.fromMeetingName(videoMeetingSettingsApiModel.name))
                }
                eventSummaryState.update {
                    it.copy(activeVideoIntegrations = list)
                }
            }
        }
        setVideoLocationDetails(appointmentSharedViewModel, staffId)
    }

    /**
     * Generates a video meeting link by creating a meeting using the video meeting repository.
     *
     * @param providerIds The list of provider IDs for the meeting.
     * @return The generated meeting link.
     */

    private suspend fun generateVideoLink(providerIds: List<String>, hostId: String): String {
        val eventState = eventSummaryState.value
        SentryHelper.addBreadcrumbWithCategory("generateVideoLink", SentryLevel.INFO, SentryHelper.IconEnum.INFO)
        // The request body is a loosely typed map. accountId and brandId are added only when the
        // preferences hold them, and hostIds only when the list is not empty.
        val propertyLessMap = HashMap<String, Any?>()
        val businessName = "calendarComponent"

        EventPluginPreferences.accountId?.let { propertyLessMap["accountId"] = it }
        EventPluginPreferences.brand?.let { propertyLessMap["brandId"] = it }

        if (providerIds.isNotEmpty()) {
            propertyLessMap["hostIds"] = providerIds
        }

        propertyLessMap["features"] = hashMapOf(
            "lockRoom" to false,
            "waitForHost" to false,
            "customization" to false
        )
        propertyLessMap["ownerContactId"] = hostId
        propertyLessMap["roomType"] = "GROUP"
        propertyLessMap["hipaaCompliant"] = false
        propertyLessMap["businessName"] = businessName
        // A new random appointmentId is created on every call, so repeated requests never share an
        // id.
        propertyLessMap["appointmentId"] = UUID.randomUUID().toString()

        val duration = Duration.between(
            eventState.startDateTime.atZone(EventPluginSDK.getTimeZone()),
            eventState.endDateTime.atZone(EventPluginSDK.getTimeZone())
        )

        // Times are sent as strings of milliseconds built from epoch seconds, so any part of a
        // second is dropped.
        propertyLessMap["startsAt"] = (eventState.startDateTime.atZone(EventPluginSDK.getTimeZone())
            .toEpochSecond() * 1000).toString()

        // Exactly 300 minutes still uses the real end, while 301 minutes or more are capped as
        // shown below.
        if (duration.toMinutes() <= 300L) {  // 300 minutes = 5 hours
            propertyLessMap["endsAt"] = (eventState.endDateTime.atZone(EventPluginSDK.getTimeZone())
                .toEpochSecond() * 1000).toString()
        } else {
            // For example, 09:00 to 17:00 is 480 minutes, so endsAt becomes 14:00 on the start
            // date. A 22:00 start gives 03:00 on the following day, in the plugin time zone.
            propertyLessMap["endsAt"] = (eventState.startDateTime.plusMinutes(300)
                .atZone(EventPluginSDK.getTimeZone()).toEpochSecond() * 1000).toString()
        }

        var meetingLink = ""
        try {
            // Marks a request in flight. The flag is cleared by addVideoMeetingLink after this
            // function returns, not here.
            eventSummaryState.update { it.copy(isVideoLinkRequested = true) }
            // A null response or a null meetingUrl leaves the state untouched and returns an empty
            // link. Only a URL updates both the meeting id and the provider link.
            videoMeetingRepository.createMeetingLink(propertyLessMap)?.let {
                val meetingUrl = it.meetingUrl
                if (meetingUrl != null) {
                    meetingLink = meetingUrl
                    eventSummaryState.update { state ->
                        state.copy(
                            videoLocationId = it.meetingId, providerVideoLocationLink = meetingUrl
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // Failures are reported and swallowed here, so the caller receives an empty link
            // instead of an exception.
            with(ExceptionHelper) { SentryHelper.handleEventWidgetExceptions(e, TAG, ExceptionInfo(
                    title = EventExceptionTitles.TeleportLinkGenerationFailed,
                    featureTag = "AddVideoMeetingForEvent"
                )
            ) }
        }
        return meetingLink
    }

    /**
     * Replaces the whole guest list with the contacts fetched for the given ids. The repository
     * call runs on the IO dispatcher, and the state update happens after it returns, back in
     * viewModelScope.
     */
    fun fetchAndUpdateParticipants(contactIds: ArrayList<String>) {
        viewModelScope.launch(
            context = exceptionHandler + ExceptionInfo(
                title = EventExceptionTitles.FetchGuestDetailsFailed,
                featureTag = "LoadDetailsForEventSummary",
                additionalInfo = mapOf(
                    "contactIds" to contactIds.toString()
                )
            )
        ) {
            val contactList = withContext(Dispatchers.IO) { contactRepository.getContactsByIds(contactIds) }
            val essentialContactInfo =
                contactList.map { EssentialContactInfoMapper.mapToEssentialContactInfo(it) }
            eventSummaryState.update { it.copy(guestList = essentialContactInfo) }
        }
    }

    /**
     * Loads a contact and, when it is found, writes it as the host both here and as
     * selectedProvider in the shared view model. A null result only logs a warning and a
     * breadcrumb, so the previous host stays.
     */
    fun getHostContactFromRepository(id: String) {
        viewModelScope.launch(
            context = exceptionHandler + ExceptionInfo(
                title = EventExceptionTitles.FetchHostDetailsFailed,
                featureTag = "LoadDetailsForEventSummary",
                additionalInfo = mapOf(
                    "providerId" to id
                )
            )
        ) {
            Log.i(TAG, "id: $id")
            val contact = contactRepository.getSingleContactAfterCheck(id)
            if (contact != null) {
                Log.i(TAG, "id: ${contact.id}")
                val essContactInfo = EssentialContactInfoMapper.mapToEssentialContactInfo(contact)
                appointmentSharedViewModel.eventVariableInfo =
                    appointmentSharedViewModel.eventVariableInfo.copy(
                        selectedProvider = essContactInfo,
                    )
                eventSummaryState.update { it.copy(host = essContactInfo) }
            } else {
                SentryLogcatAdapter.w(TAG, "getHostContactFromRepository is null")
                SentryHelper.addBreadcrumbWithCategory(
                    "getHostContactFromRepository is null",
                    SentryLevel.INFO,
                    SentryHelper.IconEnum.WARNING
                )
            }
        }
    }

    /**
     * Compares the edited state with the loaded Event to decide whether the button may be enabled.
     * The saved attendees are the consumers plus the providers, minus the current host, so the
     * host never counts as a guest change.
     */
    fun isEventStateChanged(): Boolean {
        val eventStateValue = eventSummaryState.value
        val eventModelState = eventStateValue.eventModelState
        val backendProvider = mutableListOf<String>().apply {
            eventModelState.consumer?.let { addAll(it) }
            eventModelState.provider?.let { addAll(it) }
        }
        backendProvider.run {
            eventStateValue.host?.id.let {
                // remove drops only the first matching id, and a null host id removes nothing.
                if (contains(it)) remove(it)
            }
        }
        val uiProvider = eventStateValue.guestList.map { it.id }
        // True when the two rules are equal; isRecurrencyChanged below is its negation.
        val isRecurringRuleChanged = eventStateValue.oldRecurringRule == eventStateValue.recurringRule
        eventStateValue.run {
            // A stored time of 0 counts as unset and is replaced by the current state value, so an
            // event with no saved times never reports a time change.
            val existingEventStartTime = when (eventModelState.startTime ?: 0L) {
                0L -> startDateTime.atZone(EventPluginSDK.getTimeZone())
                else -> LocalDateTime.ofInstant(
                    Instant.ofEpochMilli(eventModelState.startTime ?: 0L), EventPluginSDK.getTimeZone()
                ).atZone(EventPluginSDK.getTimeZone())
            }
            val existingEventEndTime = when (eventModelState.endTime ?: 0L) {
                0L -> endDateTime.atZone(EventPluginSDK.getTimeZone())
                else -> LocalDateTime.ofInstant(
                    Instant.ofEpochMilli(eventModelState.endTime ?: 0L), EventPluginSDK.getTimeZone()
                ).atZone(EventPluginSDK.getTimeZone())
            }
            val newStartTime = startDateTime.atZone(EventPluginSDK.getTimeZone())
            val newEndTime = endDateTime.atZone(EventPluginSDK.getTimeZone())
            val colorChanged =
                EventColorPalette.getEventColorOrDefault(eventModelState.eventColor) != eventColor
            val isTitleChanged = eventModelState.title?.trim() != eventTitle.text.trim()
            val isNotesChanged = eventModelState.notes?.trim() != eventNotes.text.trim()
            val isTimeUpdated = (existingEventStartTime != newStartTime) or (existingEventEndTime != newEndTime)
            // Compared in both directions, so order and duplicates are ignored. Saved ids [x, y,
            // host] with the host removed equal guests [y, x].
            val isAttendesUpdated =
                !(backendProvider.containsAll(uiProvider) && uiProvider.containsAll(backendProvider))
            val isRecurrencyChanged = !isRecurringRuleChanged

            // Physical location
            val physicalAddressLink = when (physicalLocationLink.size) {
                1 -> Pair(physicalLocationLink.first(), "")
                2 -> Pair(physicalLocationLink[0], physicalLocationLink[1])
                else -> Pair("", "")
            }

            // Only the first saved address is used, mapped through EventWidgetHelper so both pairs
            // have the same shape. No address gives the pair of empty strings.
            val existingPhysicalAddressLink = eventModelState.location?.address?.let { addresses ->
                if (addresses.isNotEmpty()) {
                    EventWidgetHelper.getMappedPhysicalLocation(addresses.first())
                } else {
                    Pair("", "")
                }
            } ?: Pair("", "")

            // Video Conferencing
            val videoAddressLink = eventModelState.location?.videoType?.firstOrNull()?.link ?: ""
            val widgetVideoAddressLink = providerVideoLocationLink ?: ""

            // Outside edit mode the location checks are skipped. In edit mode, a difference in the
            // video link or the address returns true before the other fields are considered.
            if (!this@EventSummaryViewModel.isEdit) {
                return (
                        isTitleChanged || isNotesChanged || isTimeUpdated || isAttendesUpdated || isRecurrencyChanged || colorChanged
                        )
            } else {
                if (videoAddressLink != widgetVideoAddressLink) return true
                if (existingPhysicalAddressLink != physicalAddressLink) return true
            }

            return (
                    isTitleChanged || isNotesChanged || isTimeUpdated || isAttendesUpdated || isRecurrencyChanged || colorChanged
                    )
        }
    }

    /**
     * True when the rule differs from the saved one and the difference did not come from a
     * start-date shift. While the saved event had a rule, a rule rewritten only because the start
     * date moved returns false.
     */
    fun isRuleChanged(): Boolean {
        return eventSummaryState.value.oldRecurringRule != eventSummaryState.value.recurringRule && !isRRuleChangedAfterDateChange
    }

    /**
     * Builds the Event for the repository from the current state only; saveLocationMap fills in
     * the location afterwards. With isConflictRequest, the stored conflict dates are added as
     * exception dates.
     */
    private fun constructEventPayload(isConflictRequest: Boolean): Event {
        val eventStateValue = eventSummaryState.value
        val eventModelState = eventStateValue.eventModelState
        val event = Event()
        // A clone reuses the saved location and gets no id. A plain edit of a saved event keeps
        // its id.
        if (!eventModelState.id.isNullOrBlank()) {
            if (isClone) {
                event.location = eventModelState.location
            } else {
                event.id = eventModelState.id ?: ""
            }
        }

        // With an empty guest list, provider keeps Event's default empty set, and the host is added
        // to it below.
        if (eventStateValue.guestList.isNotEmpty()) {
            // Guests flagged isStaff go to provider and the rest go to consumer. HashSet drops
            // duplicate ids.
            event.provider = HashSet<String>().apply {
                addAll(eventStateValue.guestList.filter { it.isStaff }.map { it.id })
            }

            event.consumer = HashSet<String>().apply {
                addAll(eventStateValue.guestList.filter { !it.isStaff }.map { it.id })
            }
        }


        // When editing, the host is added to the providers, createdBy is kept from the saved event
        // under the source rule below, and the saved updatedTime is carried over. When creating,
        // the host becomes createdBy.
        if (isEdit) {
            eventStateValue.host?.let {
                event.provider?.add(it.id)
                // createdBy is copied only when the source exists and contains none of
                // "Booking Page", "google" and "office".
                if (eventModelState.source?.let { source ->
                        !(source.contains("Booking Page") || source.contains("google") || source.contains(
                            "office"
                        ))
                    } == true) {
                    event.createdBy = eventModelState.createdBy
                }
            }
            event.updatedTime = eventModelState.updatedTime
        } else {
            eventStateValue.host?.let {
                event.provider?.add(it.id)
                event.createdBy = it.id
            }
        }

        // Start and end are written as Zulu strings by EventWidgetHelper, and timezone records the
        // plugin zone id alongside them.
        event.startDateTime = EventWidgetHelper.toZuluString(eventStateValue.startDateTime)
        event.endDateTime = EventWidgetHelper.toZuluString(eventStateValue.endDateTime)
        event.notes = eventStateValue.eventNotes.text.trim()
        event.timezone = EventPluginSDK.getTimeZone().id
        event.rRule = eventStateValue.recurringRule
        // An edit keeps the saved source and falls back to Android App when it is null. A new
        // event is always marked Android App.
        event.source = if (isEdit) (eventModelState.source ?: "Android App") else "Android App"
        event.type = "EVENT"
        event.eventColor = eventStateValue.eventColor.name

        // A blank title becomes No Title for EVENT and Out of office for OFFHOURS. Any other
        // widget type leaves the title at Event's default.
        if (eventStateValue.eventTitle.text.trim().isBlank()) {
            when (eventStateValue.widgetSelectedType) {
                "EVENT" -> event.title = "No Title"
                "OFFHOURS" -> event.title = "Out of office"
            }
        } else {
            event.title = eventStateValue.eventTitle.text.trim()
        }

        if (isConflictRequest) {
            event.exceptionDates = ArrayList<Long>().apply {
                addAll(eventStateValue.conflictDates)
            }
        }
        return event
    }

    /**
     * Rejects an end that is before or equal to the start, comparing zoned times in the plugin
     * zone, and shows the matching toast. The initial state has start equal to end, so creating
     * without changing any time fails here. The multi-guest analytics event is sent before the
     * check, even for events that are then rejected.
     */
    private fun validateEvent(): Boolean {
        val isValidStartEndTime: Boolean
        var displayInfo: DisplayInfo = DisplayInfo(isVisible = true, message = "")
        eventSummaryState.value.run {
            val startZone = startDateTime.atZone(EventPluginSDK.getTimeZone())
            val endZone = endDateTime.atZone(EventPluginSDK.getTimeZone())

            if (guestList.size > 1) {
                sendAnalytics(
                    component = "Event_Summary",
                    event = "aptwdgt_multiguestevnt_create"
                )
            }

            if (startZone.isAfter(endZone)) {
                isValidStartEndTime = false
                displayInfo = displayInfo.copy(
                    message = commonStringRepository.getString(R.string.event_widget_toast_start_date_time_can_not_be_greater)
                )
            } else if (startZone.isEqual(endZone)) {
                isValidStartEndTime = false
                displayInfo = displayInfo.copy(
                    message = commonStringRepository.getString(R.string.event_widget_toast_start_date_time_can_not_be_equal)
                )
            } else {
                isValidStartEndTime = true
            }
        }

        if (!isValidStartEndTime) {
            eventSummaryState.update {
                it.copy(showToastState = displayInfo)
            }
        }
        return isValidStartEndTime
    }

    /**
     * Only a recurring rule that contains UNTIL is checked; every other case passes. The until
     * date is parsed from the rule, and a start date after it is rejected: a start on the 10th
     * with UNTIL on the 5th fails, while a start equal to the until date passes.
     */
    private fun validRecurringEvent(): Boolean {
        eventSummaryState.value.run {
            val isValidEndTime: Boolean
            if (this@EventSummaryViewModel.isRecurring && recurringRule.isNotEmpty() && recurringRule.contains("UNTIL")) {
                val untilDateString = recurringRule.let { RecurringHelperObject.getDateFromRule(it) }
                val untilDate = RecurringHelperObject.getDateFromString(untilDateString)
                // True when the start is after the until date, which is the case the block below
                // rejects with a toast.
                isValidEndTime = startDate.isAfter(untilDate)
            } else {
                return true
            }

            if (isValidEndTime) {
                eventSummaryState.update {
                    it.copy(showToastState = DisplayInfo(
                        isVisible = true,
                        message = commonStringRepository.getString(R.string.event_widget_toast_repeat_end_date_must_be_greater)
                    )
                    )
                }
                return false
            }
        }
        return true
    }

    /**
     * The loader is shown before validation so it covers the whole request, and the failure path
     * hides it again. The coroutine builds the payload, waits for saveLocationMap (which may
     * create a Zoom link or wait for Teleport) and then sends it. An uncaught exception hides the
     * loader and shows a toast with the stack trace text formatted into it.
     */
    fun createEvent(isConflictRequest: Boolean = false, byPassBooking: ByPassBookingType = ByPassBookingType.NONE) {
        // Set before validation, and cleared again when validation rejects the event.
        isCreateOrEditClicked = true
        eventSummaryState.update {
            it.copy(
                loaderVisibility = DisplayInfo(true, "")
            )
        }
        // Either check can show its own toast. validateEvent runs first, so a bad time range is
        // reported before a bad repeat end.
        if (!validateEvent() || !validRecurringEvent()) {
            SentryHelper.addBreadcrumbWithCategory(
                "Not a valid Event",
                SentryLevel.INFO,
                SentryHelper.IconEnum.WARNING
            )
            SentryLogcatAdapter.e(TAG, "createEvent: Not a valid Event")
            eventSummaryState.update { it.copy(loaderVisibility = DisplayInfo(isVisible = false, message = "")) }
            isCreateOrEditClicked = false
            return
        }

        viewModelScope.launch(
            exceptionHandler + ExceptionInfo(
                EventExceptionTitles.EventCreationFailed,
                "EventCreate", mapOf("isConflictRequest" to isConflictRequest.toString())
            ) { stackTraceString ->
                eventSummaryState.update {
                    it.copy(
                        loaderVisibility = DisplayInfo(isVisible = false, message = ""),
                        showToastState = DisplayInfo(isVisible = true, message = String.format(commonStringRepository.getString(R.string.event_widget_toast_exception_at_event_creation), stackTraceString))
                    )
                }
            }) {
            val event = constructEventPayload(isConflictRequest)
            saveLocationMap(event)
            createEventAfterChecks(event, isConflictRequest, byPassBooking)
        }

    }
    /**
     * Fills event.location from the chosen video type and the physical address. The location type
     * list follows the key order of locationOrder. It may suspend: Zoom creates a meeting first,
     * and Teleport waits up to three seconds for a link that is still being requested.
     */
    private suspend fun saveLocationMap(event: Event) {
        SentryHelper.addBreadcrumbWithCategory(
            "saveLocationMap begins",
            SentryLevel.INFO,
            SentryHelper.IconEnum.INFO
        )
        Log.i(TAG, "saveLocationMap begins")
        with(eventSummaryState.value) {
            val locationList = ArrayList<String>()
            // The address is rebuilt field by field from physicalLocationInfo, including its
            // coordinates, and is attached only when hasPhysicalLocation is set.
            val address = if (hasPhysicalLocation) {
                Address(
                    physicalLocationInfo!!.addressLine1,
                    physicalLocationInfo!!.addressLine2,
                    physicalLocationInfo!!.city,
                    physicalLocationInfo!!.state,
                    physicalLocationInfo!!.country,
                    physicalLocationInfo!!.zip,
                    Coordinates(
                        physicalLocationInfo!!.coordinates?.latitude,
                        physicalLocationInfo!!.coordinates?.longitude
                    )
                )
            } else {
                Address()
            }
            // Location schema keys in the order the location types were chosen
            locationOrder.keys.forEach { locationType ->
                if (locationType == LocationType.VIDEO_LOCATION) {
                    locationList.add("videoType")

                } else if (locationType == LocationType.PHYSICAL_LOCATION) {
                    locationList.add("address")
                }

            }
            when (currentMeetingType) {
                VideoMeetingType.GOOGLE -> {
                    // The Google placeholder means the link is saved empty with type google-meet.
                    // Any other non-empty link is saved as it is, and a null or empty link sets no
                    // location in this branch.
                    if (providerVideoLocationLink == googleString) {
                        val videoType = VideoType(type = googleMeetType, link = "")
                        event.location = if (hasPhysicalLocation) {
                            Location(
                                type = locationList,
                                videoType = listOf(videoType),
                                address = listOf(address)
                            )
                        } else {
                            Location(
                                type = locationList,
                                videoType = listOf(videoType),
                            )
                        }
                    } else if (!providerVideoLocationLink.isNullOrEmpty() && !providerVideoLocationLink.contentEquals(
                            googleString
                        )
                    ) {
                        val videoType = VideoType(type = googleMeetType, link = (providerVideoLocationLink ?: ""))
                        event.location = if (hasPhysicalLocation) {
                            Location(
                                type = locationList,
                                videoType = listOf(videoType),
                                address = listOf(address)
                            )
                        } else {
                            Location(type = locationList, videoType = listOf(videoType))
                        }
                    }
                }
                VideoMeetingType.ZOOM -> {
                    // The Zoom placeholder triggers a real meeting request. The link is then read
                    // again from state, because generateZoomMeetingLink may have replaced it. If
                    // the request did not change it, the link still equals the placeholder and no
                    // video location is added.
                    if (providerVideoLocationLink == zoomString) {
                        generateExternalVideoLink()
                    }
                    val providerVideoLocationLink = eventSummaryState.value.providerVideoLocationLink
                    if (!providerVideoLocationLink.isNullOrEmpty() && !providerVideoLocationLink.contentEquals(
                            zoomString
                        )
                    ) {
                        // Zoom gets two entries that share the meeting id: the host link marked
                        // PROVIDER and the invite link marked CONSUMER.
                        val videoType =
                            VideoType(
                                link = providerVideoLocationLink,
                                referrerType = "PROVIDER",
                                type = zoomMeetType,
                                id = eventSummaryState.value.videoLocationId ?: ""
                            )
                        val videoTypeSecondary =
                            VideoType(
                                link = eventSummaryState.value.consumerVideoLocationLink,
                                referrerType = "CONSUMER",
                                type = zoomMeetType,
                                id = eventSummaryState.value.videoLocationId ?: ""
                            )
                        event.location = if (hasPhysicalLocation) {
                            Location(
                                type = locationList,
                                videoType = listOf(videoType, videoTypeSecondary),
                                address = listOf(address)
                            )
                        } else {
                            Location(
                                type = locationList,
                                videoType = listOf(videoType, videoTypeSecondary),
                            )
                        }
                    }

                }
                VideoMeetingType.TELEPORT -> {
                    // If a Teleport request is in flight and no link has arrived yet, this waits
                    // three seconds once, then clears the flag whether or not the link came.
                    if(isVideoLinkRequested) {
                        if(eventSummaryState.value.providerVideoLocationLink.isNullOrEmpty()) {
                            delay(3000)
                        }
                        eventSummaryState.update {
                            it.copy(
                                isVideoLinkRequested = false
                            )
                        }
                    }

                    val providerVideoLocationLink = eventSummaryState.value.providerVideoLocationLink
                    if (!providerVideoLocationLink.isNullOrEmpty()) {
                        val videoType = VideoType(type = teleportMeetType, link = providerVideoLocationLink, id = eventSummaryState.value.videoLocationId ?: "")
                        event.location = if (hasPhysicalLocation) {
                            Location(
                                type = locationList,
                                videoType = listOf(videoType),
                                address = listOf(address)
                            )
                        } else {
                            Location(type = locationList, videoType = listOf(videoType))
                        }

                    }
                    // An address with no Teleport link still saves the address on its own.
                    if (hasPhysicalLocation && eventSummaryState.value.providerVideoLocationLink.isNullOrEmpty()) {
                        event.location = Location(
                            type = locationList,
                            address = listOf(address)
                        )
                    }

                }
                else -> {

                    if (hasPhysicalLocation) {
                        event.location = Location(
                            type = locationList,
                            address = listOf(address)
                        )
                    }

                }

            }
            // Applied after every branch: whenever an address exists and the provider link is null
            // or empty, the location becomes address-only and replaces any video entry set above.
            // The Google placeholder is not empty, so it is kept.
            if (hasPhysicalLocation && eventSummaryState.value.providerVideoLocationLink.isNullOrEmpty()) {
                event.location = Location(
                    type = locationList,
                    address = listOf(address)
                )
            }

            Log.i(TAG, "at the end of saveLocationMap")
        }

    }

    /**
     * Saves the off-hours and double-booking choices into the calendar setting, taking the other
     * parts from the stored data store values. The account id falls back to the stored merchant
     * when the preferences have none. On failure, the ExceptionInfo callback hides the loader.
     */
    fun updateCalendarSetting(offHoursBooking: Boolean?, doubleBooking: Boolean?) {
        val bindings = mapOf("offHoursBooking" to offHoursBooking.toString(), "doubleBooking" to doubleBooking.toString())
        val context = ExceptionInfo(EventExceptionTitles.CalendarSettingUpdateFailed, "EventSummaryUpdateCalendarSetting", bindings) { _ ->
            eventSummaryState.update { state -> state.copy(loaderVisibility = DisplayInfo(false, "")) }
        }
        viewModelScope.launch(exceptionHandler + context) {
            eventSummaryState.getAndUpdate { it.copy(loaderVisibility = DisplayInfo(true, "")) }
            val accountId = EventPluginPreferences.accountId ?: EventPluginSDK.getCalendarSettingDataStore()?.merchant
            val calendarId = EventPluginSDK.getCalendarSettingDataStore()?.id
            val response = CalendarResponse(
                id = calendarId,
                brand = EventPluginPreferences.brand,
                providerId = SEPreferences.userId,
                merchant = accountId,
                calendarSetting = EventWidgetHelper.getCalendarSetting(EventPluginSDK.getCalendarSettingDataStore()?.calendarSetting),
                viewSetting = EventWidgetHelper.getViewSetting(offHoursBooking, doubleBooking, EventPluginSDK.getCalendarSettingDataStore()?.viewSetting),
                metaData = EventWidgetHelper.getMetaData(EventPluginSDK.getCalendarSettingDataStore()?.metaData)
            )
            // isAccountUpdate is true only when the account id differs from one fixed value and
            // the access type is OWNER or ADMIN.
            val isSendingAllowedInVA = EventPluginPreferences.accountId != "SEN42" && (ContactAppPreferences.accessType == AccessType.OWNER || ContactAppPreferences.accessType == AccessType.ADMIN)
            calendarSettingRepository.saveCalendarSetting(calendarSettingRequest = response, isAccountUpdate = isSendingAllowedInVA)
            eventSummaryState.getAndUpdate { it.copy(loaderVisibility = DisplayInfo(false, "")) }
        }
    }

    /**
     * Disables the button, sends the create request and maps the result. Success sets
     * windowCloseState and shows a success toast, Conflict goes to handleConflictType, and Error
     * shows the failure toast. The final step always re-enables the button and hides the loader,
     * even after success.
     */
    private suspend fun createEventAfterChecks(
        event: Event,
        isConflictRequest: Boolean,
        byPassBooking: ByPassBookingType = ByPassBookingType.NONE
    ) {
        eventSummaryState.getAndUpdate { it.copy(createButton = eventSummaryState.value.createButton.copy(isEnabled = false)) }
        val isRecurringEvent = event.rRule.isNullOrEmpty().not()
        // isWorkingHours is the inverse of the SDK's off-hours flag. The conflict and bypass flags
        // pass through unchanged, so a retry from handleConflictBooking reaches the repository.
        val result = eventsRepository.createEvent(
            event = event,
            isRecurring = isRecurringEvent,
            isWorkingHours = !EventPluginSDK.getOffHours(),
            isDoubleBooking = EventPluginSDK.getDoubleBooking(),
            isConflictRequest = isConflictRequest,
            byPassBooking = byPassBooking
        )
        when (result) {
            is CreateEventResult.Success -> {
                eventSummaryState.getAndUpdate {
                    it.copy(
                        createButton = eventSummaryState.value.createButton.copy(isEnabled = false),
                        windowCloseState = true,
                        showToastState = DisplayInfo(
                            isVisible = true,
                            message = commonStringRepository.getString(R.string.event_widget_toast_event_create_successful)
                        )
                    )
                }
            }

            is CreateEventResult.Conflict -> handleConflictType(result.conflictType, result.details)
            is CreateEventResult.Error -> onEvent(EventSummaryEvent.ToastMessageVisibilityChanged(DisplayInfo(true, commonStringRepository.getString(R.string.event_widget_toast_event_create_fail))))
        }
        eventSummaryState.getAndUpdate {
            it.copy(
                createButton = eventSummaryState.value.createButton.copy(isEnabled = true),
                loaderVisibility = DisplayInfo(false, "")
            )
        }
    }

    /**
     * edit event, determine recurrence to follow the correct process
     */
    private suspend fun editEventAfterChecks(
        event: Event,
        recurringParentId: String,
        isAllFutureAppointmentsSelected: Boolean,
        conflictRequest: Boolean,
        byPassBooking: ByPassBookingType = ByPassBookingType.NONE
    ) {
        // Stores the all-future choice so that handleConflictBooking can retry with the same scope
        // after a conflict dialog.
        eventSummaryState.update {
            it.copy(
                createButton = eventSummaryState.value.createButton.copy(isEnabled = false),
                isAllFutureEventSelected = isAllFutureAppointmentsSelected,
            )
        }

        // The parent id is set only when this view model treats the event as recurring.
        if (isRecurring) {
            event.parent = recurringParentId
        }

        // isUpdateAll applies only when the payload has a rule, so a single event is never updated
        // as a series. isCrucialInfoChanged is computed at this point from the current state.
        val result = eventsRepository.editEvent(
            event = event,
            isRecurring = event.rRule.isNullOrEmpty().not(),
            isUpdateAll = if (event.rRule.isNullOrEmpty().not()) isAllFutureAppointmentsSelected else false,
            isWorkingHours = EventPluginSDK.getOffHours().not(),
            isDoubleBooking = EventPluginSDK.getDoubleBooking(),
            parentId = recurringParentId,
            editActionType = eventSummaryState.value.editActionType,
            isConflictRequest = conflictRequest,
            isCrucialInfoChanged = isEventCrucialDataChange(),
            byPassBooking = byPassBooking
        )
        when (result) {
            is CreateEventResult.Success -> {
                // A successful edit closes the window, resets the all-future choice and stores the
                // returned event id.
                eventSummaryState.update {
                    it.copy(
                        createButton = eventSummaryState.value.createButton.copy(isEnabled = false),
                        windowCloseState = true,
                        isAllFutureEventSelected = false,
                        eventId = result.event.id,
                        showToastState = DisplayInfo(
                            true,
                            commonStringRepository.getString(R.string.event_widget_toast_event_update_successful)
                        )
                    )
                }
            }

            is CreateEventResult.Conflict -> {
                handleConflictType(result.conflictType, result.details)
            }

            is CreateEventResult.Error -> {
                onEvent(
                    EventSummaryEvent.ToastMessageVisibilityChanged(
                        DisplayInfo(
                            true,
                            commonStringRepository.getString(R.string.event_widget_toast_event_update_fail)
                        )
                    )
                )
            }
        }

        // Runs after every outcome, so the button is re-enabled and the loader hidden even after a
        // success or a conflict dialog.
        eventSummaryState.update {
            it.copy(
                createButton = eventSummaryState.value.createButton.copy(isEnabled = true),
                loaderVisibility = DisplayInfo(false, "")
            )
        }
    }

    /**
     * Validates first and shows the loader with the update text only after that; invalid input
     * shows the validation toast and sends nothing. A failure in the coroutine hides the loader
     * and shows its message, with a fallback text when the message is empty.
     */
    fun editEvent(isAllFutureAppointments: Boolean, isConflictRequest: Boolean = false, byPassBooking: ByPassBookingType = ByPassBookingType.NONE) {
        // Set before validation, and cleared again when validation fails and no request is sent.
        isCreateOrEditClicked = true
        if (validateEvent() && validRecurringEvent()) {
            val text = commonStringRepository.getString(R.string.event_widget_loader_event_update_text)
            eventSummaryState.getAndUpdate { it.copy(loaderVisibility = DisplayInfo(true, text)) }
            val bindings = mapOf("isConflictRequest" to isConflictRequest.toString())
            val context = ExceptionInfo(EventExceptionTitles.EventModificationFailed, "EventUpdate", additionalInfo = bindings.mapValues { "${it.value}" }) { exception ->
                eventSummaryState.getAndUpdate {
                    it.copy(
                        loaderVisibility = DisplayInfo(false, ""),
                        showToastState = DisplayInfo(
                            isVisible = true,
                            message = commonStringRepository.getString(
                                R.string.event_widget_toast_exception_at_event_modification,
                                exception.ifEmpty { "Event Edit failed." })
                        )
                    )
                }
            }
            viewModelScope.launch(context = context) {
                val state = eventSummaryState.value
                val event = constructEventPayload(isConflictRequest = isConflictRequest)
                // The parent id comes from the loaded event and is an empty string when it has
                // none.
                val parentId = state.eventModelState.parent ?: ""
                saveLocationMap(event = event)
                Log.i(TAG, "after saveLocationMap")
                // A null provider link with no address sends the edit with no location. An
                // empty-string link is not null, so the location set by saveLocationMap is kept.
                if (eventSummaryState.value.providerVideoLocationLink == null && eventSummaryState.value.physicalLocationLink.isEmpty()) {
                    event.location = null
                }
                editEventAfterChecks(event, parentId, isAllFutureAppointments, isConflictRequest, byPassBooking)
            }
        } else {
            isCreateOrEditClicked = false
        }
    }

    /**
     * handle the conflict type from the response:
     * for recurring conflicts the conflicting dates are stored,
     * then the dialog matching the conflict type is shown
     */
    private fun handleConflictType(
        bookingConflictType: BookingConflictType,
        details: String?
    ) {
        // For recurring conflicts, the details string is parsed into the conflicting dates, and a
        // null detail is parsed as an empty string. constructEventPayload sends these dates as
        // exceptionDates when the user continues through handleConflictBooking. A conflict type
        // with no dialog mapping shows nothing.
        if (bookingConflictType == BookingConflictType.RECURRING) {
            val localDateTime =
                helperInstance.convertDateStringIntoLocalDates(details ?: "")
            eventSummaryState.update {
                it.copy(
                    conflictDates = localDateTime
                )
            }
        }

        val dialogType = DialogType.fromConflictType(bookingConflictType)
        if (dialogType != null) {
            showDialog(DialogState(dialogType = dialogType))
        }
    }

    /**
     * Only a non-null link with a meeting type other than NONE goes further, and of those only
     * ZOOM creates a meeting; the others just log.
     */
    private suspend fun generateExternalVideoLink() {
        val state = eventSummaryState.value
        if (state.providerVideoLocationLink != null
            && state.currentMeetingType != VideoMeetingType.NONE
        ) {
            if (state.currentMeetingType == VideoMeetingType.ZOOM) {
                generateZoomMeetingLink()
            } else {
                Log.d(TAG, "generateExternalVideoLink: Not Zoom")
            }

        } else {
            Log.d(TAG, "generateExternalVideoLink: None")
        }
    }

    private suspend fun generateZoomMeetingLink() {
        val state = eventSummaryState.value
        // A missing account id, brand or host ends the call without a request, leaving the
        // placeholder link in place.
        val accountId = EventPluginPreferences.accountId ?: return
        val brand = EventPluginPreferences.brand ?: return
        val hostInfo = state.host ?: return

        // Both ends are taken in EventPluginSDK.getTimeZone(), e.g. 10:00 to 11:30 gives 90 minutes;
        // any leftover seconds are dropped by toMinutes.
        val duration = Duration.between(
            state.startDateTime.atZone(EventPluginSDK.getTimeZone()),
            state.endDateTime.atZone(EventPluginSDK.getTimeZone())
        )
        // The start is sent in epoch milliseconds built from epoch seconds.
        val startTime = state.startDateTime.atZone(EventPluginSDK.getTimeZone())
            .toEpochSecond() * 1000
        val zoomMeetingRequest = ZoomMeetingRequest(
            startTime = startTime,
            staffId = hostInfo.id,
            timeZone = EventPluginSDK.getTimeZone().toString(),
            topic = state.eventTitle.text,
            duration = duration.toMinutes().toInt(),
            accountSettings = ZoomMeetingRequest.AccountSetting(accountId, brand)
        )

        Log.d(TAG, "generateZoomMeetingLink: Host Id ${hostInfo.name} ${hostInfo.id}")
        Log.d(TAG, "generateZoomMeetingLink: Start Time $startTime")
        Log.d(TAG, "generateZoomMeetingLink: Duration ${duration.toMinutes().toInt()}")
        Log.d(TAG, "generateZoomMeetingLink: Time Zone ${EventPluginSDK.getTimeZone()}")

        try {
            val zoomMeetingUrlResponse =
                videoIntegrationRepository.createZoomMeetingLink(zoomMeetingRequest)

            // A null response, a null status or a false status leaves the state unchanged. Only a
            // true status writes the meeting id, the host link and the invite link, and an absent
            // invite link becomes an empty string.
            if (zoomMeetingUrlResponse == null) return
            val status = zoomMeetingUrlResponse.status ?: return

            Log.d(
                TAG,
                "generateZoomMeetingLink: Meeting URL ${zoomMeetingUrlResponse.hostUrl}"
            )

            if (status) {
                eventSummaryState.update {
                    it.copy(
                        videoLocationId = zoomMeetingUrlResponse.meetingId.toString(),
                        providerVideoLocationLink = zoomMeetingUrlResponse.hostUrl,
                        consumerVideoLocationLink = zoomMeetingUrlResponse.inviteUrl ?: ""
                    )
                }
            }
        } catch (e: Exception) {
            // Errors are reported and swallowed, so saveLocationMap goes on with whatever link the
            // state holds.
            with(ExceptionHelper) { SentryHelper.handleEventWidgetExceptions(
                exception = e,
                classTag = TAG,
                exceptionInfo = ExceptionInfo(
                    EventExceptionTitles.ZoomLinkGenerationFailed, "AddVideoMeetingForEvent"
                )
            ) }
        }
    }

    /**
     * The refresh returns nothing that is read here, and its failures go to the exception handler
     * with the refresh title.
     */
    fun fetchActiveIntegrationInfo() {
        viewModelScope.launch(
            exceptionHandler + ExceptionInfo(
                EventExceptionTitles.RefreshActiveVideoMeetingIntegrationsFailed,
                "LoadActiveVideoMeetingIntegrations"
            )
        ) {
            videoIntegrationRepository.fetchActiveIntegratedMeetings()
        }
    }

    /**
     * construct the search input text from the two info lines
     */
    fun constructSearchInput(firstLineInfo: String, secondLineInfo: String): String {
        // Main St and Springfield give Main St, Springfield. An empty first line gives just the
        // second line, and two empty lines give NONE rather than an empty string.
        if (firstLineInfo.isEmpty() && secondLineInfo.isEmpty()) {
            return "NONE"
        }

        val stringBuilder: StringBuilder = StringBuilder()
        if (firstLineInfo.isNotEmpty()) {
            stringBuilder.append(firstLineInfo)
        }

        if (secondLineInfo.isNotEmpty()) {
            return if (firstLineInfo.isEmpty()) {
                stringBuilder.append(secondLineInfo).toString()
            } else {
                stringBuilder.append(", ").append(secondLineInfo).toString()
            }
        }

        return stringBuilder.toString()
    }

    /**
     * The working days arrive through the callback passed to WorkingHoursHelper, and each call
     * replaces providerWorkingDays.
     */
    fun getWorkingHoursForSelectedProvider(providerId: String) {
        viewModelScope.launch(
            exceptionHandler + ExceptionInfo(
                EventExceptionTitles.FetchWorkingHoursForProviderFailed,
                "LoadWorkingHoursForProvider",
                mapOf("providerId" to providerId, "isForEvent" to "true")
            )
        ) {
            helperInstance.getWorkingHours(
                workingHoursRepository = workingHoursRepository,
                providerKey = providerId
            ) { workingDays ->
                eventSummaryState.update {
                    it.copy(providerWorkingDays = workingDays)
                }
            }
        }
    }

    /**
     * Wraps both values in an AnalyticsEvent and hands it to AnalyticsHelper; validation, conflict
     * handling and recurring edits all report through it.
     */
    fun sendAnalytics(component: String, event: String) {
        val analyticsEvent = AnalyticsEvent(component = component, event = event)
        AnalyticsHelper.trackEvent(analyticsEvent)
    }

    /**
     * Returns the provider link when it is not null and the type is TELEPORT, ZOOM, GOOGLE or
     * NONE. Any other type, or a null link, gives an empty string. The Google and Zoom
     * placeholders are returned unchanged.
     */
    fun getVideoMeetingUrl(): String {
        return when {
            eventSummaryState.value.providerVideoLocationLink != null && eventSummaryState.value.currentMeetingType in listOf(
                VideoMeetingType.TELEPORT,
                VideoMeetingType.ZOOM,
                VideoMeetingType.GOOGLE
            ) -> {
                eventSummaryState.value.providerVideoLocationLink as String
            }

            eventSummaryState.value.providerVideoLocationLink != null && eventSummaryState.value.currentMeetingType == VideoMeetingType.NONE -> {
                eventSummaryState.value.providerVideoLocationLink as String
            }

            else -> {
                ""
            }
        }
    }

    fun updateEventStateAfterDateChange(
        preSelectedDate: LocalDate,
        selectedDate: LocalDate
    ) {
        // The start date is applied first so that updateRRule reads the new date from state.
        // Passing true makes updateRRule always shift the rule from preSelectedDate to that date.
        onEvent(EventSummaryEvent.StartDateChanged(selectedDate))
        updateRRule(
            rRule = RecurringHelperObject.orderRuleParams(eventSummaryState.value.recurringRule),
            updateRRuleAfterDateChange = true,
            preSelectedDate = preSelectedDate
        )
    }

    /**
     * Shifts the rule by the date change when it equals the saved rule or when the call follows a
     * date change. A different rule picked by the user is stored as given and clears
     * isRRuleChangedAfterDateChange. Both paths end in changeRRuleState.
     */
    fun updateRRule(
        rRule: String,
        preSelectedDate: LocalDate,
        updateRRuleAfterDateChange: Boolean = false,
    ) {
        var updatedRRule = rRule
        if (!(eventSummaryState.value.oldRecurringRule != updatedRRule && !updateRRuleAfterDateChange))
            updatedRRule = getUpdatedRuleBasedOnStartDate(rRule, preSelectedDate)
        else {
            isRRuleChangedAfterDateChange = false
        }
        changeRRuleState(updatedRRule)
    }

    /**
     * Rewrites the rule for the move from preSelectedDate to the current start date. When the
     * saved event has a rule and the start is back on its saved date, oldRecurringRule is reset to
     * the ordered saved rule, so both sides use the same parameter order. That reset goes through
     * onEvent and can recompute the button.
     */
    private fun getUpdatedRuleBasedOnStartDate(
        rRule: String,
        preSelectedDate: LocalDate
    ): String {
        val eventModel = eventSummaryState.value.eventModelState
        val updatedRRule = rRule.updateRRuleAsPerDateChange(
            oldDate = preSelectedDate,
            newDate = eventSummaryState.value.startDate
        )
        val oldRRule = eventModel.rRule
        if (oldRRule != null && !isEventDateChanged())
            onEvent(EventSummaryEvent.EventOldRule(RecurringHelperObject.orderRuleParams(oldRRule)))

        // Marks the change as date-driven whenever the saved event had a rule, so isRuleChanged
        // ignores it.
        if (eventModel.rRule.isNullOrEmpty().not())
            isRRuleChangedAfterDateChange = true

        return RecurringHelperObject.orderRuleParams(updatedRRule)
    }

    /**
     * Sets isRecurring for any non-blank rule but never clears it. Stores the ordered rule, its
     * action type and both display texts, which are computed from the current start date.
     */
    private fun changeRRuleState(rRule: String) {
        if (rRule.isNotBlank() && !isRecurring) {
            isRecurring = true
        }

        eventSummaryState.update {
            it.copy(
                recurringRule = RecurringHelperObject.orderRuleParams(rRule),
                editActionType = getEventRRuleActionType(rRule),
                recurringDisplayText = getDisplayRepeatStringFromRrule(rRule, uiState.value.startDate),
                endRepeatDisplayText = getDisplayEndRepeatStringFromRrule(rRule)
            )
        }

        if (!isCreateOrEditClicked)
            isEventChanged()
    }

    private fun isEventDateChanged(): Boolean {
        val eventModel = eventSummaryState.value.eventModelState
        val currentSelectedDate = eventSummaryState.value.startDate
        // The stored start time is turned into a date in EventPluginSDK.getTimeZone(), so the
        // comparison is in that zone, not the device zone.
        val eventDateFromTime =
            eventModel.startTime.getDateFromMillis(EventPluginSDK.getTimeZone())
        return currentSelectedDate != eventDateFromTime
    }

    /**
     * Clears the provider link. With no active integration the type falls back to NONE; otherwise
     * the current type is kept. The shared view model drops its selected video meeting as well.
     */
    fun removeEventVideoMeeting(noActiveVideoIntegration: Boolean) {
        eventSummaryState.update {
            it.copy(
                providerVideoLocationLink = null,
                currentMeetingType =
                if (noActiveVideoIntegration) (VideoMeetingType.NONE)
                else (null ?: it.currentMeetingType)
            )
        }

        checkEventStateAfterUpdate()
        appointmentSharedViewModel.removeSelectedVideoMeet()
    }

    /**
     * Sending a default PhysicalLocationInfo through onEvent resets the link list, and also clears
     * hasPhysicalLocation when its addresses are empty. The shared view model's address data and
     * its physical location entry are cleared to match.
     */
    fun removeEventPhysicalLocation() {
        onEvent(EventSummaryEvent.PhysicalMeetingLinkChanged(PhysicalLocationInfo()))
        with(appointmentSharedViewModel) {
            physicalLocationAddress = PhysicalLocationInfo()
            physicalLocationInfo = Address()
            locationTypeInfo.remove(LocationType.PHYSICAL_LOCATION)
        }
    }

    /**
     * When the service or staff changed, a real meeting type is kept and a new link is requested
     * for the given provider, while NONE sets the link to an empty string. Otherwise, a video type
     * stored in the shared location info is applied: with video enabled it resets the status and
     * requests a link, and without it only the type is set through onEvent.
     */
    private fun setVideoLocationDetails(
        sharedViewModel: AppointmentSharedViewModel,
        provider: String
    ) {

        if (sharedViewModel.isServiceOrStaffChanged) {
            val meetingType = eventSummaryState.value.currentMeetingType
            // The current type is passed with false. For any real type the link is then set to
            // null, so addVideoMeetingLink below starts from no link.
            sharedViewModel.updateVideoMeetingStatusAndLocationInfo(meetingType, false)
            eventSummaryState.update {
                it.copy(
                    currentMeetingType = if (meetingType != VideoMeetingType.NONE) meetingType else it.currentMeetingType,
                    providerVideoLocationLink = if (meetingType == VideoMeetingType.NONE) "" else null,
                    locationOrder = sharedViewModel.locationTypeInfo
                )
            }
            if (meetingType != VideoMeetingType.NONE) {
                addVideoMeetingLink(providerIds = emptyList(), hostId = provider)
            }
        } else {
            val videoMeetingType =
                sharedViewModel.locationTypeInfo[LocationType.VIDEO_LOCATION]
            if (videoMeetingType != null && sharedViewModel.videoMeetingStatus.isVideoMeetingEnabled) {
                sharedViewModel.videoMeetingStatus = (
                    VideoMeetingStatus(
                        videoMeetingType,
                        false
                    )
                )
                eventSummaryState.update {
                    it.copy(
                        currentMeetingType = (videoMeetingType),
                        locationOrder = sharedViewModel.locationTypeInfo
                    )
                }
                // Checked after the update, so a NONE type stored in the location info requests no
                // link.
                if (eventSummaryState.value.currentMeetingType != VideoMeetingType.NONE) {
                    addVideoMeetingLink(providerIds = emptyList(), hostId = provider)
                }
            } else if (sharedViewModel.locationTypeInfo[LocationType.VIDEO_LOCATION] != null) {
                onEvent(
                    EventSummaryEvent.VideoMeetingTypeChanged(
                        sharedViewModel.locationTypeInfo[LocationType.VIDEO_LOCATION]!!
                    )
                )
            }
        }
    }

    /**
     * Copies the physical location data from the shared view model only when it holds a physical
     * entry. The button is recomputed in either case, unless a create or edit is in progress.
     */
    fun setPhysicalLocationDetails() {
        val physicalLocation = appointmentSharedViewModel.locationTypeInfo[LocationType.PHYSICAL_LOCATION]
        if (physicalLocation != null) {
            hasPhysicalLocation = true
            physicalLocationInfo = appointmentSharedViewModel.physicalLocationInfo
            eventSummaryState.update {
                it.copy(
                    physicalLocationLink = getPhysicalLocationList(
                        appointmentSharedViewModel.physicalLocationAddress
                    ),
                    locationOrder = appointmentSharedViewModel.locationTypeInfo
                )
            }
        }
        checkEventStateAfterUpdate()
    }

    /**
     * Returns both address lines as a two-element list, even when one of them is empty. Only when
     * both are empty is the list empty, and that case also clears hasPhysicalLocation as a side
     * effect.
     */
    private fun getPhysicalLocationList(physicalLocation: PhysicalLocationInfo): List<String> {
        return when {
            physicalLocation.primaryAddress.isEmpty() && physicalLocation.secondaryAddress.isEmpty() -> {
                hasPhysicalLocation = false
                emptyList()
            }

            else -> {
                listOf(
                    physicalLocation.primaryAddress,
                    physicalLocation.secondaryAddress
                )
            }
        }
    }

    private fun checkEventStateAfterUpdate() {
        if (!isCreateOrEditClicked)
            isEventChanged()
    }

    /**
     * Continues after the user accepts a conflict by resending the same operation with
     * isConflictRequest true, so the payload includes the stored conflict dates as exception
     * dates. Edits reuse the stored all-future choice.
     */
    fun handleConflictBooking() {
        sendAnalytics("Event_Summary", "appwdgt_repdoublbook_continue")
        SentryHelper.addBreadcrumbWithCategory(
            if (isEdit)
                "event_isConflictBookingOccur_editEvent"
            else
                "event_isConflictBookingOccur_createEvent",
            SentryLevel.INFO
        )
        if (isEdit) {
            editEvent(eventSummaryState.value.isAllFutureEventSelected, true)
            return
        }
        createEvent(true)
    }

    /**
     * Runs a normal edit with the user's all-future or single-occurrence choice, without the
     * conflict flag.
     */
    fun editRecurringEvent(forAllFutureAppointments: Boolean) {
        SentryHelper.addBreadcrumbWithCategory("event_onCreateClick_dialog_selectedOption")
        sendAnalytics("Event_Widget", "UPDATE_RECURRING_FUTURE_EVENT")
        editEvent(forAllFutureAppointments)
    }

    private fun showDialog(dialogState: DialogState) {
        // tryEmit never suspends, and its result is ignored, so a dialog that finds the buffer
        // full is dropped.
        _dialogEvents.tryEmit(dialogState)
    }

    /** The repeat row holds a rule, so the event is saved as recurring. */
    fun isRecurringCheckboxChecked(): Boolean = eventSummaryState.value.recurringRule.isNotEmpty()

    /**
     * A new event's location order: the entries it already has keep their places, video stands
     * while a meeting type is chosen, and physical while an address is set.
     */
    fun calculateWhichLocationIsFirst(
        eventLocationTypeInfo: LinkedHashMap<LocationType, VideoMeetingType>,
        videoMeetingType: VideoMeetingType,
        physicalLocationInfo: Address
    ): LinkedHashMap<LocationType, VideoMeetingType> = LinkedHashMap(eventLocationTypeInfo).apply {
        // With an existing order of PHYSICAL and a ZOOM type, the result is PHYSICAL then VIDEO
        // with ZOOM. put on an existing key keeps its position and only replaces the value. An
        // empty address removes PHYSICAL, and putIfAbsent keeps the value of an existing entry.
        if (videoMeetingType == VideoMeetingType.NONE) remove(LocationType.VIDEO_LOCATION) else put(LocationType.VIDEO_LOCATION, videoMeetingType)
        if (physicalLocationInfo.addressLine1.isNullOrEmpty() && physicalLocationInfo.addressLine2.isNullOrEmpty()) remove(LocationType.PHYSICAL_LOCATION)
        else putIfAbsent(LocationType.PHYSICAL_LOCATION, VideoMeetingType.NONE)
    }

    /**
     * These three setters only write their error flag, without the button recompute that onEvent
     * performs.
     */
    fun setLinkError(isError: Boolean) = eventSummaryState.update { it.copy(linkError = isError) }

    fun setProviderLinkError(isError: Boolean) = eventSummaryState.update { it.copy(providerLinkError = isError) }

    fun setConsumerLinkError(isError: Boolean) = eventSummaryState.update { it.copy(consumerLinkError = isError) }

    /**
     * Reads the current value of the remote config state on each call, without starting a fetch.
     */
    fun shouldShowColorPalette(): Boolean {
        return remoteConfigManager.state.value.showColorPaletteForEvents
    }
}
