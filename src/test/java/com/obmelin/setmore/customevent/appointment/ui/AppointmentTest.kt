/*
 * Opens the appointment activity with different intent extras and reads where its navigation
 * starts, through the nav controller behind the fragmentholder container. Three intents are used:
 * a plain one, one with actionType actionTypeStaff and a StaffKey, and one with a key. Each lands
 * on a different first destination, and back from either of the first two finishes the activity.
 */
package com.obmelin.setmore.customevent.appointment.ui

import android.app.Application
import android.content.Intent
import android.view.View
import androidx.navigation.Navigation
import com.obmelin.setmore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Creating an appointment: a new one starts at the category, a staff member's at the service; a saved one opens on its details. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppointmentTest {

    private fun open(intent: Intent): Appointment {
        // The intent is given an explicit component naming the activity being built, since it
        // starts as a bare ACTION_VIEW intent.
        intent.setClassName("com.obmelin.setmore", Appointment::class.java.name)
        return Robolectric.buildActivity(Appointment::class.java, intent).setup().get()
    }

    private fun destination(activity: Appointment) =
        Navigation.findNavController(activity, R.id.fragmentholder).currentDestination!!.id

    @Test
    fun newAppointmentStartsAtTheCategoryAndStaffOneAtTheService() {
        val plain = open(Intent(Intent.ACTION_VIEW))
        // With no extras the start destination is services and the done button stays hidden.
        assertEquals(R.id.services, destination(plain))
        assertEquals(View.GONE, plain.findViewById<View>(R.id.done_btn).visibility)

        val staff = open(Intent(Intent.ACTION_VIEW).putExtra("actionType", "actionTypeStaff").putExtra("StaffKey", "r1"))
        // The staff intent starts at calendarServiceCategoryFragment instead, with the save button
        // hidden.
        assertEquals(R.id.calendarServiceCategoryFragment, destination(staff))
        assertEquals(View.GONE, staff.findViewById<View>(R.id.save_btn).visibility)

        // Back on either first step leaves the flow.
        plain.findViewById<View>(R.id.back).performClick()
        assertTrue(plain.isFinishing)
        staff.findViewById<View>(R.id.back).performClick()
        assertTrue(staff.isFinishing)
    }

    @Test
    fun keyedAppointmentOpensItsOwnDetails() {
        val edit = open(Intent(Intent.ACTION_VIEW).putExtra("key", "a1"))
        // The back stack entry carries the arguments the destination was opened with, so the
        // intent's key can be checked as it arrived at overview.
        val overview = Navigation.findNavController(edit, R.id.fragmentholder).currentBackStackEntry!!
        assertEquals(R.id.overview, overview.destination.id)
        assertEquals("a1", overview.arguments!!.getString("key"))
    }
}
