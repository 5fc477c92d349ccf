/*
 * Tests the older app's event features against the local AppServer through their presenters and
 * API clients: calendar events, appointment details, weekly series, session attendees, classes and
 * customer notes. Setup sets ApplicationContext.CONTEXT, starts the server, clears preferences,
 * logs in and loads customers, and the server is stopped after each test. Presenters are given
 * proxy views from view(), which record every callback into calls as "name args". Each test waits
 * for the expected entry with waitFor and clears calls between steps, so an entry from an earlier
 * step cannot satisfy a later wait. Server state is checked through send(), which returns the
 * parsed JSON reply.
 */
package com.obmelin.setmore.util

import com.obmelin.setmore.util.LegacyLogIn.waitFor
import android.app.Application
import android.os.Looper
import appserver.AppServer
import attendee.AttendeeView
import com.braledor.library.jdo.NotesJDO
import com.obmelin.setmore.CustomEvent.appointment.contract.AppointmentDetailView
import com.obmelin.setmore.CustomEvent.appointment.presenter.AppointmentDetailPresenterImpl
import contract.EventView
import dao.NotesDao
import data.AppointmentRepository
import kotlinx.coroutines.Dispatchers
import network.ApiRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import presentation.EventPresenterImpl
import presenter.AddAttendeePresenterImpl
import utils.JobIds
import utils.LoginService
import java.lang.reflect.Proxy
import java.util.Collections

