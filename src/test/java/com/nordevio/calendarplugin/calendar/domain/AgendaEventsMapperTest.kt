/*
 * Checks the rows that prepareAgendaEvents builds from a date-to-events map and a date range,
 * comparing row ids or row types in order. The first test fixes its dates, so its expected list is
 * exact. The second takes the current time in TimeZoneHelper's zone, because the time-line row it
 * checks belongs to today.
 */
package com.nordevio.calendarplugin.calendar.domain

import com.nordevio.calendarplugin.common.DateRange
import com.nordevio.calendarplugin.utils.TimeZoneHelper
import com.nordevio.calendarview.jdo.Event
import com.nordevio.calendarview.utils.EventType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

/** The calendar's schedule view: the rows it lists for a range of dates. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AgendaEventsMapperTest {

    private val mapper = AgendaEventsMapper()

    @Test
    fun eachDateListsAHeaderItsEventsAllDayFirstByNameOrAnEmptyRowThenPadding() {
        val monday = LocalDate.of(2024, 3, 4)
        val tuesday = monday.plusDays(1)
        val timed = Event(id = "timed", startTime = monday.atTime(9, 0), endTime = monday.atTime(10, 0), title = "Haircut")
        val allDayB = Event(id = "b", startTime = monday.atStartOfDay(), endTime = monday.atTime(23, 59), title = "Beta", isAllDayEvent = true)
        // The expected a-before-b order matches titles compared without case; a case-sensitive
        // compare would put Beta first, since B is 66 and a is 97.
        val allDayA = Event(id = "a", startTime = monday.atStartOfDay(), endTime = monday.atTime(23, 59), title = "alpha", isAllDayEvent = true)

        // The range spans two dates but the map has events for only the first, so the second date
        // must still get its own header, empty row and padding.
        val rows = mapper.prepareAgendaEvents(mapOf(monday to listOf(timed, allDayB, allDayA)), DateRange(monday, tuesday))

        // Header, empty and padding rows are ids of their type joined to the ISO date, while event
        // rows keep the event's own id. The timed event was listed first, yet it follows both
        // all-day events.
        assertEquals(
            listOf("HEADER_2024-03-04", "a", "b", "timed", "PADDINGVIEW_2024-03-04", "HEADER_2024-03-05", "EMPTY_2024-03-05", "PADDINGVIEW_2024-03-05"),
            rows.map { it.id }
        )
    }

    @Test
    fun todayWithEventsGetsTheCurrentTimeLineBeforeTheFirstRowNotYetOver() {
        // Taken in TimeZoneHelper's zone so that "today" agrees with that zone; a date from the
        // device zone could differ near midnight.
        val now = LocalDateTime.now(TimeZoneHelper.getAtZone())
        val today = now.toLocalDate()
        // A zero-length event at the day's start has already ended at any later moment, so the
        // time line is expected after it and before the padding.
        val past = Event(id = "past", startTime = today.atStartOfDay(), endTime = today.atStartOfDay(), title = "Early")

        val rows = mapper.prepareAgendaEvents(mapOf(today to listOf(past)), DateRange(today, today))

        assertEquals(listOf(EventType.HEADER, EventType.EVENT, EventType.TIMELINE, EventType.PADDINGVIEW), rows.map { it.type })
    }
}
