/*
 * Builds the Google event screen from intent extras alone, checks what it shows, then drives its
 * cancel panel with clicks. A single test covers both parts: first the status, notes and time text
 * after setup and the hidden staff row, then a tap on the status that opens the panel. Two taps on
 * the same back button follow; the first only returns to the details and the second finishes the
 * screen.
 */
package com.obmelin.setmore.ui

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.obmelin.setmore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A Google Calendar event on the calendar: its status, notes and times; back closes the cancel panel before the screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GoogleEventDetailsActivityTest {

    @Test
    fun googleEventShowsItsDetailsAndBackClosesTheCancelPanelFirst() {
        // Every extra is a string, even the times. The two long values are 3,600,000 apart and 810
        // and 870 are 60 apart, so each pair spans one hour, like the span expected below.
        val intent = Intent(Intent.ACTION_VIEW)
            .setClassName("com.obmelin.setmore", GoogleEventDetailsActivity::class.java.name)
            .putExtra("startTimeLong", "1600000000000")
            .putExtra("endTimeLong", "1600003600000")
            .putExtra("startTime", "810")
            .putExtra("endTime", "870")
            .putExtra("staffkey", "r1")
            .putExtra("apptnotes", " Bring &amp; share ")
            .putExtra("apptcustomerkey", "googleEventCustomerKey")
            .putExtra("apptstatus", "confirmed")
            .putExtra("apptKey", "g1")
        val activity = Robolectric.buildActivity(GoogleEventDetailsActivity::class.java, intent).setup().get()
        assertEquals("STATUS: CONFIRMED", activity.findViewById<TextView>(R.id.appointment_change_status).text.toString())
        // The stored notes " Bring &amp; share " come back with the entity turned into & and the
        // outer spaces trimmed.
        assertEquals("Bring & share", activity.findViewById<TextView>(R.id.appt_details_comments).text.toString())
        assertEquals("01:30 PM - 02:30 PM", activity.findViewById<TextView>(R.id.appt_details_duration).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.appt_details_staff_rLayout).visibility)

        activity.findViewById<View>(R.id.appointment_change_status).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cancel_appointment_layout).visibility)
        val back = activity.findViewById<View>(R.id.CancelBtn)
        back.performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.base_appointment_layout).visibility)
        assertFalse(activity.isFinishing)
        back.performClick()
        assertTrue(activity.isFinishing)
    }
}
