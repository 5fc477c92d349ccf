/*
 * Checks how MultiDayEventFactory.addDateInfoTo cuts an event into one event per date it touches.
 * The factory is built from CalendarEventResources of the test application and an
 * EventTimeFormatter. One case spans three dates; the other ends exactly at midnight and stays
 * whole.
 */
package com.nordevio.calendarplugin.calendar.presentation.mapper

import com.nordevio.calendarview.jdo.Event
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDateTime

/** The day and week views draw an event that spans dates as one slice per date. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MultiDayEventFactoryTest {

    private val factory = MultiDayEventFactory(CalendarEventResources.create(RuntimeEnvironment.getApplication()), EventTimeFormatter())

    @Test
    fun anEventOverThreeDatesIsCutAtMidnightIntoNumberedSlices() {
        val start = LocalDateTime.of(2024, 3, 4, 22, 0)
        val end = LocalDateTime.of(2024, 3, 6, 2, 0)

        // The start and end go in both inside the event and as separate arguments, with equal
        // values here.
        val slices = factory.addDateInfoTo(Event(id = "e1", startTime = start, endTime = end, title = "Retreat"), start, end)

        // Each slice id is the event id, _Day_ and a 1-based index. From 22:00 on the first date
        // to 02:00 two dates later touches three dates, so there are three ids.
        assertEquals(listOf("e1_Day_1", "e1_Day_2", "e1_Day_3"), slices.map { it.id })
        assertEquals(listOf(start, start.toLocalDate().plusDays(1).atStartOfDay(), end.toLocalDate().atStartOfDay()), slices.map { it.startTime })
        // Every slice but the last ends at 23:59 of its date, not at the next midnight; the last
        // keeps the real 02:00 end.
        assertEquals(listOf(start.toLocalDate().atTime(23, 59), start.toLocalDate().plusDays(1).atTime(23, 59), end), slices.map { it.endTime })
        // Only the middle slice covers a whole date, so only it is all-day; the first starts at
        // 22:00 and the last ends at 02:00.
        assertEquals(listOf(false, true, false), slices.map { it.isAllDayEvent })
        assertEquals(true, slices.all { it.isMultiDayEvent })
    }

    @Test
    fun anEventEndingAtMidnightStaysOneSliceOnItsDate() {
        val start = LocalDateTime.of(2024, 3, 4, 10, 0)
        val end = LocalDateTime.of(2024, 3, 5, 0, 0)

        val slices = factory.addDateInfoTo(Event(id = "e2", startTime = start, endTime = end), start, end)

        // An end at 00:00 adds no time on the next date, so the id keeps no suffix and the event
        // is not flagged multi-day.
        assertEquals(listOf("e2"), slices.map { it.id })
        assertEquals(false, slices.single().isMultiDayEvent)
    }
}
