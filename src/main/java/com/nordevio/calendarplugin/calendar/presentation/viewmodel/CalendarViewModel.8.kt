package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.preference.AndroidCommonPreference
import com.nordevio.calendarplugin.ViewMode
import com.nordevio.calendarplugin.calendar.domain.AgendaEventsMapper
import com.nordevio.calendarplugin.calendar.presentation.finite_scroll_view.PlaceholderEvents
import com.nordevio.calendarplugin.common.DateRange
import com.nordevio.calendarplugin.common.helper.CalendarHelper
import com.nordevio.calendarplugin.common.jdo.BookingStats
import com.nordevio.calendarplugin.common.rangeTo
import com.nordevio.calendarplugin.utils.captureMessageForCalendar
import com.nordevio.calendarplugin.utils.TimeZoneHelper
import com.nordevio.calendarview.jdo.Event
import com.nordevio.calendarview.utils.EventType
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent.get
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

class CalendarViewModel : ViewModel(), CalendarSharedStateManager {

    private val calendarHelper: CalendarHelper = get(CalendarHelper::class.java)
    private val agendaEventsMapper: AgendaEventsMapper = get(AgendaEventsMapper::class.java)

    override val placeholderEventsFlow: MutableSharedFlow<PlaceholderEvents> =
        MutableSharedFlow()

    private var fetchEventsJob: Job? = null

    private val fetchEventsTrigger: MutableStateFlow<FetchEventsData> =
        MutableStateFlow(FetchEventsData())

    private val fetchWorkingHoursTrigger: Channel<DateRange> =
        Channel(Channel.UNLIMITED)

    override var visibleViewMode: MutableLiveData<ViewMode> = MutableLiveData()

    override var agendaViewBookingStats: MutableLiveData<Pair<Boolean, BookingStats>> = MutableLiveData()

    override var dayViewBookingStats: MutableLiveData<Pair<Boolean, BookingStats>> = MutableLiveData()

    private var cacheEventsAvailableFromDate: LocalDate? = null
    private var cacheEventsAvailableUntilDate: LocalDate? = null
    private var selectedDateEventObserverJob: Job? = null

    fun getNextWeekAppointments() {
        // Extends the loaded window forward by two weeks. For example, if the window ends on the
        // 7th, the new days run from the 8th to the 21st. Placeholders cover only the added days.
        fetchEventsTrigger.value.endDate?.let { endDateValue ->
            val startDateOfNextWeek = endDateValue.plusDays(1)
            startDateOfNextWeek?.let { start ->
                val endDateOfNextWeek = start.plusDays(13).atStartOfDay(TimeZoneHelper.atZone)?.toLocalDate()

                fetchEventsTrigger.updateAndGet {
                    it.copy(endDate = endDateOfNextWeek)
                }
                viewModelScope.launch {
                    placeholderEventsFlow.emit(
                        PlaceholderEvents(
                            eventList = agendaEventsMapper
                                .createPlaceholders(
                                    start = start,
                                    end = endDateOfNextWeek!!
                                ),
                            position = PlaceholderEvents.Position.UPCOMING
                        )
                    )
                }
            }
        } ?: run {
            // Reached only when no end date has been set yet.
            SentryHelper.captureMessageForCalendar("ViewModel: Agenda next week event fetch issue", "calendar_view_model")
        }
    }

    fun fetchAndCacheEventsForDayView(
        startDate: LocalDate,
        endDate: LocalDate,
        providerKey: String? = selectedProvider,
        refreshCache: Boolean = false
    ) {
        // Without a provider nothing can be fetched, so the issue is logged and the call returns.
        if (providerKey == null) {
            SentryHelper.captureMessageForCalendar("ViewModel: Agenda event fetch issue due to provider", "calendar_view_model")
            return
        }
        // Only one fetch job is kept, so the previous one is cancelled before the new one is
        // stored.
        cancelEventFetchJob()
        fetchEventsJob = fetchEventsForDayView(
            startDate = startDate,
            endDate = endDate,
            providerKey = providerKey,
            refreshCache = refreshCache
        )
    }

    override fun cancelEventFetchJob() {
        fetchEventsJob?.cancel()
    }

    fun getPastWeekAppointments() {
        fetchEventsTrigger.value.startDate?.let { startDateValue ->
            val endDateOfPreviousWeek = startDateValue.minusDays(1)

            endDateOfPreviousWeek?.let { end ->
                val startDateOfPreviousWeek = end.minusDays(6)

                // This steps back from the day before the current start to the start of that week,
                // then one more week. The prepended span is therefore about two weeks.
                val startDateToFetch = calendarHelper.getStartDateOfWeek(startDateOfPreviousWeek).minusWeeks(1)
                fetchEventsTrigger.updateAndGet {
                    it.copy(startDate = startDateToFetch)
                }
                viewModelScope.launch {
                    placeholderEventsFlow.emit(
                        PlaceholderEvents(
                            eventList = agendaEventsMapper
                                .createPlaceholders(
                                    start = startDateToFetch!!,
                                    end = end
                                ),
                            position = PlaceholderEvents.Position.PAST
                        )
                    )
                }
            }
        } ?: run {
            SentryHelper.captureMessageForCalendar("ViewModel: Agenda previous week event fetch issue", "calendar_view_model")
        }
    }