/** The older app's events against the app's server stand-in: calendar events, appointment details, session attendees, classes and customer notes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = com.obmelin.setmore.ui.ApplicationContext::class)
class LegacyEventsTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * A synchronized list, so callbacks recorded from any thread and the test's reads of the list
     * do not interleave unsafely.
     */
    private val calls: MutableList<String> = Collections.synchronizedList(mutableListOf())

    @Before
    fun logIn() {
        com.obmelin.setmore.ui.ApplicationContext.CONTEXT = app
        AppServer.start()
        GlobalVariables.getSharedPreference(app).edit().clear().commit()
        LegacyLogIn.logIn(app)
        CreateNewUtility().fetchCustomers(app)
    }

    @After
    fun stopServer() = AppServer.stop()

    /** A screen that records what its presenter tells it ("name arg,arg"). */
    private inline fun <reified T> view(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
        calls += method.name + " " + args.orEmpty().joinToString(",")
        // Methods returning a primitive boolean get true, because returning null from a primitive
        // return would throw when unboxed; every other method gets null.
        if (method.returnType == Boolean::class.javaPrimitiveType) true else null
    } as T


    /**
     * Sends a raw request through util.ApiClient and parses its response text into a JSONObject.
     */
    private fun send(method: String, url: String, body: String = "") =
        JSONObject(util.ApiClient(app).execute(ApiRequest().apply { requestType = method; this.url = url; this.body = body }).response)

    @Test
    fun aCalendarEventIsSavedThenAClashingOneIsRefusedUntilConfirmedAndItIsDeleted() {
        val presenter = EventPresenterImpl(app, view<EventView>(), Dispatchers.Unconfined)
        // %s is filled with isSlotCheck: true asks the server to refuse an overlapping event, and
        // false saves it anyway.
        val event = """{"calendar":"a-brightcuts","provider":["u-sam"],"title":"Supplier visit","notes":"","source":"Android","isSlotCheck":%s,
            "startDateTime":"2027-01-20T09:00:00+00:00","endDateTime":"2027-01-20T10:00:00+00:00","isVideoEnabled":false}"""
        presenter.createEvent(event.format(true))
        waitFor { "closeAppointmentFlow " in calls }
        calls.clear()
        // Same hour and same provider with the slot check on, so the server reports a scheduling
        // conflict instead of saving.
        presenter.createEvent(event.format(true).replace("Supplier visit", "Stock take"))
        waitFor { "showSchedulingConflict " in calls }
        calls.clear()
        presenter.createEvent(event.format(false).replace("Supplier visit", "Stock take"))
        waitFor { "closeAppointmentFlow " in calls }
        // The q parameter is a URL-encoded JSON filter; the two events come back in the order they
        // were created.
        val found = send("GET", JobIds.appointmentsUrl + "?q=" + android.net.Uri.encode("""{"providerIds":["u-sam"],"type":"EVENT"}""")).getJSONObject("data").getJSONArray("events")
        assertEquals(listOf("Supplier visit", "Stock take"), (0 until found.length()).map { found.getJSONObject(it).getString("title") })
        assertEquals("Supplier visit", AppointmentRepository(app).getEvent(found.getJSONObject(0).getString("id")).title)
        calls.clear()
        // Deleting the first event leaves one, which the count at the end checks.
        presenter.deleteEvent(found.getJSONObject(0).getString("id"))
        waitFor { "refreshLayout " in calls }
        assertEquals(1, send("GET", JobIds.appointmentsUrl + "?q=" + android.net.Uri.encode("""{"providerIds":["u-sam"],"type":"EVENT"}""")).getJSONObject("data").getJSONArray("events").length())
    }

    @Test
    fun anAppointmentIsBookedRelabelledAndCancelledFromItsDetails() {
        val presenter = AppointmentDetailPresenterImpl(app, view<AppointmentDetailView>(), Dispatchers.Unconfined)
        // A 90-minute svc-colour booking for cu-zoe with u-mia, checked for clashes.
        val booking = hashMapOf<String, Any>("calendar" to "a-brightcuts", "provider" to listOf("u-mia"), "consumer" to listOf("cu-zoe"), "service" to listOf("svc-colour"),
            "notes" to "", "source" to "Android", "isSlotCheck" to true, "type" to "APPOINTMENT", "cost" to 80.0, "label" to "", "paymentStatus" to "",
            "startDateTime" to "2027-02-03T10:00:00+00:00", "endDateTime" to "2027-02-03T11:30:00+00:00")
        presenter.createAppointment(booking, false)
        waitFor { "showAppointmentCreatedDialog " in calls }
        fun booked() = send("GET", JobIds.appointmentsUrl + "?q=" + android.net.Uri.encode("""{"consumerIds":["cu-zoe"],"sortOrder":"DESC"}""")).getJSONObject("data")
            .getJSONArray("events").let { found -> (0 until found.length()).map { found.getJSONObject(it).getString("id") } }
        // The DESC sort puts the newest of cu-zoe's bookings first; at this point it is the only
        // one.
        val key = booked().first()
        assertEquals(listOf("cu-zoe"), presenter.fetchCustomEvent(key).customer)
        // The identical booking again overlaps the first one, so the slot check makes the
        // presenter show the conflict dialog.
        presenter.createAppointment(booking, false)
        waitFor { calls.any { it.startsWith("showConflictDialog ") } }
        presenter.updateLabel(key, "Paid")
        waitFor { "loadAppointmentDetails " in calls }
        assertEquals("Paid", presenter.fetchCustomEvent(key).label)
        // After deletion the presenter reports appointment_deleted, and the key must be gone from
        // cu-zoe's bookings.
        presenter.deleteCustomEvent(false, key, true)
        waitFor { "displayMessage appointment_deleted" in calls }
        assertFalse(key in booked())
    }

    @Test
    fun aWeeklyBookingIsRefusedOnTheWeekThatClashesThenMadeWithoutIt() {
        val presenter = AppointmentDetailPresenterImpl(app, view<AppointmentDetailView>(), Dispatchers.Unconfined)
        fun booking(start: String, end: String) = hashMapOf<String, Any>("provider" to listOf("u-mia"), "consumer" to listOf("cu-leo"), "service" to listOf("svc-colour"),
            "type" to "APPOINTMENT", "isSlotCheck" to true, "startDateTime" to start, "endDateTime" to end)
        // A single booking on Wednesday 17 February from 10:30 to 11:00 that the weekly series
        // will overlap.
        presenter.createAppointment(booking("2027-02-17T10:30:00+00:00", "2027-02-17T11:00:00+00:00"), false)
        waitFor { "showAppointmentCreatedDialog " in calls }
        calls.clear()
        // Weekly on Wednesdays from 3 February until 24 February gives 3, 10, 17 and 24 February
        // at 10:00–11:00; the 17 February occurrence overlaps 10:30–11:00.
        val weekly = booking("2027-02-03T10:00:00+00:00", "2027-02-03T11:00:00+00:00").apply { put("rRule", "FREQ=WEEKLY;BYDAY=WE;INTERVAL=1;WKST=SU;UNTIL=20270224T235959") }
        presenter.createAppointment(weekly, true)
        val clash = java.time.Instant.parse("2027-02-17T10:00:00Z").toEpochMilli()
        // The dialog is handed the list of clashing start times, so it is recorded as that
        // instant's epoch milliseconds in brackets.
        waitFor { "showConflictDialog [$clash]" in calls }
        // Excluding the clashing date and turning the slot check off lets the rest of the series
        // be saved.
        presenter.createAppointment(weekly.apply { put("exceptionDates", listOf(clash)); put("isSlotCheck", false) }, true)
        waitFor { "showAppointmentCreatedDialog " in calls }
        val found = send("GET", JobIds.appointmentsUrl + "?q=" + android.net.Uri.encode("""{"consumerIds":["cu-leo"],"serviceIds":["svc-colour"]}""")).getJSONObject("data").getJSONArray("events")
        // 17 February shows only the single booking at 10:30, since that week's occurrence was
        // excluded; the prefix filter keeps only February starts.
        assertEquals(listOf("2027-02-03T10:00", "2027-02-10T10:00", "2027-02-17T10:30", "2027-02-24T10:00"),
            (0 until found.length()).map { found.getJSONObject(it).getString("startDateTime") }.filter { it.startsWith("2027-02") })
    }

    @Test
    fun aSessionsAttendeesAreAddedWithinItsSeatsAndRemoved() {
        val presenter = AppointmentDetailPresenterImpl(app, view<AppointmentDetailView>(), Dispatchers.Unconfined)
        // The session has 2 seats, and cu-ava already holds one of them.
        presenter.createAppointment(hashMapOf("provider" to listOf("u-sam"), "consumer" to listOf("cu-ava"), "type" to "SESSION", "maxSeats" to 2, "isSlotCheck" to false,
            "startDateTime" to "2027-02-10T15:00:00+00:00", "endDateTime" to "2027-02-10T16:00:00+00:00"), false)
        waitFor { "showAppointmentCreatedDialog " in calls }
        val key = send("GET", JobIds.appointmentsUrl + "?q=" + android.net.Uri.encode("""{"type":"SESSION"}""")).getJSONObject("data").getJSONArray("events")
            .getJSONObject(0).getString("id")
        fun assign(vararg customers: String) = JSONObject(util.AppointmentApiClient(app).updateAttendees(
            """{"assign":[${customers.joinToString(",") { """{"consumer":"$it"}""" }}],"source":"Android"}""", key).body).getBoolean("response")
        // Adding two more customers would make three attendees in two seats, so it is refused;
        // adding one fits.
        assertFalse(assign("cu-leo", "cu-zoe"))
        assertTrue(assign("cu-leo"))
        util.AppointmentApiClient(app).fetchAppointments(listOf(key))
        assertEquals(listOf("cu-ava", "cu-leo"), AppointmentRepository(app).getConsumers(key))
        AddAttendeePresenterImpl(app, view<AttendeeView>(), key).removeAttendee("cu-ava")
        waitFor { calls.any { it.startsWith("showCustomers ") && "Leo" in it && "Ava" !in it } }
        // The local consumer list is blanked, so only the following fetch can restore cu-leo as
        // the sole attendee.
        AppointmentRepository(app).updateCustomers(key, "")
        util.AppointmentApiClient(app).fetchAppointments(listOf(key))
        assertEquals(listOf("cu-leo"), AppointmentRepository(app).getConsumers(key))
    }

    @Test
    fun aClassIsCreatedInItsCategoryAndItsDescriptionUpdated() {
        // Creates a class in cat-classes; the reply's data.class.key is its new key.
        val created = send("POST", JobIds.CLASS_URL, """{"key":null,"title":"Braiding basics","cost":"30","duration":"60","slots":"8","categoryKeys":["cat-classes"],
            "colorCode":"126AB8","isPrivateClass":"false","description":"","status":"confirmed"}""")
        val key = created.getJSONObject("data").getJSONObject("class").getString("key")
        val categories = send("GET", JobIds.CLASS_URL + "/categories").getJSONObject("data").getJSONArray("categories")
        assertEquals(key, categories.getJSONObject(0).getJSONArray("classKeys").getString(0))
        // The update sends empty categoryKeys, so the class leaves the category, and the new
        // description comes back as an object holding "value".
        val updated = JSONObject(service.ClassApi(app).updateClass(ApiRequest().apply {
            url = JobIds.CLASS_URL
            body = """{"key":"$key","title":"Braiding basics","cost":"30","duration":"60","slots":"8","categoryKeys":[],"description":"Bring a comb","isVideoLink":false}"""
        }).response)
        assertTrue(updated.getString("msg").contains("updated successfully"))
        assertEquals("Bring a comb", updated.getJSONObject("data").getJSONObject("class").getJSONObject("description").getString("value"))
        assertEquals(0, send("GET", JobIds.CLASS_URL + "/categories").getJSONObject("data").getJSONArray("categories").getJSONObject(0).getJSONArray("classKeys").length())
    }

    @Test
    fun aCustomersNoteIsSavedAndTheCustomerFetchBringsItBack() {
        // PUT creates the note; the resources are wiped and customers re-fetched so the note
        // reaches NotesDao only through that fetch.
        val reply = send("PUT", JobIds.CUSTOMER_NOTE_URL, """{"comments":"Prefers mornings","customerKey":"cu-max","companyKey":"a-brightcuts"}""")
        assertTrue(reply.getBoolean("response"))
        com.obmelin.setmore.database.ResourceTable(app).deleteAllRecords()
        CreateNewUtility().fetchCustomers(app)
        val note: NotesJDO = NotesDao(app).getNotes("cu-max").single()
        assertEquals("Prefers mornings", note.comments)
        // POST with the existing key updates that note and returns the same key.
        assertEquals(note.key, send("POST", JobIds.CUSTOMER_NOTE_URL, """{"key":"${note.key}","comments":"Afternoons now","customerKey":"cu-max"}""")
            .getJSONObject("data").getString("key"))
        // A note for u-sam, a staff key rather than a customer, is refused.
        assertFalse(send("PUT", JobIds.CUSTOMER_NOTE_URL, """{"comments":"x","customerKey":"u-sam"}""").getBoolean("response"))
    }
}
