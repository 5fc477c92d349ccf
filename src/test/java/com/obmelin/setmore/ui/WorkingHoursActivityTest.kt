/*
 * Robolectric test of WorkingHoursActivity for one staff member. The test waits for the loaded
 * week to appear, feeds a picked time through onTimeSelected as the time picker would, and checks
 * that save becomes enabled and that buildRequestBody sends minutes. It then taps save, which
 * fails without a server, and waits for the failure toast.
 */
package com.obmelin.setmore.ui

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.CompoundButton
import android.widget.TextView
import com.braledor.library.jdo.TimePickerJDO
import com.obmelin.setmore.R
import com.obmelin.setmore.util.GlobalVariables
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** A staff member's working hours: a picked time is marked unsaved, sent as minutes, and a failed save is told. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WorkingHoursActivityTest {

    /**
     * Polls up to 200 times with 25 ms sleeps (about five seconds), returning once until holds;
     * the caller asserts afterwards.
     */
    private fun settle(until: () -> Boolean) = repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (until()) return
        Thread.sleep(25)
    }

    @Test
    fun pickedHoursAreSentAsMinutesAndAFailedSaveIsTold() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WorkingHoursActivity::class.java)
            .putExtra("actionType", "Staff").putExtra("lKey", "s1").putExtra("name", "Ann")
        val activity = Robolectric.buildActivity(WorkingHoursActivity::class.java, intent).setup().get()
        val mondayStart = activity.findViewById<TextView>(R.id.m_start_text)
        settle { mondayStart.text.isNotEmpty() }
        // Before any pick, Monday shows a start of 8:00 AM and Sunday is switched off.
        assertEquals("8:00 AM", mondayStart.text.toString())
        assertEquals(false, activity.findViewById<CompoundButton>(R.id.sn_switch).isChecked)
        val save = activity.findViewById<TextView>(R.id.save_button)
        assertEquals("false", save.tag)

        // 9:30 AM is 9 × 60 + 30 = 570 minutes and 5:00 PM is 17 × 60 = 1020. Here the index 1
        // goes with Monday, and the server tests pass 2 with Tuesday.
        activity.onTimeSelected(TimePickerJDO().apply {
            setDaySelected("Monday"); setStartTimeString("9:30 AM"); setEndTimeString("5:00 PM")
            setStartTimeInMinute("570"); setEndTimeInMinute("1020")
        }, 1)
        assertEquals("true", save.tag)
        val monday = JSONObject(activity.buildRequestBody()).toString()
        // The unquoted 570 shows the start is sent as a JSON number, not a string.
        assertEquals(true, monday.contains("\"start\":570"))

        save.performClick()
        settle { ShadowToast.getTextOfLatestToast() != null }
        // The failed save shows the UNABLE_TO_SAVE_BUSINESS_TIME message.
        assertEquals(GlobalVariables.UNABLE_TO_SAVE_BUSINESS_TIME, ShadowToast.getTextOfLatestToast())
    }
}
