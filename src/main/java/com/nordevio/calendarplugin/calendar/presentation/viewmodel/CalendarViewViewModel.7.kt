package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.preference.AndroidCommonPreference
import com.nordevio.calendarplugin.calendar.domain.AgendaEventsMapper
import com.nordevio.calendarplugin.calendar.presentation.finite_scroll_view.PlaceholderEvents
import com.nordevio.calendarplugin.common.rangeTo
import com.nordevio.calendarplugin.common.helper.Helper
import com.nordevio.calendarplugin.common.jdo.BookingStats
import com.nordevio.calendarplugin.utils.TimeZoneHelper
import com.nordevio.calendarplugin.utils.captureMessageForCalendar
import com.nordevio.calendarview.jdo.Event
import com.nordevio.calendarview.utils.CalendarLog
import com.nordevio.calendarview.utils.EventType
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

class CalendarViewViewModel(
) : ViewModel() {

    private val fetchEventsTrigger = MutableStateFlow(FetchEventsData())
    var selectedDate: MutableLiveData<LocalDate> = MutableLiveData(LocalDate.now(TimeZoneHelper.atZone))
    var selectedProvider = MutableLiveData<String?>()
    private val weekStartDay = MutableLiveData(DayOfWeek.SUNDAY.value)
    val placeholderEventsFlow: MutableSharedFlow<PlaceholderEvents> = MutableSharedFlow()
    private val agendaEventsMapper: AgendaEventsMapper = AgendaEventsMapper()


    val _fetchingEventsStatus = MutableLiveData<Boolean>()
    private var _dayViewShowProgessBar = MutableLiveData<Boolean?>(false)
    private var dayViewBookingStats = MutableLiveData<Pair<Boolean, BookingStats>>()

    private var observeredCurrentDate: Boolean? = null

    // day-view fetch in flight, cancelled when a new one starts
    private var request: Job? = null

    private var isEventIsInFetchingStateForDayView = false
    private var selectedDateEventObserverJob: Job? = null

    private var agendaViewBookingStats = MutableLiveData<Pair<Boolean, BookingStats>>()

    private var cacheEventsAvailableFromDate: LocalDate? = null
    private var cacheEventsAvailableUntilDate: LocalDate? = null

    /**
     * Extends the agenda range forward by 14 days: an end date of Jan 7 gives a new range of Jan 8
     * to Jan 21. Placeholders cover only the added days.
     */
    fun getNextWeekAppointments() {
        // A missing end date is logged and nothing is extended or emitted.
        val previousEndDate = fetchEventsTrigger.value.endDate?.plusDays(1L)
            ?: run { SentryHelper.captureMessageForCalendar("ViewModel: Agenda next week event fetch issue", "calendar_view_model"); return }
        val nextEndDate =
            previousEndDate.plusDays(13L)
                .atStartOfDay(TimeZoneHelper.atZone).toLocalDate()
        // Only the end date changes; the start date stays as it was.
        fetchEventsTrigger.update { prevData -> prevData.copy(endDate = nextEndDate) }
        viewModelScope.launch {
            placeholderEventsFlow.emit(
                PlaceholderEvents(
                    agendaEventsMapper.createPlaceholders(previousEndDate, nextEndDate),
                    PlaceholderEvents.Position.UPCOMING
                )
            )
        }
    }

    fun fetchAndCacheEventsForDayView(
        startDate: LocalDate,
        endDate: LocalDate,
        providerKey: String? = selectedProvider.value,
    ) {
        val provider = providerKey ?: run {
            SentryHelper.captureMessageForCalendar("ViewModel: Agenda event fetch issue due to provider", "calendar_view_model")
            return
        }

        // cleaning from previous requests
        request?.cancelChildren()
        // The earlier day-view fetch is cancelled before the new one is stored, so only the latest
        // request stays referenced here.
        request?.cancel()

        request = fetchEventsForDayView(startDate, endDate, provider)
    }

    /**
     * Extends the agenda range backwards. The new start is aligned with getStartDateOfWeek and
     * then moved one more week back. Placeholders run from the new start to the day before the old
     * start.
     */
    fun getPastWeekAppointments() {
        val nextStartDate = fetchEventsTrigger.value.startDate?.minusDays(1L)
            ?: run { SentryHelper.captureMessageForCalendar("ViewModel: Agenda previous week event fetch issue", "calendar_view_model"); return }
        // weekStartDay defaults to Sunday, so the alignment uses Sunday unless the value is
        // changed.
        val previousStartDate =
            Helper().getStartDateOfWeek(nextStartDate.minusDays(6L), weekStartDay.value)
                .minusWeeks(1L)

        fetchEventsTrigger.update { prevData -> prevData.copy(startDate = previousStartDate) }
        viewModelScope.launch {
            placeholderEventsFlow.emit(
                PlaceholderEvents(
                    agendaEventsMapper.createPlaceholders(previousStartDate, nextStartDate),
                    PlaceholderEvents.Position.PAST
                )
            )
        }
    }

    fun showProgressBasedOnFetchEvent(
        startDate: LocalDate,
        endDate: LocalDate,
        provider: String
    ) {

        if (cacheEventsAvailableFromDate != null && cacheEventsAvailableUntilDate != null
            && ((startDate == cacheEventsAvailableFromDate && startDate.isAfter(
                cacheEventsAvailableFromDate!!
            ))
                    || (endDate == cacheEventsAvailableUntilDate && endDate.isBefore(
                cacheEventsAvailableUntilDate!!
            )))
        ) {
            CalendarLog.errorLog(
                "hLoader",
                "show progress else  $startDate   $endDate   $cacheEventsAvailableFromDate   $cacheEventsAvailableUntilDate  $provider"
            )
            _fetchingEventsStatus.postValue(false)
            _dayViewShowProgessBar.postValue(false)

        } else {
            // nothing to do when a day view is shown and the selected date is already cached
            if (!(isAnyDayViewSelected() && (cacheEventsAvailableFromDate != null && cacheEventsAvailableUntilDate != null
                        && this.selectedDate.value!! >= cacheEventsAvailableFromDate
                        && this.selectedDate.value!! <= cacheEventsAvailableUntilDate))
            ) {

                // Children of the previous observer are cancelled before a new observation starts
                // for this range.
                selectedDateEventObserverJob?.cancelChildren()
                CalendarLog.errorLog(
                    "hLoader",
                    "show progress if  $startDate   $endDate   $cacheEventsAvailableFromDate   $cacheEventsAvailableUntilDate  $provider"
                )

                if (isAgendaViewSelected()) {
                    // The false flag with empty BookingStats marks the stats as not ready.
                    // calculateBookingStatsDate posts true with the computed values.
                    _fetchingEventsStatus.postValue(true)
                    agendaViewBookingStats.postValue(Pair(false, BookingStats()))
                } else {
                    _dayViewShowProgessBar.postValue(true)
                    dayViewBookingStats.postValue(Pair(false, BookingStats()))
                    // This flag records that a day-view fetch is pending, alongside the progress
                    // bar.
                    isEventIsInFetchingStateForDayView = true
                }

                // This is reset before observing so the observer sees the current date as not yet
                // handled for this fetch.
                observeredCurrentDate = false
                observerForSelectedEventChanges(startDate, endDate, provider)
            }
        }


    }

    fun calculateBookingStatsDate(
        events: List<Event>,
        date: LocalDate = this.selectedDate.value ?: LocalDate.now(TimeZoneHelper.atZone)
    ) {
        // Stats are computed only when income stats are enabled and the agenda view is shown.
        // Otherwise nothing is posted.
        if (AndroidCommonPreference.showIncomeStats && isAgendaViewSelected()) {
            val startDate =
                Helper().getStartDateOfWeek(date, weekStartDay.value)
            // The window is seven days starting at the week start for the given date.
            val endDate = startDate.plusDays(6)

            // calculate booking stats
            agendaViewBookingStats.postValue(
                Pair(
                    true,
                    calculateAppointmentCountBasedOnDate(startDate, endDate, events)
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

        val tempList = ArrayList<Event>()
        for (event in eventList) {

            // event should be an appointment or session and its date should be in our range
            if (!(event.type == EventType.APPOINTMENT || event.type == EventType.SESSION) || !((startDate.rangeTo(
                    endDate
                )).contains(event.startTime.toLocalDate()))
            ) continue
            // a multi-day event is counted once, via the part whose id contains "Day_1"
            if (event.isMultiDayEvent && !event.id.contains("Day_1")) continue
            tempList.add(event)

        }
        val appointmentList = tempList.toList()

        // count of appointments in range
        bookingStats.appointmentCount = appointmentList.size

        // Current time is truncated to the minute. An event ending at or after that minute counts
        // as projected, and an earlier end counts as confirmed.
        for (event in appointmentList) {

            // if session has ended -> consider it in confirmed payment else in projected payment
            if ((LocalDateTime.now(TimeZoneHelper.atZone).withSecond(0).withNano(0)
                    .compareTo(
                        event.endTime.atZone(TimeZoneHelper.atZone).toLocalDateTime()
                    )) <= 0
            ) {

                // An appointment adds its cost once. A session adds cost times attendees, for
                // example 20.0 × 3 = 60.0. A null attendee count adds 0. An unset total starts
                // from 0.0.
                bookingStats.projectedPayment =
                    (bookingStats.projectedPayment ?: 0.0) + (event.cost)
                    .times(if (event.type == EventType.APPOINTMENT) 1 else (event.classAttendee ?: 0))

            } else {
                bookingStats.confirmedPayment =
                    (bookingStats.confirmedPayment ?: 0.0) + ((event.cost)
                        .times((if (event.type == EventType.APPOINTMENT) 1 else (event.classAttendee ?: 0))))

            }
        }
        return bookingStats
    }

}
