package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.calendarplugin.R
import com.nordevio.calendarplugin.calendar.domain.use_case.CalendarViewCases
import com.nordevio.calendarplugin.common.rangeTo
import com.nordevio.calendarplugin.utils.StringRepository
import com.nordevio.calendarplugin.utils.TimeZoneHelper
import com.nordevio.calendarview.jdo.Event
import com.nordevio.schedulingengine.api.data.CreateEventResult
import com.nordevio.schedulingengine.api.jdo.ViewSetting
import com.nordevio.schedulingengine.enums.ByPassBookingType
import com.nordevio.schedulingengine.externalcalendar.data.ExternalCalendarRepository
import com.nordevio.schedulingengine.repository.EventsRepository
import java.util.Comparator
import java.util.Locale
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

class CalendarViewModel(
    private val stringRepository: StringRepository,
    private val eventsRepository: EventsRepository,
    private val externalCalendarRepository: ExternalCalendarRepository,
    private val calendarViewCases: CalendarViewCases
) : ViewModel(), CalendarSharedStateManager {

    var viewSetting: ViewSetting? = null


    private lateinit var retryFailedFlag: MutableLiveData<Boolean>

    private lateinit var rescheduleEvent: SharedFlow<Unit>

    private var scheduleViewCounter: Int = 0
    private lateinit var coroutineExceptionHandler: CoroutineExceptionHandler
    private lateinit var eventFetchExceptionHandler: CoroutineExceptionHandler

    /**
     * This is comparator that provides ordering for all-day events list for above week header.
     * Currently they are being ordered one after another by their colors.
     */
    private val allDayEventComparator = object : Comparator<Event> {
        // Null events and events without a custom colour count as red 0. Only the red component is
        // compared, so events with equal red stay in their input order because sortedWith is
        // stable.
        override fun compare(o1: Event?, o2: Event?): Int {
            val value1 = o1?.customColor?.red ?: 0
            val value2 = o2?.customColor?.red ?: 0
            return value1.compareTo(value2)
        }
    }


    /**
     * Fetch events for given provider key.
     * The single provider key is passed to the use case wrapped in a list.
     * */
    private fun fetchEventsForDayView(
        startDate: LocalDate,
        endDate: LocalDate,
        providerKey: String,
        refreshCache: Boolean
    ): Job {
        // eventFetchExceptionHandler is lateinit and must be assigned before this runs, or access
        // throws UninitializedPropertyAccessException.
        return viewModelScope.launch(eventFetchExceptionHandler) {
            // catch handles failures from the use case flow and from map only; an exception thrown
            // while collecting reaches eventFetchExceptionHandler instead.
            calendarViewCases
                .getCalendarData(
                    userClickedDate = startDate,
                    endDate = endDate,
                    providerKeys = listOf(providerKey),
                    forceRefresh = refreshCache
                )
                .onStart { onStartFetchingDayView() }
                .map { it.mapDayViewEvents(this@CalendarViewModel) }
                .catch { onCatchDayView(it) }
                .onCompletion { onCompletionDayView(it) }
                .collectLatest {
                    // collectLatest cancels this call if a newer emission arrives before it
                    // finishes.
                    collectDayViewEvents(it, startDate, endDate)
                }
        }
    }

    /**
     * This returns list of events sorted in such a way, all-day events are on top with
     * ordering handled by [allDayEventComparator].
     */
    fun sortDayViewEventList(
        list: List<Event>,
        startDate: LocalDate,
        endTDate: LocalDate
    ): Map<LocalDate, List<Event>> {
        val groupedListByDates = mutableMapOf<LocalDate, MutableList<Event>>()

        // Events are keyed by their start date only, so an event spanning several days appears
        // only under its first day.
        list.forEach { singleEvent ->
            val key = singleEvent.startTime.toLocalDate()
            val collection = groupedListByDates.getOrPut(
                key = key
            ) { mutableListOf() }
            collection.add(singleEvent)
        }

        val mappedSortedList = mutableMapOf<LocalDate, List<Event>>()
        // Every date in the range gets an entry, empty when it has no events; events dated outside
        // the range are dropped.
        for (date in (startDate..endTDate)) {
            val dailyEvents = groupedListByDates[date]
            dailyEvents?.let {
                // partition keeps the input order within each half, so timed events stay in their
                // original order after the all-day ones. For example, timed A, all-day B (red 200)
                // and all-day C (red 10) become [C, B, A].
                val (allDayEvents, otherEvents) = it.partition { event -> event.isAllDayEvent }
                val sortedAllDayEvents = allDayEvents.sortedWith(allDayEventComparator)
                val combinedList = sortedAllDayEvents + otherEvents
                mappedSortedList[date] = combinedList
            } ?: run { mappedSortedList[date] = listOf() }
        }

        return mappedSortedList
    }

    fun resetRetryElements() {
        retryFailedFlag.postValue(false)
        scheduleViewCounter = 1
    }


    fun rescheduleEvent(newEvent: Event, eventId: String, byPassBooking: ByPassBookingType = ByPassBookingType.NONE) {
        viewModelScope.launch{
            val currentUserEvent = calendarViewCases.fetchCalendarSettingDetailsCase().firstOrNull()
            val actualEvent = calendarViewCases.getEventByIdCase(eventId)
            // If either lookup gives null, nothing is posted, but the completion handler still
            // runs.
            if (currentUserEvent == null || actualEvent == null)
                return@launch

            val updatedEvent = updateEventTime(actualEvent, newEvent)
            val responseEvent =
                calendarViewCases.editEventCase(updatedEvent,
                    false,
                    false,
                    !(currentUserEvent.viewSetting?.offHoursBooking ?: false),
                    currentUserEvent.viewSetting?.doubleBooking ?: false,
                    "",
                    "EVENT_UPDATE",byPassBooking)
            showMessage.postValue(
                if (responseEvent is CreateEventResult.Success) {
                    getRescheduleMessage(
                        newEvent.startTime
                    )
                } else {
                    stringRepository.getString(R.string.calendar_toast_you_cant_reschedule_event)
                }

            )
        }.invokeOnCompletion {
            viewModelScope.launch {
                onRescheduleCompleted()
            }
        }
    }

    /**
     * Mutates actualEvent in place and returns the same instance.
     */
    private fun updateEventTime(
        actualEvent: com.nordevio.schedulingengine.models.Event,
        newEvent: Event
    ): com.nordevio.schedulingengine.models.Event {
        val startDateTime = newEvent.startTime.atZone(TimeZoneHelper.atZone).toLocalDateTime()
        actualEvent.startDateTime = getDateTimeInZulu(startDateTime)
        val endDateTime = newEvent.endTime.atZone(TimeZoneHelper.atZone).toLocalDateTime()
        actualEvent.endDateTime = getDateTimeInZulu(endDateTime)
        return actualEvent
    }

    private fun getRescheduleMessage(
        startDateTime: LocalDateTime
    ): String {
        // Locale.ENGLISH keeps day names and the AM/PM marker the same whatever the device locale.
        val dateFormatter = DateTimeFormatter.ofPattern("EEEE, d eee", Locale.ENGLISH)
        val timeFormatter = DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH)
        val listOfTexts = listOf(
            stringRepository.getString(R.string.calendar_commons_move_to),
            dateFormatter.format(startDateTime),
            stringRepository.getString(R.string.calendar_commons_at),
            timeFormatter.format(startDateTime),
        )

        // The four parts are joined with single spaces, the time part reading like "3:05 PM".
        return listOfTexts.joinToString(separator = " ")
    }

    fun registerUserIdForOfflineSync(contactId: String) {
        eventsRepository.registerProviderKeyForOfflineSync(contactId)
    }

    fun fetchExternalDataForStaff(contactId: String) {
        viewModelScope.launch(coroutineExceptionHandler) {
            externalCalendarRepository.fetchExternalCalendars(contactId = contactId)
        }
    }
}
