/*
 * Turns a request for a set of provider ids into a stream of the coming week's calendar entries,
 * grouped by start date, for the widget. fetchNewData pushes the ids into a replaying trigger.
 * events then restarts getEvents for each new set, which loads the data, drops entries that have
 * already ended, builds events and time-offs, and groups them by date.
 */
package com.nordevio.container.widget

import com.nordevio.calendarplugin.calendar.domain.model.CalendarData
import com.nordevio.calendarplugin.calendar.domain.use_case.GetCalendarDataUseCase
import com.nordevio.calendarplugin.calendar.presentation.mapper.CalendarEventFactory
import com.nordevio.calendarplugin.utils.TimeZoneHelper
import com.nordevio.calendarview.jdo.Event
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

@OptIn(ExperimentalCoroutinesApi::class)
@Singleton
class WidgetRepository @Inject constructor(
    private val getCalendarData: GetCalendarDataUseCase,
    private val eventFactory: CalendarEventFactory
) {

    /**
     * Replays the last id list to each new collector of events. The extra buffer slot lets tryEmit
     * in fetchNewData succeed without suspending.
     */
    private val fetchNewDataTrigger = MutableSharedFlow<List<String>>(1, 1)

    /**
     * transformLatest cancels the collection for the previous id list as soon as a new list
     * arrives, so only the newest request keeps emitting.
     */
    val events = fetchNewDataTrigger.transformLatest { providerIds ->
        emitAll(getEvents(providerIds))
    }

    /**
     * Recomputed on every read, so each use reflects the current time in the helper's zone.
     */
    private val dateRangeStart: LocalDateTime
        get() {
            return LocalDateTime.now(TimeZoneHelper.getAtZone())
        }


    private val timeRangeStartInMillis: Long
        get() = dateRangeStart.atZone(TimeZoneHelper.getAtZone())
            .toInstant()
            .toEpochMilli()


    /**
     * The window runs from today to six days later, e.g. Monday through Sunday. The cutoff is read
     * again on each emission, so an entry ending at 9:30 is dropped from a 10:00 emission.
     */
    private fun getEvents(providerIds: List<String>): Flow<Map<LocalDate, List<Event>>> =
        getCalendarData(
            providerKeys = providerIds,
            startDate = dateRangeStart.toLocalDate(),
            endDate = dateRangeStart.plusDays(6).toLocalDate(),
            fetchTimeOffs = false
        ).map { data ->
            (createEvents(data, timeRangeStartInMillis)
                    + createTimeOffs(data, timeRangeStartInMillis)
                    ).groupBy { it.startTime.toLocalDate() }
        }

    private fun createEvents(
        data: CalendarData,
        timeRangeStart: Long
    ) = data.events
        .filter { it.endTime > timeRangeStart }
        .flatMap {
            // Only the first service id picks the schedule type. Provider and consumer ids with no
            // matching contact are skipped by mapNotNull.
            eventFactory.createFrom(
                event = it,
                scheduleType = it.service?.firstOrNull()?.let { id -> data.meetingTypesById[id] },
                staff = it.provider.orEmpty().mapNotNull { id -> data.contactsById[id] },
                customers = it.consumer.orEmpty().mapNotNull { id ->
                    data.contactsById[id]
                }
            )
        }


    private fun createTimeOffs(
        data: CalendarData,
        timeRangeStart: Long
    ) = data.timeOffs
        .filter { it.endTimeInMilli > timeRangeStart }
        .flatMap { eventFactory.createFrom(it, host = data.contactsById[it.userId]) }

    fun fetchNewData(providerIds: List<String>) {
        // The result of tryEmit is not checked, so a rejected emit leaves events unchanged.
        fetchNewDataTrigger.tryEmit(providerIds)
    }
}
