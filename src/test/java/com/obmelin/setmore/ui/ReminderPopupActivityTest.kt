/*
 * Stores two events and a reminder lead, opens the popup with their ids, then checks the pager,
 * the first page's texts and the activity a page tap starts. The popup is given only the ids; the
 * titles it shows come from the events saved beforehand. The main looper is drained so the pages
 * exist before any view is read.
 */
package com.obmelin.setmore.ui

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.braledor.library.jdo.CustomEventJDO
import com.obmelin.setmore.R
import com.obmelin.setmore.customevent.appointment.ui.ExternalEventActivity
import data.AppointmentRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import utils.PreferenceStore

/** The reminder popup: one page per reminded event, and tapping a page opens that event. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReminderPopupActivityTest {

    private val context: Application = RuntimeEnvironment.getApplication()

    @Test
    fun eachRemindedEventGetsAPageThatOpensIt() {
        // The stored lead of 20 is what the first page's time line shows as "In 20 mins".
        PreferenceStore.getPreferences(context).edit().putInt("lReminderDuration", 20).commit()
        AppointmentRepository(context).saveEvents(listOf(
            CustomEventJDO(id = "ev1", type = "EVENT", source = "google", notes = "Dentist", provider = arrayListOf("staff1")),
            CustomEventJDO(id = "ev2", type = "EVENT", source = "google", notes = "Gym", provider = arrayListOf("staff1"))))
        // The ids are passed as one bracketed, comma-separated string, not as a string array.
        val intent = Intent(context, ReminderPopupActivity::class.java).putExtra("Keys", "[ev1, ev2]")
        val activity = Robolectric.buildActivity(ReminderPopupActivity::class.java, intent).setup().get()
        // Runs the tasks posted during setup; without this the pager and page texts may still be
        // empty.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(2, activity.findViewById<ViewPager>(R.id.reminder_popup_pager).adapter!!.count)
        // On the first of the two pages the previous arrow is hidden as INVISIBLE, so it keeps its
        // space rather than being GONE.
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.reminder_popup_previous).visibility)
        assertEquals("Dentist", activity.findViewById<TextView>(R.id.reminder_page_title).text.toString())
        assertEquals("In 20 mins", activity.findViewById<TextView>(R.id.reminder_page_time).text.toString())

        activity.findViewById<View>(R.id.reminder_page_layout).performClick()
        // The started intent is read from the application's shadow rather than the activity's.
        val opened = shadowOf(context).nextStartedActivity
        assertEquals(ExternalEventActivity::class.java.name, opened.component!!.className)
        assertEquals("ev1", opened.getStringExtra("key"))
        assertTrue(activity.isFinishing)
    }
}
