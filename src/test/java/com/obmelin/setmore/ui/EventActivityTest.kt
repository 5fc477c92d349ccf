package com.obmelin.setmore.ui

import android.app.Application
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** An event's duration: split into hours and minutes and written as the event screen shows it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventActivityTest {

    @Test
    fun durationIsSplitAndWrittenInHoursAndMinutes() {
        val event = Robolectric.buildActivity(EventActivity::class.java).get()
        val tenOClock = 1_600_000_000_000L
        assertArrayEquals(arrayOf(1, 30, 90), event.getDurationParts(tenOClock, tenOClock + 90 * 60_000L + 59_000L))

        assertEquals("45 mins", event.formatDuration(45))
        assertEquals("1 hr 1 min", event.formatDuration(61))
        assertEquals("2 hrs 5 mins", event.formatDuration(125))
    }
}
