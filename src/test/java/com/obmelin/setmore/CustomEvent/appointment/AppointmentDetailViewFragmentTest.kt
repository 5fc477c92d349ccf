/*
 * Launches the Appointment activity under Robolectric with intents that either name a stored event
 * or start a staff booking, lets the main looper run, then reads the view texts. Before each test,
 * storeServiceStaffAndCustomer seeds the local store with one service in one category, one active
 * staff member and one customer. It also sets remote-config defaults for the two messages the
 * tests use. Stored events are written with AppointmentRepository before the activity opens. The
 * cancel and save calls have no server to reach and end in a failure dialog, so failureShownAfter
 * waits for that new dialog.
 */
package com.obmelin.setmore.CustomEvent.appointment

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import com.braledor.library.jdo.CustomEventJDO
import com.obmelin.setmore.ApplicationContext
import com.obmelin.setmore.R
import com.obmelin.setmore.customevent.appointment.ui.Appointment
import com.obmelin.setmore.util.ResourceUtilities
import com.obmelin.setmore.util.ServiceUtilities
import config.RemoteConfigHolder
import data.AppointmentRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** An appointment's overview: the stored service, staff member and customer show, a cancel asks first; a new booking's save goes out without a server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationContext::class)
class AppointmentDetailViewFragmentTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun storeServiceStaffAndCustomer() {
        // Service sv1 lasts 30, costs 20 and points at staff key s1; the category lists sv1.
        ServiceUtilities().insertServiceDetailsToDatabase(
            """[{"key":"sv1","ServiceName":"Haircut","Status":"Active","Duration":30,"bufferDuration":"0","Cost":20.0,"ResourceKey":"s1"}]""",
            """[{"key":"cat1","categoryName":"Hair","serviceIdList":["sv1"]}]""", app)
        // Staff and customers go through the same call and are told apart by ContactType.
        ResourceUtilities().insertResourceDetailsToDatabase("""[
            {"key":"s1","ContactType":"Resources","FirstName":"Sam","LastName":"Staff","Status":"Active"},
            {"key":"c1","ContactType":"Customer","FirstName":"Ann","LastName":"Lee","Status":"Active","MobileNo":"5550100"}]""", app, false)
        // The defaults give these remote-config keys known text, so the confirm message can be
        // compared.
        RemoteConfigHolder.mFirebaseRemoteConfig.setDefaultsAsync(mapOf<String, Any>(
            "update_failed" to "Update failed", "cancel_this_appointment" to "Cancel this appointment?"))
    }

    /**
     * setClassName points the intent at Appointment; setup() drives create, start and resume and
     * makes the activity visible.
     */
    private fun open(intent: Intent) = Robolectric.buildActivity(Appointment::class.java, intent.setClassName(app, Appointment::class.java.name)).setup().get()

    private fun text(activity: Appointment, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun storedAppointmentShowsItsServiceStaffAndCustomer() {
        // The event spans 1,800,000 ms, thirty minutes, and a cost of 20f shows as "$20.00".
        AppointmentRepository(app).saveEvents(listOf(CustomEventJDO(id = "e1", type = "APPOINTMENT", cost = 20f,
            startTime = 1_700_000_000_000, endTime = 1_700_001_800_000, provider = arrayListOf("s1"),
            service = arrayListOf("sv1"), customer = arrayListOf("c1"), label = "VIP", notes = "Bring photo")))
        // The key extra names the stored event to show.
        val activity = open(Intent().putExtra("key", "e1"))
        // Loading finishes through posted work, so the looper is drained before the views are
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Haircut", text(activity, R.id.appt_service))
        assertEquals("With Sam Staff, 30 mins, $20.00", text(activity, R.id.appt_service_details))
        assertEquals("Ann Lee", text(activity, R.id.client_name))
        // Only the end of the text is checked, because the number follows other text.
        assertTrue(text(activity, R.id.client_mobile).endsWith(" 5550100"))
        assertEquals("Bring photo", text(activity, R.id.appt_comment_tv))
        assertEquals("VIP", text(activity, R.id.label))

        // Cancelling from the menu asks first; the confirmed cancel that no server takes leaves the stored appointment.
        activity.findViewById<View>(R.id.done_btn).performClick()
        // The done button opens a popup menu; its delete item must be handled and bring up the
        // confirm dialog.
        assertTrue(activity.popMenu.menu.performIdentifierAction(R.id.deleteservice, 0))
        val confirm = ShadowDialog.getLatestDialog()
        // The message text is the remote-config default set in setup.
        assertEquals("Cancel this appointment?", confirm.findViewById<TextView>(R.id.Alert_Message).text.toString())
        confirm.findViewById<View>(R.id.ConfirmLayout).performClick()
        assertTrue(failureShownAfter(confirm))
        // After the failed cancel the event is still in the local store.
        assertEquals("e1", AppointmentRepository(app).getEvent("e1")!!.id)
    }

    /** Whether a failure dialog came up after the one given (its text is a remote-config message). */
    private fun failureShownAfter(before: android.app.Dialog?): Boolean {
        // Polls for up to 20 seconds; if no new dialog appears in that time, the result is false.
        val deadline = System.currentTimeMillis() + 20000
        // Uses identity comparison, so the dialog passed in does not count as new even if it is
        // still showing; a null before means any dialog counts.
        while (System.currentTimeMillis() < deadline && ShadowDialog.getLatestDialog().let { it == null || it === before }) {
            // Idling runs whatever work has been posted to the main thread, and the sleep gives
            // other threads time to progress between rounds.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        // The new dialog must also be showing.
        return ShadowDialog.getLatestDialog().let { it != null && it !== before && it.isShowing }
    }

    @Test
    fun removedStaffAndServiceAreMarkedDeletedAndTheCustomersAddressIsJoined() {
        // s2 is inactive, and c2 carries an Address and a State.
        ResourceUtilities().insertResourceDetailsToDatabase("""[
            {"key":"s2","ContactType":"Resources","FirstName":"Old","LastName":"Hand","Status":"Inactive"},
            {"key":"c2","ContactType":"Customer","FirstName":"Bo","LastName":"Ng","Status":"Active","Address":"12 Main St","State":"CA"}]""", app, false)
        // The service key "gone" was never stored.
        AppointmentRepository(app).saveEvents(listOf(CustomEventJDO(id = "e2", type = "APPOINTMENT", cost = 0f,
            startTime = 1_700_000_000_000, endTime = 1_700_001_800_000, provider = arrayListOf("s2"),
            service = arrayListOf("gone"), customer = arrayListOf("c2"))))
        val activity = open(Intent().putExtra("key", "e2"))
        shadowOf(Looper.getMainLooper()).idle()

        // With no stored service only the marker shows, including the two leading spaces.
        assertEquals("  DELETED", text(activity, R.id.appt_service))
        // The inactive staff name gets DELETED appended, and a cost of 0f shows as "$0.00".
        assertEquals("With Old Hand DELETED, 30 mins, $0.00", text(activity, R.id.appt_service_details))
        // Address and State are joined with ", ".
        assertEquals("12 Main St, CA", text(activity, R.id.customer_address))
    }

    @Test
    fun newBookingEndingAtMidnightKeepsItsDayAndItsSaveFailsWithoutAServer() {
        // Opens the booking flow for staff member s1 rather than a stored event.
        val activity = open(Intent().putExtra("actionType", "actionTypeStaff").putExtra("StaffKey", "s1"))
        // An end of 12:00 AM after an 11:30 PM start on the selected date sets up the midnight
        // case.
        Navigation.findNavController(activity, R.id.fragmentholder).navigate(R.id.overview, bundleOf(
            "staffKey" to "s1", "serviceKey" to "sv1", "customerKey" to "c1",
            "selectedDate" to "03/15/2021", "startTime" to "11:30 PM", "endTime" to "12:00 AM"))
        // Polls for at most 200 rounds of 25 ms until the service name shows, since the overview
        // fills in some time after navigation.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (text(activity, R.id.appt_service) == "Haircut") break
            Thread.sleep(25)
        }
        assertEquals("With Sam Staff, 30 mins, $20.00", text(activity, R.id.appt_service_details))
        // The holder contains the navigation host, whose primary navigation child is the screen
        // currently shown.
        val overview = activity.supportFragmentManager.findFragmentById(R.id.fragmentholder)!!
            .childFragmentManager.primaryNavigationFragment as AppointmentDetailViewFragment
        val params = overview.buildRequestParams()
        // Each party id is an array that must hold exactly one key.
        assertEquals(listOf("s1", "sv1", "c1"), listOf("provider", "service", "consumer").map { (params[it] as Array<*>).single() })
        // The message argument prints the actual value on failure; the start stays on the selected
        // day at 23:30.
        assertTrue(params["startDateTime"].toString(), params["startDateTime"].toString().startsWith("2021-03-15T23:30:00"))
        // The midnight end becomes 23:59:59 on the same day, not 00:00 on the next.
        assertTrue(params["endDateTime"].toString(), params["endDateTime"].toString().startsWith("2021-03-15T23:59:59"))

        // Captured first so that an earlier dialog is not mistaken for the failure.
        val before = ShadowDialog.getLatestDialog()
        activity.findViewById<View>(R.id.save_btn).performClick()
        assertTrue(failureShownAfter(before))
    }
}
