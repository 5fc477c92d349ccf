/*
 * Builds calendar events by hand, timed from the current moment in the app's zone, and maps them
 * with WidgetEventsMapper. It then checks how many rows come out, which ones they are and where
 * they sit. The mapper reads the widget settings and language preferences, so the Before method
 * initialises both for every test.
 */
package com.nordevio.container.widget

import android.app.Application
import com.nordevio.androidcommons.container.WidgetSettingJDO
import com.nordevio.androidcommons.preference.AppWidgetPreference
import com.nordevio.androidcommons.preference.LanguagePreference
import com.nordevio.calendarplugin.utils.TimeZoneHelper
import com.nordevio.calendarview.jdo.Event
import com.nordevio.calendarview.utils.EventType
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDateTime

/**
 * The home-screen widget's list is a header for each of the next seven days, each followed by
 * that day's events that the widget settings show.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WidgetEventsMapperTest {

    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun preferences() {
        AppWidgetPreference.init(context)
        LanguagePreference.init(context)
    }

    @Test
    fun aWeekOfDayHeadersCarriesTheShownEventsUnderTheirDay() {
        // With time off hidden, the time-off event built below must not produce a row.
        AppWidgetPreference.widgetSettings = WidgetSettingJDO(showtimeOff = false)
        // Starting an hour from now keeps every event in the future. tomorrow is taken from this
        // start, so it is always the date the next-day events fall on.
        val start = LocalDateTime.now(TimeZoneHelper.getAtZone()).plusHours(1)
        val tomorrow = start.toLocalDate().plusDays(1)
        val appointment = Event(id = "a1", startTime = start.plusDays(1), endTime = start.plusDays(1).plusHours(1),
            title = "Haircut", type = EventType.APPOINTMENT)
        val timeOff = Event(id = "t1", startTime = start.plusDays(1), endTime = start.plusDays(1).plusHours(2),
            title = "Lunch", type = EventType.TIMEOFF)
        // Nine days ahead lies past the seven day headers, so this event is left out.
        val outsideTheWeek = Event(id = "late", startTime = start.plusDays(9), endTime = start.plusDays(9).plusHours(1),
            type = EventType.APPOINTMENT)

        val rows = WidgetEventsMapper(context).mapToUiList(
            mapOf(tomorrow to listOf(appointment, timeOff), start.toLocalDate().plusDays(9) to listOf(outsideTheWeek))
        )

        // Eight rows are seven headers plus the appointment; the time-off event and the
        // out-of-week event add none.
        assertEquals(8, rows.size)
        assertEquals(7, rows.count { it.type == Header })
        assertEquals(listOf("a1"), rows.filter { it.type != Header }.map { it.eventId })
        // Header ids take the form "<HEADER>_<date>". The appointment must sit directly after
        // tomorrow's header, one index below it.
        assertEquals(rows.indexOfFirst { it.eventId == "${EventType.HEADER}_$tomorrow" } + 1, rows.indexOfFirst { it.eventId == "a1" })
    }
}
