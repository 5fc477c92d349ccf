/*
 * Drives the older staff editor's break controls for one staff member whose hours and single
 * Monday break are written to the database beforehand. The editor fills the break count
 * asynchronously, so the test polls until "1 Breaks" shows. It then adds a break, which turns on
 * the save button's "true" tag, removes it again, which turns the tag back to "false", and sets an
 * end time earlier than the start, which the time picker refuses with its error shown and the
 * dialog left open.
 */
package com.obmelin.setmore.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.TimePicker
import com.obmelin.setmore.ApplicationContext
import com.obmelin.setmore.R
import com.obmelin.setmore.database.StaffBreakTable
import com.obmelin.setmore.database.StaffBusinessHourTable
import com.obmelin.setmore.dto.BusinessHoursDTO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** A staff member's breaks on the older staff screen: adding and removing a Monday break, and an end before the start refused. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationContext::class, shadows = [RealTabHost::class, RealTabSpec::class])
class StaffBreakFragmentTest {

    @Test
    fun addedBreakEnablesSaveRemovingItRestoresAndAnEndBeforeTheStartIsRefused() {
        val app = RuntimeEnvironment.getApplication()
        // Hours are stored for the same resource key the editor is opened with, so the break
        // screen has a staff member to show.
        StaffBusinessHourTable(app).insertBusinessHours(listOf(BusinessHoursDTO().apply {
            setKey("h1"); setResourceKey("s1"); setWorkingDays("12345") }))
        StaffBreakTable(app).insertStaffBreak(listOf(BusinessHoursDTO().apply {
            setKey("b1"); setResourceKey("s1"); setSunday(""); setTuesday(""); setWednesday(""); setThusday("")
            // One Monday break from 12:00 PM to 1:00 PM, each time followed by its minute of the
            // day (720 and 780); every other day is empty.
            setFriday(""); setSaturday(""); setMonday("1,12:00 PM,720,1:00 PM,780") }))
        val intent = Intent(app, AddNewStaff::class.java).putExtra("actionType", "viewresource")
            .putExtra("resourceKey", "s1").putExtra("resourceFirstName", "Ann").putExtra("staffLogin", "yes")
        val activity = Robolectric.buildActivity(AddNewStaff::class.java, intent).setup().get()
        val count = activity.findViewById<TextView>(R.id.MondayBreak)
        // Polls for up to about 10 seconds (400 rounds of 25 ms), running queued main-thread work
        // each round, because the count arrives asynchronously.
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (count.text.toString() == "1 Breaks") break
            Thread.sleep(25)
        }
        assertEquals("1 Breaks", count.text.toString())
        assertEquals("CLOSED", activity.findViewById<TextView>(R.id.SundayBusinessStatus).text.toString())
        // The save button's tag is a "true"/"false" string that tracks whether there are unsaved
        // changes.
        val save = activity.findViewById<TextView>(R.id.NewCategory_SelectBT)

        // Tapping the Monday status adds a break row, so the count rises to 2 and save turns on.
        activity.findViewById<View>(R.id.MondayBusinessStatus).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("2 Breaks", count.text.toString())
        assertEquals("true", save.tag)

        val list = activity.findViewById<LinearLayout>(R.id.MondayTimeLayout).getChildAt(0) as ListView
        val parent = FrameLayout(activity)
        // Rows are built straight from the list's adapter with a throwaway parent; row 1 is the
        // break just added, and deleting it brings back the saved state, so save turns off.
        list.adapter.getView(1, null, parent).findViewById<View>(R.id.delete_Layout).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1 Breaks", count.text.toString())
        assertEquals("false", save.tag)

        // Sets the remaining break's end to 11:00, before its 12:00 PM start.
        list.adapter.getView(0, null, parent).findViewById<View>(R.id.EndTime_Layout).performClick()
        val picker = ShadowDialog.getLatestDialog()
        picker.findViewById<TimePicker>(R.id.timePicker).apply { hour = 11; minute = 0 }
        picker.findViewById<View>(R.id.timePicker_done).performClick()
        assertEquals(View.VISIBLE, picker.findViewById<View>(R.id.timePicker_invalidTime).visibility)
        // The refused time keeps the dialog open with the error label visible.
        assertTrue(picker.isShowing)
    }
}
