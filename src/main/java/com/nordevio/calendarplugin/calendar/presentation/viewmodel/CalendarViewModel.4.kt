package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.work.WorkInfo
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androiddesignsystem.models.CommonSnackbarData
import com.nordevio.calendarplugin.ViewMode
import com.nordevio.calendarplugin.calendar.domain.AgendaEventsMapper
import com.nordevio.calendarplugin.calendar.domain.model.CalendarData
import com.nordevio.calendarplugin.calendar.presentation.ExternalCalendarVisibility
import com.nordevio.calendarplugin.calendar.presentation.finite_scroll_view.PlaceholderEvents
import com.nordevio.calendarplugin.calendar.presentation.mapper.CalendarEventFactory
import com.nordevio.calendarplugin.calendar.presentation.viewmodel.state.EventNavigationDestination
import com.nordevio.calendarplugin.common.jdo.Contact
import com.nordevio.calendarplugin.common.jdo.Resource
import com.nordevio.calendarplugin.common.rangeTo
import com.nordevio.calendarplugin.utils.captureMessageForCalendar
import com.nordevio.calendarview.jdo.Event
import com.nordevio.calendarview.jdo.WorkingHour
import io.sentry.SentryLevel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

class CalendarViewModel : ViewModel(), CalendarSharedStateManager {

    private val agendaEventsMapper: AgendaEventsMapper
    private val eventFactory: CalendarEventFactory

    var todayDate: LocalDate

    var timeZoneMutableLiveData: MutableLiveData<String>

    ////////CALENDAR START DATE LIVEDATA
    var visibleViewMode: MutableLiveData<ViewMode>
    var weekViewFirstDate: MutableLiveData<LocalDate>
    var dayStartTime: MutableLiveData<Int>
    var selectedHour: LocalTime
    ///// RETRY FAILED FLAG
    var retryFailedFlag: MutableLiveData<Boolean>
    ////////SELECTED STAFF LIVEDATA
    val selectedStaffContact: MutableLiveData<Contact>

    var scrollToSelectedate: Boolean = false
    val loggedUser: MutableLiveData<Contact>

    // Available Staff list
    val availableStaffList: MutableLiveData<List<Contact>>

    val notifyWeekStartDayChanged: MutableLiveData<Boolean>
    //work hours
    val workingDaysLiveData: MutableLiveData<String>
    val goToCurrentTimeForToday: MutableLiveData<Boolean>

    // Appointment Rescheduled flag
    val rescheduleEvent: SharedFlow<Unit>
    //handling placeholder for placing appointments
    val placeholderEvents: SharedFlow<PlaceholderEvents>

    //////////// CIRCULAR LOADER /////////////////
    val circularLoaderState: StateFlow<Boolean>

    val navigationEvent: SharedFlow<EventNavigationDestination>

    ////////////CALENDAR SNACKBAR DATA/////////////////
    val snackbarState: StateFlow<CommonSnackbarData>

    private val fetchEventsTrigger: MutableStateFlow<FetchEventsData>

    val externalCalendarVisibility: StateFlow<ExternalCalendarVisibility>

    val loggedInUserId: String
        get() {
            // Read from the session on every access, so a change of user is picked up without
            // rebuilding the view model.
            return SessionAppPreferences.userId
        }

    var datePickerVisibility = false

    var scrolledToCurrentTimeLine = false

    /**
     * Prepare all events
     */
    val events: StateFlow<List<Event>>

    val workingHours: StateFlow<Map<LocalDate, List<WorkingHour>>>

