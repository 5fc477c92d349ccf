/*
 * Opens AppointmentActivityNewDesign with AsyncTasks run inline and the main looper idled. It then
 * compares the header text before " - " with the current month, formatted as MMM yyyy in English.
 */
package com.obmelin.setmore.ui

import android.app.Application
import android.os.Looper
import android.widget.TextView
import com.obmelin.setmore.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The calendar: it opens on this week, its header naming this month. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppointmentActivityNewDesignTest {

    @Test
    fun calendarOpensOnThisWeek() {
        // Runs each AsyncTask on the thread that starts it, so its work is done before the looper
        // is idled.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        val activity = Robolectric.buildActivity(AppointmentActivityNewDesign::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val header = activity.findViewById<TextView>(R.id.currentDate_calendar).text.toString()
        val month = SimpleDateFormat("MMM yyyy", Locale.ENGLISH).format(Date())
        // Only the part before " - " is compared; the rest of the header is not checked.
        assertEquals(month, header.substringBefore(" - "))
    }
}
