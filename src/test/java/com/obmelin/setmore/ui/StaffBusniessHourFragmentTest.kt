/*
 * Drives the staff hours fragment inside the older staff editor for a member whose every day runs
 * from 9:00 AM to 5:00 PM in the database. The test polls until Monday's end time appears, then
 * checks that switching Sunday on shows OPEN and enables save. Through Monday's end-time picker,
 * 8:00 AM is refused and the shown end stays put, while 6:00 PM is accepted. Closing Sunday again
 * leaves save on.
 */
package com.obmelin.setmore.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.TimePicker
import android.widget.ToggleButton
import com.obmelin.setmore.ApplicationContext
import com.obmelin.setmore.R
import com.obmelin.setmore.database.StaffBusinessHourTable
import com.obmelin.setmore.dto.BusinessHoursDTO
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** A staff member's own hours on the older staff screen: opening a closed day enables save; an end before the start is refused. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationContext::class, shadows = [RealTabHost::class, RealTabSpec::class])
class StaffBusniessHourFragmentTest {

    @Test
    fun openingSundayEnablesSaveAndMondayEndMustFollowItsStart() {
        val app = RuntimeEnvironment.getApplication()
        // 9:00 AM to 5:00 PM, each time followed by its minute of the day (540 and 1020).
        val day = "1,9:00 AM,540,5:00 PM,1020"
        StaffBusinessHourTable(app).insertBusinessHours(listOf(BusinessHoursDTO().apply {
            setKey("h1"); setResourceKey("s1"); setWorkingDays("12345"); setSunday(day); setMonday(day)
            setTuesday(day); setWednesday(day); setThusday(day); setFriday(day); setSaturday(day) }))
        val intent = Intent(app, AddNewStaff::class.java).putExtra("actionType", "viewresource")
            .putExtra("resourceKey", "s1").putExtra("resourceFirstName", "Ann").putExtra("staffLogin", "yes")
        val activity = Robolectric.buildActivity(AddNewStaff::class.java, intent).setup().get()
        // The hours live in a fragment, so its views are looked up from the fragment's own view.
        val hours = activity.supportFragmentManager.findFragmentById(R.id.staff_hour_fragment)!!.requireView()
        val mondayEnd = hours.findViewById<TextView>(R.id.Monday_EndTime_TV)
        // Polls for up to about 10 seconds, running queued main-thread work each round, until the
        // stored hours have filled the Monday row.
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (mondayEnd.text.toString() == "5:00 PM") break
            Thread.sleep(25)
        }
        assertEquals("5:00 PM", mondayEnd.text.toString())
        val save = activity.findViewById<TextView>(R.id.NewCategory_SelectBT)

        // Setting the toggle directly fires its change listener, as a tap would.
        hours.findViewById<ToggleButton>(R.id.SundayToggle).isChecked = true
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("OPEN", hours.findViewById<TextView>(R.id.SundayBusinessStatus).text.toString())
        assertEquals("true", save.tag)

        hours.findViewById<View>(R.id.Monday_EndTime_Layout).performClick()
        val picker = ShadowDialog.getLatestDialog()
        val time = picker.findViewById<TimePicker>(R.id.timePicker)
        // 8:00 AM is before Monday's 9:00 AM start, so the picker shows its error and the old end
        // time stays.
        time.hour = 8; time.minute = 0
        picker.findViewById<View>(R.id.timePicker_done).performClick()
        assertEquals(View.VISIBLE, picker.findViewById<View>(R.id.timePicker_invalidTime).visibility)
        assertEquals("5:00 PM", mondayEnd.text.toString())

        // The same dialog is still open after the refusal, so the hour is changed on it and
        // confirmed again; 18:00 is shown as 6:00 PM.
        time.hour = 18
        picker.findViewById<View>(R.id.timePicker_done).performClick()
        assertEquals("6:00 PM", mondayEnd.text.toString())

        // Closing Sunday again leaves Monday's new end unsaved, so save stays on.
        hours.findViewById<ToggleButton>(R.id.SundayToggle).isChecked = false
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("true", save.tag)
    }
}
