/*
 * Exercises the older app's appointment code end to end against the local AppServer, which is
 * started before and stopped after every test. Setup clears shared preferences, logs in, loads
 * customers and empties AppointmentTable, so each test starts with no stored appointments and a
 * device reported online. Bookings made through book() drive the real CreateAppointmentActivity,
 * press its Save button, wait for the screen to finish, then read the stored key back from
 * AppointmentTable. The other tests call AppointmentUtility, AppointmentApiClient, SyncUtility or
 * CustomHttpClient directly and check either the local table or the reply text.
 */
package com.obmelin.setmore.util

import com.obmelin.setmore.util.LegacyLogIn.waitFor
import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import appserver.AppServer
import com.obmelin.setmore.database.AppointmentTable
import com.obmelin.setmore.ui.AppointmentByContactFragment
import com.obmelin.setmore.ui.CreateAppointmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import utils.LoginService
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** The older app's appointments against the app's server stand-in: booking and editing, the calendar's and a customer's ranges, slot blockers and free slots, labels and repeating series. */
@RunWith(RobolectricTestRunner::class)
@Config(application = com.obmelin.setmore.ui.ApplicationContext::class)
class LegacyAppointmentsTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun logIn() {
        // The server must be running before the login and customer fetch below, because both of
        // them send requests to it.
        AppServer.start()
        // commit() writes synchronously, so the login below starts from an empty preference store
        // rather than from the previous test's session or labels.
        GlobalVariables.getSharedPreference(app).edit().clear().commit()
        LegacyLogIn.logIn(app)
        // Loads the company's customers into the local tables before any test refers to customers
        // such as cu-leo by key.
        CreateNewUtility().fetchCustomers(app)
        // An empty table lets book()'s single() lookup and the existence checks see only this
        // test's appointments.
        AppointmentTable(app).deleteAllRecords()
        // The device is online, as the booking screen checks before it sends.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // A capabilities object with INTERNET is attached to the active network, so a connectivity
        // check made before sending reports the device as online.
        val online = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
    }

    @After
    fun stopServer() = AppServer.stop()


    /** Books (or, with a key, edits) through the booking screen, as the calendar opens it; the key of the stored appointment. */
    private fun book(customer: String, staff: String, start: String, label: String = "", key: String? = null): String {
        // The extras carry what the calendar passes when it opens the screen; every booking made
        // here is for svc-haircut with a duration of "30 mins".
        val intent = Intent(app, CreateAppointmentActivity::class.java).putExtra("customerKey", customer).putExtra("staffKey", staff)
            .putExtra("serviceKey", "svc-haircut").putExtra("apptTime", start).putExtra("duration", "30 mins").putExtra("apptLabel", label)
        // The lEditAppt flag and apptKey put the screen in edit mode; the first test asserts that
        // an edit keeps the same key.
        if (key != null) intent.putExtra("lEditAppt", true).putExtra("apptKey", key)
        val screen = Robolectric.buildActivity(CreateAppointmentActivity::class.java, intent).setup().get()
        // Collects every view whose text is "Save"; single() fails the test if there is none or
        // more than one.
        val save = ArrayList<View>().also { screen.window.decorView.findViewsWithText(it, "Save", View.FIND_VIEWS_WITH_TEXT) }
        save.single().performClick()
        waitFor { screen.isFinishing }
        // The start string is parsed with the same pattern it was written in, e.g. "13 Jan 2027
        // 11:00 AM"; a window of ±60,000 ms around that instant absorbs seconds, and single()
        // needs exactly one match for the customer.
        val from = SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH).parse(start)!!.time
        return AppointmentTable(app).getAppointmentsBetweenDates(from - 60_000, from + 60_000).single { it["apptcustomerkey"] == customer }["apptKey"].toString()
    }

    @Test
    fun aBookingIsEditedAndTheCalendarRangeBringsBackItsNewTimeAndLabel() {
        val key = book("cu-leo", "u-sam", "13 Jan 2027 11:00 AM", "Walk-in")
        // Moving the booking to 02:00 PM must return the original key, so the edit updated the
        // appointment instead of adding a new one.
        assertEquals(key, book("cu-leo", "u-sam", "13 Jan 2027 02:00 PM", "Walk-in", key))
        AppointmentTable(app).deleteAllRecords()
        // The local table is emptied, so the fetches alone decide what comes back; the booking
        // belongs to u-sam, so a fetch for u-mia must not restore it, while all_staff must.
        util.AppointmentApiClient(app).fetchAppointments("Jan 13 2027", "Jan 14 2027", "u-mia")
        assertFalse(AppointmentTable(app).isAppointmentExists(key))
        util.AppointmentApiClient(app).fetchAppointments("Jan 13 2027", "Jan 14 2027", "all_staff")
        assertEquals("02:00 PM", AppointmentTable(app).getAppointments(key)["startTime"])
        // The company's labels: the standard ones and those its bookings use.
        CreateNewUtility().getAppointmentLabel(app)
        val labels = GlobalVariables.getSharedPreference(app).getString(GlobalVariables.APPT_LABEL, "")!!
        assertTrue(labels, labels.contains("Walk-in") && labels.contains("Running Late"))
    }

    @Test
    fun aSlotBlockerTakesItsTimesOutOfTheFreeSlotsAndRefusesABookingUntilItIsDeleted() {
        // Lists the start times of u-sam's free 30-minute slots on 01/13/2027; orEmpty() turns a
        // null reply into an empty list.
        fun free() = CreateNewUtility().getAvailableTimeSlot("u-sam", "30", "01/13/2027", "noKey", app).orEmpty().map { it["starttime"] }
        assertTrue(free().containsAll(listOf("10:00 AM", "10:30 AM", "11:00 AM")))
        // The Date(String) constructor parses the date in the default time zone, matching how the
        // slot strings are read.
        val start = Date("01/13/2027 10:00 AM").time
        // The blocker covers 3,600,000 ms, which is 10:00 to 11:00, so the 10:00 and 10:30 slots
        // disappear and 11:00 stays free.
        val blocker = """{"key":"sb0123456789abcdef","CUID":"a-brightcuts","resourceKey":"u-sam","serviceKey":"slotBlocker","customerKey":"slotBlocker",
            "StartTimeLong":$start,"EndTimeLong":${start + 3_600_000},"Comments":"Supplier","status":"confirmed","apptflag":"add"}"""
        val reply = AppointmentUtility().createSlotBlocker(blocker, app)
        assertTrue(reply, reply.contains("\"customerKey\":\"slotBlocker\""))
        assertEquals(listOf("11:00 AM"), free().filter { it in listOf("10:00 AM", "10:30 AM", "11:00 AM") })
        // Blanking the key makes a new appointment, and both slotBlocker fields become cu-ava;
        // moving the start by 900,000 ms gives 10:15, which lies inside the blocker.
        val clash = blocker.replace("sb0123456789abcdef", "").replace("slotBlocker", "cu-ava").replace("$start", "${start + 900_000}")
        assertTrue(AppointmentUtility().createAppointment(clash, app).contains("slot_already_booked"))
        assertTrue(AppointmentUtility().deleteAppointment("sb0123456789abcdef", app).contains("\"response\":true"))
        assertTrue(free().contains("10:00 AM"))
        // Once the blocker is deleted, the same clashing body is accepted.
        assertTrue(AppointmentUtility().createAppointment(clash, app).contains("\"response\":true"))
    }

    @Test
    fun aCustomersScreenFetchesTheirBookingsOfTheMonth() {
        // The booking is placed on the 1st of the current month at 07:00, so it falls in the month
        // the customer screen fetches; the format drops the seconds.
        val first = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1); set(Calendar.HOUR_OF_DAY, 7); set(Calendar.MINUTE, 0) }
        val key = book("cu-zoe", "u-mia", SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH).format(first.time))
        AppointmentTable(app).deleteAllRecords()
        // The fragment reads the customer from CUSTOMER_KEY; the local copy was deleted just
        // before, so only the fragment's own fetch can bring the booking back.
        GlobalVariables.getSharedPreference(app).edit().putString(GlobalVariables.CUSTOMER_KEY, "cu-zoe").commit()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow() attaches the fragment synchronously, so its loading has started before the
        // wait below begins.
        host.supportFragmentManager.beginTransaction().add(AppointmentByContactFragment(), "appointments").commitNow()
        waitFor { AppointmentTable(app).isAppointmentExists(key) }
    }

    @Test
    fun aRepeatingSeriesComesWithTheSyncInTheCalendarsWeek() {
        // A weekly series of 4 starting Monday 2027-02-01 has occurrences on 1, 8, 15 and 22
        // February, so exactly one of them falls in the week of 02/08.
        val series = """{"action":"RECURRING_CREATE","merchant":"a-brightcuts","data":[{"provider":["u-mia"],"consumer":["cu-max"],"service":["svc-beard"],
            "type":"APPOINTMENT","title":"Beard trim","startDateTime":"2027-02-01T09:00","endDateTime":"2027-02-01T09:15","rRule":"FREQ=WEEKLY;COUNT=4"}]}"""
        CustomHttpClient.executeHttpPost(GlobalVariables.SETMORE_API + "/schedule/v1/events", series, CustomHttpClient.HTTP_CONTENTTYPE_JSON)
        // The date globals are set to the week that the check below reads.
        GlobalVariables.APPT_START_DATE = "02/08/2027"
        GlobalVariables.APPT_END_DATE = "02/14/2027"
        SyncUtility().parseSetmoreSyncData(CustomHttpClient.executeHttpGet(GlobalVariables.getSyncUpdatesURL() + "/" + GlobalVariables.getDeviceUniqueID(app)), app)
        val week = SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).parse("02/08/2027")!!.time
        // 7 × 86,400,000 ms is one week from midnight on 02/08, which covers the 8 February
        // occurrence.
        waitFor { AppointmentTable(app).getAppointmentsBetweenDates(week, week + 7 * 86_400_000L).any { it["apptcustomerkey"] == "cu-max" } }
    }
}