    /**
     * Prepare the agenda events of the fetched date range
     */
    private fun prepareEvents(
        calendarData: CalendarData,
        showGoogleCalendar: Boolean,
        showOutlookCalendar: Boolean,
        showAllSchedules: Boolean,
    ): List<Event> {
        // Read from the shared state at call time, so a provider change applies on the next
        // preparation.
        val selectedProvider = (sharedState.value).selectedProvider
        val scheduleEvents = calendarData.events
            .asSequence()
            .filter { event ->
                val eventSource = event.source?.lowercase()

                // Order matters: OFFHOURS entries are dropped first, even when their source is
                // GOOGLE or OFFICE365. Sources are compared in lowercase, and a null source falls
                // through to the start/end time check.
                when {
                    // Filter out OFFHOURS
                    event.type == "OFFHOURS" -> false
                    // Handle GOOGLE calendar events
                    eventSource == "GOOGLE".lowercase() ->
                        showGoogleCalendar || showAllSchedules

                    // Handle OFFICE365 calendar events
                    eventSource == "OFFICE365".lowercase() ->
                        showOutlookCalendar || showAllSchedules

                    // Other events need a start or an end time
                    else -> event.startTime != 0L || event.endTime != 0L
                }
            }.toList()

        // Both branches sort the same way. The mismatch check below only reports and never removes
        // an event.
        val providerFilteredEvents = if (showAllSchedules || selectedProvider == null
            || selectedProvider == "all_staff"
        ) {
            // Don't check providers when showing all schedules or staff
            scheduleEvents.sortedBy { it.startTime }
        } else {
            // If we found events that belong to other providers only, track this data issue
            val mismatchedEvents = scheduleEvents.filter { event ->
                val providerIds = event.provider
                // Events with a null or empty provider list are never counted as mismatched.
                !providerIds.isNullOrEmpty() && !providerIds.contains(selectedProvider)
            }

            // At most one message per call, and only the first mismatched event is described in
            // detail.
            if (mismatchedEvents.isNotEmpty()) {
                val firstEvent = mismatchedEvents.first()
                SentryHelper.captureMessageForCalendar(
                    "Events fetched for different staff in schedule view",
                    level = SentryLevel.WARNING,
                    loggerName = "get_calendar_data_use_case",
                    extra = mapOf(
                        "selectedProvider" to selectedProvider,
                        "mismatchCount" to mismatchedEvents.size.toString(),
                        "totalEvents" to scheduleEvents.size.toString(),
                        "firstEventId" to firstEvent.id,
                        "firstEventProviders" to (firstEvent.provider?.joinToString(",") ?: ""),
                        "firstEventType" to (firstEvent.type ?: "unknown"),
                        "firstEventStartTime" to firstEvent.startTime.toString(),
                        "firstEventSource" to (firstEvent.source ?: "unknown")
                    )
                )
            }

            scheduleEvents.sortedBy { it.startTime }
        }

        // Map events to CalendarEvents using the factory
        val eventsDto = providerFilteredEvents.flatMap {
            // Only the first service id picks the meeting type. An id with no match in the lookup
            // gives a null meeting type.
            val meetingType = it.service?.firstOrNull()?.let { serviceId ->
                calendarData.meetingTypesById[serviceId]
            }

            // Provider and consumer ids with no match in contactsById are silently dropped rather
            // than failing.
            eventFactory.createFrom(
                event = it,
                meetingType = meetingType,
                provider = it.provider.orEmpty()
                    .mapNotNull { providerId -> calendarData.contactsById[providerId] },
                consumers = it.consumer.orEmpty()
                    .mapNotNull { consumerId -> calendarData.contactsById[consumerId] }
            )
        }

        val timeOffsDto = calendarData.timeOffs.flatMap {
            // A time off whose userId has no matching contact is passed a null contact.
            eventFactory.createFrom(it, calendarData.contactsById[it.userId])
        }

        // The date range comes from the trigger's current value when this runs, not from the
        // calendar data itself.
        val (_, startDate, endDate) = fetchEventsTrigger.value

        // If either bound is null, the result is empty even when events were fetched.
        return if (startDate != null && endDate != null) {
            // Each entry is keyed by its start date only, so an event that crosses midnight is
            // grouped under its first day.
            val eventsByDate = (eventsDto + timeOffsDto)
                .groupBy { it.startTime.toLocalDate() }

            agendaEventsMapper.prepareAgendaEvents(
                events = eventsByDate,
                dates = rangeTo(
                    startDate,
                    endDate
                )
            )
        } else emptyList()
    }

    val dayViewEventMutableLiveData: MutableLiveData<Resource<Map<LocalDate, List<Event>>>?>

    var eventMap: HashMap<LocalDate, List<Event>>

    enum class FetchStatus {
        SUCCESS,
        FAILED,
        FETCHING
    }

    var scheduleViewCounter = 0
    val scheduleViewEventsFetchStatus: StateFlow<FetchStatus>
    val dayViewprogressBar: StateFlow<Boolean>

    val scheduleViewprogressBar: StateFlow<Boolean>
    private fun List<WorkInfo>.isWorkRequestFailed(): Boolean {
        // An empty list means there is no work yet, which is treated as not failed. BLOCKED counts
        // as a failure.
        if (isEmpty()) return false
        return any { it.state == WorkInfo.State.FAILED || it.state == WorkInfo.State.BLOCKED }
    }

    private fun List<WorkInfo>.isWorkRequestRunning(): Boolean {
        if (isEmpty()) return false
        // Only RUNNING counts, so ENQUEUED work is reported as not running.
        return any { it.state == WorkInfo.State.RUNNING }
    }

    ////////////////// SYNC INFO CHANGE///////////
    val syncInfoStatus: StateFlow<SyncInfo>

    var showMessage: MutableLiveData<String>
    var scheduleViewDateChange: MutableLiveData<LocalDate>
    var dayViewDateChange: MutableLiveData<LocalDate>

    //////////////// SYNC ROUTINE BLOCKS ///////////////////////
    var syncLogJob: Job? = null
        /**
         * Can be reassigned only from inside this class.
         */
        private set

}
