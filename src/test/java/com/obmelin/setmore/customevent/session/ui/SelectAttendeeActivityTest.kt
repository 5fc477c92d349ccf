/*
 * Runs SelectAttendeeActivity under Robolectric on a session whose customer list already holds two
 * entries, and changes only the seat limit between cases. The open helper passes the session in
 * the "appointmentinfo" extra. The tests then click the add-attendee or save view and read either
 * the latest toast or the next started activity. The refusal text is compared with the
 * remote-config value of "slot_limit_exceeds", so it matches whatever that config returns at run
 * time.
 */
package com.obmelin.setmore.customevent.session.ui

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.braledor.library.jdo.CustomEventJDO
import com.obmelin.setmore.R
import com.obmelin.setmore.customer.ui.CreateCustomer
import config.RemoteConfigHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Attendees of a group session: a full session refuses a new attendee; one with a free seat opens the new-customer form. */
@RunWith(RobolectricTestRunner::class)
@Config(application = com.obmelin.setmore.ApplicationContext::class)
class SelectAttendeeActivityTest {

    /**
     * Each call builds a fresh activity with the same two customers, so the seat count alone
     * decides the case: 2 seats makes the session full, 3 leaves one seat free, and 1 puts it over
     * its limit.
     */
    private fun open(maxSeats: Int) = Robolectric.buildActivity(
        SelectAttendeeActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), SelectAttendeeActivity::class.java)
            .putExtra("appointmentinfo", CustomEventJDO().apply {
                this.maxSeats = maxSeats
                customer = arrayListOf("c1", "c2")
            })
    ).setup().get()

    @Test
    fun fullSessionRefusesAnotherAttendee() {
        val full = open(2)
        assertEquals("2 customers selected", full.findViewById<TextView>(R.id.selected_count_view).text.toString().trim())
        // Two customers in two seats: the click only shows the toast and starts nothing, which the
        // assertNull checks.
        full.findViewById<View>(R.id.add_new_attendee_layout).performClick()
        assertEquals(RemoteConfigHolder.mFirebaseRemoteConfig.getString("slot_limit_exceeds"), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(full).nextStartedActivity)

        val free = open(3)
        // The typed search text is expected to reach the new-customer form as its SuggestedName
        // extra.
        free.findViewById<EditText>(R.id.searchbox_selectcustomers).setText("Ann")
        free.findViewById<View>(R.id.add_new_attendee_layout).performClick()
        val form = shadowOf(free).nextStartedActivity
        assertEquals(CreateCustomer::class.java.name, form.component!!.className)
        assertEquals("addattendee", form.getStringExtra("actionType"))
        assertEquals("Ann", form.getStringExtra("SuggestedName"))
    }

    @Test
    fun saveRefusesMoreAttendeesThanSeats() {
        // One seat for two selected customers, so saving shows the same limit message.
        val over = open(1)
        over.findViewById<View>(R.id.save_session_changes).performClick()
        assertEquals(RemoteConfigHolder.mFirebaseRemoteConfig.getString("slot_limit_exceeds"), ShadowToast.getTextOfLatestToast())
    }
}
