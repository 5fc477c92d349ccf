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

/** Blocking time for one staff member: an empty duration is refused; a staff member with no working day gets the off-hours panel. */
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
        assertEquals("true", next.tag)

        val duration = activity.findViewById<TextView>(R.id.slot_duration)
        duration.text = ""
        assertEquals("false", next.tag)
        next.performClick()
        assertEquals(View.VISIBLE, durationStep.visibility)

        duration.text = "45"
        next.performClick()
        assertEquals(View.GONE, durationStep.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.select_time).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.offhour_layout).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.time_listview).visibility)

        val close = activity.findViewById<View>(R.id.slot_blocker_close)
        close.performClick()
        assertEquals(View.VISIBLE, durationStep.visibility)
        close.performClick()
        assertTrue(activity.isFinishing)
    }
}
