/*
 * Seeds the appointment repository with three events and opens the customer appointment screen for
 * customer c1. The test waits for the list adapter to fill, then checks which events are listed
 * and in what order and that the add button is visible. Finally it checks that tapping a row
 * starts the appointment screen with that event's key.
 */
package com.obmelin.setmore.customer.ui

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ListView
import com.braledor.library.jdo.ContactJDO
import com.braledor.library.jdo.CustomEventJDO
import com.obmelin.setmore.R
import com.obmelin.setmore.customevent.appointment.ui.Appointment
import data.AppointmentRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A customer's appointment history: the customer's stored appointments, latest first; a tap opens one to edit. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomerApptActivityTest {

    @Test
    fun customersAppointmentsAreListedLatestFirstAndOpen() {
        val app = RuntimeEnvironment.getApplication()
        // e1 and e2 both list c1 among their consumers (e2 alongside c2), while e3 lists only c9.
        // Their startTime values of 1000, 2000 and 3000 fix the expected order.
        AppointmentRepository(app).saveAppointments("""{"data":{"events":[
            {"merchant":"m","calendar":"k","startDateTime":"","provider":["s1"],"id":"e1","type":"appt","consumer":["c1"],"startTime":1000},
            {"merchant":"m","calendar":"k","startDateTime":"","provider":["s1"],"id":"e2","type":"appt","consumer":["c1","c2"],"startTime":2000},
            {"merchant":"m","calendar":"k","startDateTime":"","provider":["s1"],"id":"e3","type":"appt","consumer":["c9"],"startTime":3000}]}}""")
        // The key c1 is what the events' consumer lists are matched against; the status is Active,
        // and for this customer the add button is expected to be visible.
        val customer = ContactJDO().apply { setKey("c1"); setFirstName("Ann"); setStatus("Active") }
        val intent = Intent(app, CustomerApptActivity::class.java).putExtra("clientDetail", customer)
        val activity = Robolectric.buildActivity(CustomerApptActivity::class.java, intent).setup().get()
        val list = activity.findViewById<ListView>(R.id.listview)
        // Polls up to 200 × 25 ms = 5 s until the adapter exists and holds at least one row.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (list.adapter != null && list.adapter.count > 0) break
            Thread.sleep(25)
        }
        // e3 is absent because c1 is not among its consumers; e2 (startTime 2000) comes before e1
        // (1000).
        assertEquals(listOf("e2", "e1"), (0 until list.adapter.count).map { (list.adapter.getItem(it) as CustomEventJDO).id })
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.addApptBtn).visibility)

        // Row 1 is e1 after the sort; performItemClick is given a real row view taken from the
        // adapter.
        list.performItemClick(list.adapter.getView(1, null, list), 1, 1)
        val open = shadowOf(activity).nextStartedActivity
        assertEquals(Appointment::class.java.name, open.component!!.className)
        assertEquals("e1", open.getStringExtra("key"))
    }
}