    /**
     * Resets the booking stats to a loading state, cancels any coroutine which listens for the
     * cached events and starts observing the requested range again.
     */
    fun showProgressBasedOnFetchEvent(startDate: LocalDate, endDate: LocalDate, provider: String) {
        if (
            (cacheEventsAvailableFromDate == null || cacheEventsAvailableUntilDate == null) ||
            (startDate == cacheEventsAvailableFromDate && startDate.isAfter(
                cacheEventsAvailableFromDate
            )).not() &&
            (endDate == cacheEventsAvailableUntilDate && endDate.isBefore(
                cacheEventsAvailableUntilDate
            )).not()
        ) {
            // in a day view, keep the ongoing job when the selected date lies inside the cached range
            if (
                isAnyDayViewSelected &&
                cacheEventsAvailableFromDate != null &&
                cacheEventsAvailableUntilDate != null &&
                selectedDate!! >= cacheEventsAvailableFromDate && selectedDate!! <= cacheEventsAvailableUntilDate
            ) {
                return
            }
            // Only the children are cancelled; the job itself stays active.
            selectedDateEventObserverJob?.cancelChildren()
            if (isAgendaViewSelected) {
                // Posting false with empty stats marks the stats as loading until the cached
                // events arrive.
                agendaViewBookingStats.postValue(false to BookingStats())
            } else {
                dayViewBookingStats.postValue(false to BookingStats())
            }
            observerForSelectedEventChanges(
                startDate = startDate,
                endDate = endDate,
                provider = provider
            )
        }
    }

    fun calculateBookingStatsDate(
        events: List<Event>,
        date: LocalDate = selectedDate ?: LocalDate.now(TimeZoneHelper.atZone)
    ) {
        // A null preference does not return early, so stats are still computed unless the flag is
        // explicitly false.
        if (AndroidCommonPreference.showIncomeStats == false) return
        if (isAgendaViewSelected) {
            // Agenda stats always cover the seven days from the start of the week containing the
            // date.
            val startDate = calendarHelper.getStartDateOfWeek(date = date)
            val endDate = startDate.plusDays(6)
            agendaViewBookingStats.postValue(
                true to calculateAppointmentCountBasedOnDate(
                    startDate = startDate,
                    endDate = endDate,
                    eventList = events
                )
            )
        }
    }

    fun calculateAppointmentCountBasedOnDate(
        startDate: LocalDate,
        endDate: LocalDate,
        eventList: List<Event>
    ): BookingStats {
        val bookingStats = BookingStats()
        fun Event.isWithinRange() = (startDate.rangeTo(endDate).contains(startTime.toLocalDate()))
        // Multi-day events appear once per day, so only the "Day_1" segment is counted; this way
        // each booking adds to the count and the totals once.
        eventList.filter {
            (it.type == EventType.APPOINTMENT || it.type == EventType.SESSION) && it.isWithinRange() && (!it.isMultiDayEvent() || it.id.contains(
                "Day_1"
            ))
        }.toList().also { appointmentList ->
            bookingStats.appointmentCount = appointmentList.count()
        }.forEach {
            // The current time is cut to whole minutes, and only events that ended before it count
            // as confirmed. Anything still running or upcoming counts as projected.
            if (LocalDateTime.now(TimeZoneHelper.atZone).withSecond(0).withNano(0) > (it.endTime.atZone(
                    TimeZoneHelper.atZone
                ).toLocalDateTime())
            ) {
                // A session earns its cost for each attendee, and a null attendee count adds
                // nothing. For example, a session costing 20 with 3 attendees adds 60, while an
                // appointment adds its cost once.
                bookingStats.confirmedPayment =
                    (bookingStats.confirmedPayment ?: 0.0) + it.cost * (if (it.type != EventType.APPOINTMENT) (it.classAttendee
                        ?: 0) else 1)
            } else {
                bookingStats.projectedPayment =
                    (bookingStats.projectedPayment ?: 0.0) + it.cost * (if (it.type != EventType.APPOINTMENT) (it.classAttendee
                        ?: 0) else 1)
            }
        }
        return bookingStats
    }

    fun getWorkingHoursForDateRange(startDate: LocalDate, endDate: LocalDate) {
        // Padding widens the range on both sides. For example, in the two-day view, days 10–11
        // become 8–13. The one-day view and any other mode send no request.
        val padding = when (visibleViewMode.value) {
            ViewMode.ONE_DAY_VIEW -> {
                return
            }
            ViewMode.TWO_DAY_VIEW -> 2L
            ViewMode.THREE_DAY_VIEW -> 4L
            ViewMode.WORK_WEEK_VIEW -> 8L
            else -> {
                return
            }
        }
        // The channel is unlimited, so the send never suspends and no range is dropped.
        viewModelScope.launch {
            val paddedStartDate = startDate.minusDays(padding)
            val paddedEndDate = endDate.plusDays(padding)
            fetchWorkingHoursTrigger.send(paddedStartDate..paddedEndDate)
        }
    }
}
