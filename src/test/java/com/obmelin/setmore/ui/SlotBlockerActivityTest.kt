/*
 * Two tests drive the slot blocker screen from explicit intents. The first opens it for one staff
 * member whose stored hours have no working day, then walks the duration step, the time step and
 * the close button, reading the next control's string tag as its enabled state. openSaved reopens
 * a saved blocker in edit mode from start and end minute values. The second test uses it to check
 * the length and layout shown for a blocker ending at midnight and for one spanning days.
 */
package com.obmelin.setmore.ui

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.obmelin.setmore.R
import com.obmelin.setmore.util.StaffBreakUtility
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Blocking time for one staff member: an empty duration is refused; a staff member with no working day gets the off-hours panel; a saved blocker shows its length. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SlotBlockerActivityTest {

    @Test
    fun staffBlockerNeedsADurationBeforeItsTime() {
        // The staff member's hours as the sign-in stores them: no working day.
        StaffBreakUtility().insertStaffBreak(RuntimeEnvironment.getApplication(), """[{"ResourceKey":"r1","WorkingDays":""}]""")
        val intent = Intent(Intent.ACTION_VIEW)
            .setClassName("com.obmelin.setmore", SlotBlockerActivity::class.java.name)
            .putExtra("actionType", "actionTypeStaff")
            .putExtra("StaffKey", "r1")
            .putExtra("StaffName", "Ann Lee")
        val activity = Robolectric.buildActivity(SlotBlockerActivity::class.java, intent).setup().get()
        val next = activity.findViewById<View>(R.id.next)
        val durationStep = activity.findViewById<View>(R.id.slot_blocker_duration_layout)
        assertEquals(View.VISIBLE, durationStep.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.select_staff_layout).visibility)
        // With a staff member passed in, the staff picker is skipped and next starts as "true".
        assertEquals("true", next.tag)

        val duration = activity.findViewById<TextView>(R.id.slot_duration)
        // Clearing the duration flips next to "false", and a click then stays on the duration
        // step.
        duration.text = ""
        assertEquals("false", next.tag)
        next.performClick()
        assertEquals(View.VISIBLE, durationStep.visibility)

        // With 45 minutes entered, next moves on to the time step.
        duration.text = "45"
        next.performClick()
        assertEquals(View.GONE, durationStep.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.select_time).visibility)
        // With no working day stored, the off-hours panel replaces the time list.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.offhour_layout).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.time_listview).visibility)

        val close = activity.findViewById<View>(R.id.slot_blocker_close)
        // Close steps back from the time step to the duration step, and a second close finishes
        // the screen.
        close.performClick()
        assertEquals(View.VISIBLE, durationStep.visibility)
        close.performClick()
        assertTrue(activity.isFinishing)
    }

    /**
     * Builds an edit-mode intent for blocker sb1 of staff r1. Start and end are passed as minute
     * strings, and the same two timestamps are used in both calls.
     */
    private fun openSaved(start: String, end: String, customerKey: String): SlotBlockerActivity {
        val intent = Intent(Intent.ACTION_VIEW)
            .setClassName("com.obmelin.setmore", SlotBlockerActivity::class.java.name)
            .putExtra("editMode", true)
            .putExtra("apptKey", "sb1")
            .putExtra("staffkey", "r1")
            .putExtra("startTime", start)
            .putExtra("endTime", end)
            .putExtra("startTimeLong", "1600000000000")
            .putExtra("endTimeLong", "1600090000000")
            .putExtra("apptcustomerkey", customerKey)
            .putExtra("apptnotes", "")
        return Robolectric.buildActivity(SlotBlockerActivity::class.java, intent).setup().get()
    }

    @Test
    fun savedBlockerEndingAtMidnightOrSpanningDaysShowsItsLength() {
        // 11 PM to midnight, an outside calendar's event without notes: one hour, no notes row.
        val midnight = openSaved("1380", "0", "googleEventCustomerKey")
        // 1380 is 23 × 60, and the end of 0 counts as 1440, so the duration is 1440 − 1380 = 60.
        assertEquals("60", midnight.findViewById<TextView>(R.id.slot_duration).text.toString())
        // The midnight end is shown as 11:59 PM.
        assertTrue(midnight.findViewById<TextView>(R.id.slot_blocker_end_time_tv).text.startsWith("11:59 PM"))
        assertEquals(View.GONE, midnight.findViewById<View>(R.id.slot_blocker_camera_comment_layout).visibility)
        assertEquals(View.VISIBLE, midnight.findViewById<View>(R.id.single_day_layout).visibility)

        // Over a day long: the start and end dates show instead of one duration row.
        val days = openSaved("0", "1500", "slotBlocker")
        assertEquals("1500", days.findViewById<TextView>(R.id.slot_duration).text.toString())
        assertEquals(View.VISIBLE, days.findViewById<View>(R.id.multiday_event_layout).visibility)
        assertEquals(View.GONE, days.findViewById<View>(R.id.single_day_layout).visibility)
        // With the slotBlocker customer key the notes row shows, unlike the outside-calendar case
        // above.
        assertEquals(View.VISIBLE, days.findViewById<View>(R.id.slot_blocker_camera_comment_layout).visibility)
    }
}
