package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.nordevio.calendarplugin.ViewMode
import com.nordevio.calendarplugin.calendar.domain.AgendaEventsMapper
import com.nordevio.calendarplugin.calendar.domain.model.CalendarData
import com.nordevio.calendarplugin.calendar.presentation.ExternalCalendarVisibility
import com.nordevio.calendarplugin.calendar.presentation.finite_scroll_view.PlaceholderEvents
import com.nordevio.calendarplugin.calendar.presentation.mapper.CalendarEventFactory
import com.nordevio.calendarplugin.common.jdo.Contact
import com.nordevio.calendarplugin.common.jdo.Resource
import com.nordevio.calendarplugin.common.rangeTo
import com.nordevio.calendarview.jdo.DateAvailability
import com.nordevio.calendarview.jdo.Event
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.schedulingcommons.repository.SchedulingCommonsRepository
import com.nordevio.schedulingengine.externalcalendar.data.ExternalCalendarRepository
import com.nordevio.schedulingengine.repository.CalendarSettingRepository
import com.nordevio.schedulingengine.repository.EventsRepository
import com.nordevio.schedulingengine.repository.StaffOrderRepository
import com.nordevio.workinghours_module.data.api.repo.ITimeOffExceptionsRepository
import com.nordevio.workinghours_module.data.api.repo.WorkingHoursRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

class CalendarViewViewModel : ViewModel() {
    var scrolledToCurrentTimeLine = false
    var datePickerVisibility = false

    /**
     * These repositories must be assigned before any use, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var calendarSettingRepository: CalendarSettingRepository
    lateinit var eventsRepository: EventsRepository
    lateinit var meetingTypeRepository: SchedulingCommonsRepository
    lateinit var contactRepository: IContactRepository
    lateinit var workingHoursRepository: WorkingHoursRepository
    lateinit var timeOffRespository: ITimeOffExceptionsRepository
    lateinit var staffOrderRepository: StaffOrderRepository
    lateinit var externalCalendarRepository: ExternalCalendarRepository

    var mondayWorkingHours: Pair<Int, Int>? = null
    var tuesdayWorkingHours: Pair<Int, Int>? = null
    var wednesWorkingHours: Pair<Int, Int>? = null

    private val agendaEventsMapper: AgendaEventsMapper = AgendaEventsMapper()
    private val eventFactory: CalendarEventFactory

    var todayDate: LocalDate = LocalDate.now()

    private val _scrollToToday = MutableLiveData<Pair<Boolean, Unit>>()
    val scrollToToday: LiveData<Pair<Boolean, Unit>>
        get() = _scrollToToday

    val loggedInUserId: String

    val selectedStaffContact: MutableLiveData<Contact>

    var selectedHour: LocalTime

    var scrollToSelectedate = false

    private val fetchEventsTrigger: MutableStateFlow<FetchEventsData>

    // Filters the calendar data by source and turns it into the agenda event list
    // for the date range of the current fetch request.
    private fun prepareEvents(calendarData: CalendarData,
                      showGoogleCalendar: Boolean,
                      showOutlookCalendar: Boolean,
                      showAllSchedules: Boolean): List<Event> {

        // Drops OFFHOURS entries. Source is matched case-insensitively: Google and Office365
        // events show only when their toggle or showAllSchedules is on. Any other source,
        // including null, is kept unless both start and end are 0.
        val bookedEvents = calendarData.events
            .filterNot { it.type == "OFFHOURS" }
            .filter { event ->
                when (event.source?.lowercase()) {
                    "GOOGLE".lowercase() -> showGoogleCalendar || showAllSchedules
                    "OFFICE365".lowercase() -> showOutlookCalendar || showAllSchedules
                    else -> event.startTime != 0L || event.endTime != 0L
                }
            }
            .sortedBy { it.startTime }
            .flatMap { event ->
                val serviceId = event.service?.firstOrNull()
                // Only the first service id is used; an unknown id gives a null schedule type.
                val scheduleType = serviceId?.let { calendarData.meetingTypesById[it] }
                // Ids with no matching contact are dropped rather than failing the event.
                val providers =
                    event.provider.orEmpty().mapNotNull { calendarData.contactsById[it] }
                val consumers =
                    event.consumer.orEmpty().mapNotNull { calendarData.contactsById[it] }
                eventFactory.createFrom(event, scheduleType, providers, consumers)
            }

        // Time offs skip the source filter and the sort. Because they are appended after booked
        // events, they come last within each day.
        val timeOffsEvents = calendarData.timeOffs.flatMap { timeOff ->
            eventFactory.createFrom(timeOff, calendarData.contactsById[timeOff.userId])
        }

        // Reads the trigger's current value at call time. If either startDate or endDate is null,
        // the result is an empty list.
        val events =
            fetchEventsTrigger.value.let {
                it.startDate?.let { startDate ->
                    it.endDate?.let { endDate ->
                        (bookedEvents + timeOffsEvents).groupBy {
                            // Events are grouped by their start date only, so an event that
                            // crosses midnight is grouped under its first day.
                            it.startTime.toLocalDate()
                        }.let { groupedEvents ->
                            agendaEventsMapper.prepareAgendaEvents(
                                groupedEvents,
                                startDate..endDate
                            )
                        }
                    }
                }
            } ?: emptyList()

        return events
    }

    val loggedUser = MutableLiveData<Contact>()

    var drawerState: MutableLiveData<Boolean>

    val availableStaffList = MutableLiveData<List<Contact>>()

    val weekStartDay = MutableLiveData<Int>()
    val notifyWeekStartDayChanged = MutableLiveData<Boolean>()
    val workingDaysLiveData = MutableLiveData<String>()
    val goToCurrentTimeForToday = MutableLiveData<Boolean>()

    var timeZoneMutableLiveData: MutableLiveData<String>
    val placeholderEvents: SharedFlow<PlaceholderEvents>

    var visibleViewMode: MutableLiveData<ViewMode>
    var eventMap: HashMap<LocalDate, List<Event>>

    var selectedProvider: MutableLiveData<String>

    var selectedDate: MutableLiveData<LocalDate>
    var weekViewFirstDate: MutableLiveData<LocalDate>
    var dayStartTime: MutableLiveData<Int>

    val externalCalendarVisibility: StateFlow<ExternalCalendarVisibility>
    val events: StateFlow<List<Event>>
    var retryFailedFlag: MutableLiveData<Boolean>

    val workingHoursLiveData = MutableLiveData<HashMap<LocalDate, DateAvailability>>()

    val dayViewEventMutableLiveData = MutableLiveData<Resource<Map<LocalDate, List<Event>>>>()

}
