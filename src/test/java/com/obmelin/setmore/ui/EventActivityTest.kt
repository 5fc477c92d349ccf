/*
 * Covers EventActivity in three ways. First, the pure duration helpers, run on an activity that is
 * built but never set up. Second, a new event started for a chosen date, and third, a stored event
 * opened by its key. The last two run under the ui ApplicationContext, overriding the class-level
 * Application. They poll the main looper in 25 ms steps, up to 400 times, because the provider and
 * the stored event arrive asynchronously. buildEventParams gets true for the new event and false
 * for the stored one. The flag lands in "isSlotCheck", and only the stored event's parameters
 * carry an "id".
 */
package com.obmelin.setmore.ui

import android.app.Application
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.obmelin.setmore.R
import config.RemoteConfigHolder
import helper.DATE_TIME_FORMAT
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Calendar
import java.util.Date
import com.braledor.library.jdo.CustomEventJDO
import data.AppointmentRepository
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A new event: what the save sends for the picked day, name and default hour, and a failed save told to the user; an event's duration: split into hours and minutes and written as the event screen shows it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventActivityTest {

    @Test
    fun durationIsSplitAndWrittenInHoursAndMinutes() {
        // get() without setup() creates the activity without running its lifecycle, which is
        // enough for helpers that touch no views.
        val event = Robolectric.buildActivity(EventActivity::class.java).get()
        val tenOClock = 1_600_000_000_000L
        // The span is 90 minutes and 59 seconds. The parts are 1 hour, 30 minutes and 90 minutes
        // in total, so the leftover seconds are dropped, not rounded.
        assertArrayEquals(arrayOf(1, 30, 90), event.getDurationParts(tenOClock, tenOClock + 90 * 60_000L + 59_000L))

        // Units are singular for 1 and plural otherwise: 61 gives "1 hr 1 min", 125 gives "2 hrs 5
        // mins".
        assertEquals("45 mins", event.formatDuration(45))
        assertEquals("1 hr 1 min", event.formatDuration(61))
        assertEquals("2 hrs 5 mins", event.formatDuration(125))
    }

    @Test
    @Config(application = com.obmelin.setmore.ui.ApplicationContext::class)
    fun newEventIsSentForThePickedDayAndAFailedSaveIsShown() {
        // The five-argument set leaves the seconds and milliseconds of the current time in place.
        val day = Calendar.getInstance().apply { set(2030, Calendar.MARCH, 10, 9, 0) }
        val event = Robolectric.buildActivity(EventActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), EventActivity::class.java)
                .putExtra("forSelectedDate", true).putExtra("apptTime", day.timeInMillis)).setup().get()
        // Reading providerJdo fails until the provider is set, so the loop ends once runCatching
        // succeeds, after about 10 seconds at most.
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (runCatching { event.providerJdo }.isSuccess) break
            Thread.sleep(25)
        }
        event.findViewById<EditText>(R.id.nameET).setText("Team sync")
        event.findViewById<EditText>(R.id.notesET).setText("Room 2")

        val params = event.buildEventParams(true)
        assertEquals("Team sync", params["title"])
        assertEquals("Room 2", params["notes"])
        assertEquals(true, params["isSlotCheck"])
        assertFalse(params.containsKey("id"))
        // Only the first 19 characters are parsed, the part DATE_TIME_FORMAT reads; anything after
        // them is ignored.
        val start = DATE_TIME_FORMAT.parse((params["startDateTime"] as String).substring(0, 19))!!
        val end = DATE_TIME_FORMAT.parse((params["endDateTime"] as String).substring(0, 19))!!
        // The default event length is exactly one hour.
        assertEquals(60 * 60_000L, end.time - start.time)
        val startCal = Calendar.getInstance().apply { time = start }
        // The default start falls on a whole hour.
        assertEquals(0, startCal[Calendar.MINUTE])
        // Subtracting 1 ms lets a start at midnight still count as the picked day. For example, a
        // default start rolling to 00:00 on 11 March is compared as 10 March.
        assertEquals(day[Calendar.DAY_OF_YEAR], Calendar.getInstance().apply { time = Date(start.time - 1) }[Calendar.DAY_OF_YEAR])

        event.findViewById<TextView>(R.id.updateEvent_TV).performClick()
        // The expected text comes from remote config, so the check follows whatever
        // "update_failed" holds.
        val failed = RemoteConfigHolder.mFirebaseRemoteConfig.getString("update_failed")
        // Waits for the first toast, then compares it with the update-failure text.
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ShadowToast.shownToastCount() > 0) break
            Thread.sleep(25)
        }
        assertEquals(failed, ShadowToast.getTextOfLatestToast())
    }

    @Test
    @Config(application = com.obmelin.setmore.ui.ApplicationContext::class)
    fun storedEventOpensForEditingAndIsSentUnderItsId() {
        // Milliseconds are cleared so the start is exact to the minute; the end is 90 minutes
        // later.
        val start = Calendar.getInstance().apply { set(2030, Calendar.MARCH, 10, 9, 0, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis
        AppointmentRepository(RuntimeEnvironment.getApplication()).saveEvents(listOf(CustomEventJDO().apply {
            id = "ev1"; title = "Stocktake"; startTime = start; endTime = start + 90 * 60_000L; provider = arrayListOf("s1")
        }))
        val event = Robolectric.buildActivity(EventActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), EventActivity::class.java).putExtra("key", "ev1")).setup().get()
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idle()
            // The name field fills once the stored event has been read, which ends the wait.
            if (event.findViewById<EditText>(R.id.nameET).text.isNotEmpty()) break
            Thread.sleep(25)
        }
        assertEquals("Stocktake", event.findViewById<EditText>(R.id.nameET).text.toString())
        // 90 minutes must show as "1 hr 30 mins", matching formatDuration's rules checked above.
        assertEquals("1 hr 30 mins", event.findViewById<TextView>(R.id.duration_eventTV).text.toString())

        // false is passed for a stored event; the stored id must be sent and isSlotCheck must be
        // false.
        val params = event.buildEventParams(false)
        assertEquals("ev1", params["id"])
        assertEquals("Stocktake", params["title"])
        assertEquals(false, params["isSlotCheck"])
    }
}
