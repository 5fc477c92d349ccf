package com.obmelin.setmore.util

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar

/** The month grid's span that sizes the calendar's month pager; the booking's time slots built from the server's hours. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CreateNewUtilityTest {

    private fun span(month: Int, year: Int) = CreateNewUtility().getDaysCountOfMonth(Calendar.getInstance(), month, year)

    @Test
    fun monthGridRunsFromTheMondayBeforeToTheSundayAfter() {
        // February 2021 starts on a Monday and ends on a Sunday: four whole weeks.
        assertEquals(27, span(Calendar.FEBRUARY, 2021))
        // September 2021, Wednesday to Thursday: from Monday 30 August to Sunday 3 October.
        assertEquals(34, span(Calendar.SEPTEMBER, 2021))
        // August 2021 starts on a Sunday: from Monday 26 July to Sunday 5 September.
        assertEquals(41, span(Calendar.AUGUST, 2021))
    }

    @Test
    fun serverHoursBecomeTwelveHourSlotsOfTheServiceLength() {
        // The server gives each opening as hours.minutes; a slot runs for the service's duration.
        val slots = CreateNewUtility().constructAvailableTimeSlot(arrayListOf<Any>(9.3, 12.45, 23.3), 30, "03/15/2021")
        assertEquals(listOf("9:30 AM" to "10:00 AM", "12:45 PM" to "1:15 PM", "11:30 PM" to "12:00 AM"),
            slots.map { it["starttime"] to it["endtime"] })
    }
}
