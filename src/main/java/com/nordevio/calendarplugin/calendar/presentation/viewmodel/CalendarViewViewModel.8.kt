package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.calendarplugin.calendar.domain.use_case.CalendarViewCases
import com.nordevio.calendarplugin.common.rangeTo
import com.nordevio.calendarplugin.utils.StringRepository
import com.nordevio.calendarplugin.utils.TimeZoneHelper.atZone
import com.nordevio.calendarview.jdo.DateAvailability
import com.nordevio.calendarview.jdo.Event
import com.nordevio.calendarview.jdo.WorkingHour
import com.nordevio.schedulingengine.api.jdo.ViewSetting
import com.nordevio.workinghours_module.data.jdo.breaks.Break
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import java.util.Comparator
import java.util.Locale

/**
 * Holds calendar screen state: per-weekday working and break hours, day-view events, reschedule
 * messages and scroll requests. calendarViewCases and viewSetting must be assigned before use.
 */
class CalendarViewViewModel(
    internal val stringRepository: StringRepository
) : ViewModel() {

    //working hours -start
    private var mondayWorkingHours: Pair<Int, Int>? = null
    private var tuesdayWorkingHours: Pair<Int, Int>? = null
    private var wednesWorkingHours: Pair<Int, Int>? = null
    private var thursdayWorkingHours: Pair<Int, Int>? = null
    private var fridayWorkingHours: Pair<Int, Int>? = null
    private var saturdayWorkingHours: Pair<Int, Int>? = null
    private var sundayWorkingHours: Pair<Int, Int>? = null

    /**
     * Builds one availability entry per date from startDate to endDate inclusive and posts the
     * whole map. If startDate is after endDate, an empty map is posted.
     */
    fun getWorkinghoursFortheDate(startDate: LocalDate, endDate: LocalDate) {
        var resultStartDate = startDate.atStartOfDay(atZone).toLocalDate()
        val resultEndDate = endDate.atStartOfDay(atZone).toLocalDate()

        val workingHoursMap = mapOf(
            DayOfWeek.MONDAY to Pair(mondayWorkingHours, mondayBreakHours),
            DayOfWeek.TUESDAY to Pair(tuesdayWorkingHours, tuesdayBreakHours),
            DayOfWeek.WEDNESDAY to Pair(wednesWorkingHours, wednesdayBreakHours),
            DayOfWeek.THURSDAY to Pair(thursdayWorkingHours, thursdayBreakHours),
            DayOfWeek.FRIDAY to Pair(fridayWorkingHours, fridayBreakHours),
            DayOfWeek.SATURDAY to Pair(saturdayWorkingHours, saturdayBreakHours),
            DayOfWeek.SUNDAY to Pair(sundayWorkingHours, sundayBreakHours)
        )
        val workingHourListforDate = HashMap<LocalDate, DateAvailability>()

        while (!resultStartDate.isAfter(resultEndDate)) {
            val dayOfWeek = resultStartDate.dayOfWeek
            val workingHourList = mutableListOf<WorkingHour>()
            // A weekday with no working hours set still gets an entry, with an empty list, so
            // every date in the range has a key.
            workingHoursMap[dayOfWeek]?.let {
                val workingHour = it.first
                val breakHours = it.second
                workingHour?.let {
                    workingHourList.addAll(
                        calendarViewCases.setBreaksWithWorkingHoursCase(
                            workingHour,
                            breakHours
                        )
                    )
                }
            }
            workingHourListforDate[resultStartDate] =
                DateAvailability(workingHourList, false)
            resultStartDate = resultStartDate.plusDays(1)
        }
        // postValue lets this run off the main thread, and each call replaces the previous map.
        workingHoursLiveData.postValue(workingHourListforDate)
    }
    //working hours -end

    // Day view events - start
    private fun fetchEventsForDayView(
        startDate: LocalDate,
        endDate: LocalDate,
        providerKey: String
    ): Job {
        return viewModelScope.launch(eventFetchExceptionHandler) {
            calendarViewCases.getCalendarData(startDate, endDate, listOf(providerKey))
                .map { it.mapCalendarData(this@CalendarViewViewModel) }.collectLatest {
                    collectCalendarEvents(startDate, endDate, it)

                }
        }
    }

    // method to sort
    internal fun sortDayViewEventList(
        list: List<Event>,
        startDate: LocalDate,
        endTDate: LocalDate
    ): Map<LocalDate, List<Event>> {
        // Events are keyed only by their start date, so an event crossing midnight is listed under
        // its first day. Events whose start date is not produced by rangeTo are dropped.
        val groupedEvents = list.groupBy { it.startTime.toLocalDate() }
        return buildMap<LocalDate, List<Event>> {
            // Each date from rangeTo gets an entry, an empty list when it has no events.
            for (date in startDate.rangeTo(endTDate)) {
                val mutableListOfEvent = groupedEvents[date]
                val eventList = mutableListOfEvent?.let {
                    val allDayEventList = mutableListOf<Event>()
                    val notAllDayEventList = mutableListOf<Event>()
                    it.onEach { event ->
                        if (event.isAllDayEvent)
                            allDayEventList.add(event)
                        else
                            notAllDayEventList.add(event)
                    }
                    // All-day events come first, ordered by start time. Timed events follow in the
                    // order they were received.
                    allDayEventList.sortedWith(allDayEventComparator)
                        .plus(notAllDayEventList)
                } ?: listOf()

                put(date, eventList)
            }
        }
    }

    private fun getParticipantsForEvents(
        event: com.nordevio.schedulingengine.models.Event,
        contacts: Map<String, com.nordevio.contactmodule.domain.model.contact.Contact>
    ): String {
        return calendarViewCases.getParticipantsForEventsCase(event, contacts)
    }
    // Day view events - end

    //-------------------------------------------------------------------

    fun resetRetryElements() {
        retryFailedFlag.postValue(false)
        scheduleViewCounter = 1
    }

    fun scrolledToToday() {
        _scrollToToday.postValue(Pair(true, Unit))
    }

    fun scrollToToday() {
        _scrollToToday.postValue(Pair(false, Unit))
    }

    suspend fun rescheduleEvent(
        event: Event,
        eventId: String,
        isEventUpdated: () -> Unit,
        enableOffHours: () -> Unit,
        enableDoubleBooking: () -> Unit
    ) {
        // first() suspends until a setting is emitted and then uses only that snapshot.
        val calendarSetting = calendarViewCases.fetchCalendarSettingDetailsCase().first()
        val editEvent = calendarViewCases.getEventByIdCase(eventId = eventId)
        editEvent?.apply {
            setStartDateTime(getDateTimeInZulu(event.startTime.atZone(atZone).toLocalDateTime()))
            setEndDateTime(getDateTimeInZulu(event.endTime.atZone(atZone).toLocalDateTime()))
        }
        // When the event can't be found, the callback still runs so the caller is not left
        // waiting.
        if (editEvent == null) {
            isEventUpdated()
            return
        }

        val editedEventData = calendarViewCases.editEventCase(
            editEvent,
            isRecurringEvent = false,
            isHomeLocationSupported = false,
            isOffHoursAllowed = calendarSetting?.viewSetting?.offHoursBooking?.not() ?: true,
            isDoubleBookingAllowed = calendarSetting?.viewSetting?.doubleBooking ?: false,
            parsedText = "",
            actionType = "EVENT_UPDATE"
        )

        // Any result other than these three strings shows the generic cannot-reschedule message.
        if (editedEventData.first == "success") {
            showMessage.postValue(
                "Moved to ".plus(
                    DateTimeFormatter.ofPattern(
                        "EEEE, d eee",
                        Locale.ENGLISH
                    ).format(
                        event.startTime.atZone(atZone)
                    )
                )
                    .plus(" at ").plus(
                        DateTimeFormatter.ofPattern(
                            "h:mm a",
                            Locale.ENGLISH
                        ).format(
                            event.startTime.atZone(atZone)
                        )
                    )
            )
        } else if (editedEventData.first == "OffHours") {
            enableOffHours()
        } else if (editedEventData.first == "DoubleBooking") {
            enableDoubleBooking()
        } else {
            showMessage.postValue(
                stringRepository.getString(com.nordevio.calendarplugin.R.string.calendar_toast_you_cant_reschedule_event)
            )
        }
        // Runs after every outcome of the edit, including the off-hours and double-booking
        // prompts.
        isEventUpdated()
    }

//-------------------------------------------------------------------

    internal lateinit var viewSetting: ViewSetting

    private val _scrollToToday = MutableLiveData<Pair<Boolean, Unit>>()

    private val workingHoursLiveData = MutableLiveData<HashMap<LocalDate, DateAvailability>>()

    private var retryFailedFlag = MutableLiveData<Boolean>()

    // All-day events of a date are ordered by their start time
    private val allDayEventComparator: Comparator<Event> = compareBy { it.startTime }

    private var scheduleViewCounter = 0

    /**
     * Exceptions thrown by the event fetch stop here and do not reach the default uncaught
     * handler.
     */
    private val eventFetchExceptionHandler = CoroutineExceptionHandler { _, _ -> }

    @Suppress("LateinitUsage")
    internal lateinit var calendarViewCases: CalendarViewCases

    private var showMessage = MutableLiveData<String>()

    // Set of break hours for each day of the week
    private var mondayBreakHours: List<Break> = emptyList()

    private var tuesdayBreakHours: List<Break> = emptyList()

    private var wednesdayBreakHours: List<Break> = emptyList()

    private var thursdayBreakHours: List<Break> = emptyList()

    private var fridayBreakHours: List<Break> = emptyList()

    private var saturdayBreakHours: List<Break> = emptyList()

    private var sundayBreakHours: List<Break> = emptyList()

}
