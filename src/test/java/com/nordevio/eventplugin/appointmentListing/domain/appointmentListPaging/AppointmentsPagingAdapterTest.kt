/*
 * Exercises one view holder of AppointmentsPagingAdapter under Robolectric. Each test inflates a
 * row, sets the event as the row view's tag, binds it, and then reads the date, time-and-price and
 * initial text views. Setup writes the signed-in user id, starts the event plug-in and
 * working-hours SDKs, and puts reflection proxies into the working-hours service locator so that
 * the zone id lookup yields "UTC". Teardown clears those proxies again. Text that appears after
 * the zone lookup is waited for by draining the main looper in a bounded loop.
 */
package com.nordevio.eventplugin.appointmentListing.domain.appointmentListPaging

import android.app.Application
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import com.nordevio.android.session.AuthHelper
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.eventplugin.EventPluginPreferences
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.EventWidgetConfig
import com.nordevio.eventplugin.R
import com.nordevio.schedulingengine.models.Event
import com.nordevio.videomeeting.utils.VideoMeetingAPIConfiguration
import com.nordevio.workinghours_module.WorkingHoursSdk
import com.nordevio.workinghours_module.data.api.repo.ITimeZoneRepository
import com.nordevio.workinghours_module.data.api.repo.IWorkingHoursRepository
import com.nordevio.workinghours_module.utilities.WorkingHoursConfig
import com.nordevio.workinghours_module.utilities.WorkingHoursServiceLocator
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.flowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A customer's appointment list: a row shows the staff member and day, and the time once the
 * signed-in user's zone is looked up; a recycled row shows nothing of the event it showed before.
 * A price shows its cents.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppointmentsPagingAdapterTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Builds a java.lang.reflect.Proxy for an interface, and every call on it returns
     * answer(method name) whatever its arguments. If the answer doesn't fit the called method's
     * return type, the call fails with a ClassCastException; if it is null for a primitive return
     * type, the call fails with a NullPointerException.
     */
    private fun <T> answering(type: Class<T>, answer: (String) -> Any?): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> answer(method.name) })

    @Before
    fun signIn() {
        EventPluginPreferences.init(app)
        EventPluginPreferences.userId = "staff-1"
        val session = SessionManager(AuthHelper(AppMode.STAGING, {}))
        EventPluginSDK.invoke(app, session, VideoMeetingAPIConfiguration("", ""), EventWidgetConfig(false, false, false), CommonsDatastore(app))
        // The locator fields are assigned after this construction, so anything the SDK puts there
        // is replaced by the proxies below.
        WorkingHoursSdk(app, AppMode.STAGING, "brand1", session,
            WorkingHoursConfig(workingHoursBaseUrl = "https://hours.test/", timezoneBaseURL = "https://zones.test/", exceptionsBaseURL = "https://exceptions.test/"))
        // Only getTimeZoneIdFromDB is answered, with a one-value flow of "UTC". Any other call
        // throws, so a row that asks for other working-hours data fails the test instead of
        // getting null.
        WorkingHoursServiceLocator.workingHoursRepository = answering(IWorkingHoursRepository::class.java) { name ->
            if (name == "getTimeZoneIdFromDB") flowOf("UTC") else error("$name not expected")
        }
        // Every call on the time zone repository returns null.
        WorkingHoursServiceLocator.timeZoneRepository = answering(ITimeZoneRepository::class.java) { null }
    }

    @After
    fun tearDown() {
        // Clears both locator fields after each test, so these proxies are not left in place for
        // other tests.
        WorkingHoursServiceLocator.workingHoursRepository = null
        WorkingHoursServiceLocator.timeZoneRepository = null
    }

    /**
     * Runs up to 200 rounds of draining main-looper tasks, testing done and sleeping 20 ms, which
     * is about four seconds of sleep at most. The sleep gives work on other threads time to post
     * back. On timeout it returns silently, and the caller's own assertion reports the failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun aRecycledRowShowsNoneOfTheEarlierEventsTimeDayOrInitial() {
        val holder = AppointmentsPagingAdapter().onCreateViewHolder(FrameLayout(app), 0)
        val date = holder.itemView.findViewById<TextView>(R.id.ev_date)
        val time = holder.itemView.findViewById<TextView>(R.id.ev_time_price)
        val initial = holder.itemView.findViewById<TextView>(R.id.myImageViewText)
        // The staff contact travels in metaData under the "contact" key, and its first name leads
        // the date text as "Ann · ".
        val earlier = Event(id = "e1", title = "Cut", metaData = hashMapOf("contact" to Contact(id = "st-ann", firstName = "Ann")))
        holder.itemView.tag = earlier
        holder.bind(earlier, app)
        // The time text is filled after the zone lookup answers, so this waits for it before
        // asserting.
        idleUntil { time.text.isNotEmpty() }
        assertTrue("${date.text} | ${time.text}", date.text.startsWith("Ann · ") && time.text.isNotEmpty() && initial.text.isNotEmpty())

        // The next event has no staff contact, and its zone lookup has not ended yet.
        val next = Event(id = "e2", title = "Colour")
        holder.itemView.tag = next
        // No looper idling follows this bind, so all three views must already be empty when bind
        // returns, before any zone lookup for the second event can answer.
        holder.bind(next, app)
        assertEquals("", time.text.toString())
        assertEquals("", date.text.toString())
        assertEquals("", initial.text.toString())
    }

    @Test
    fun aStaffPhotoLeavesNoEarlierInitialOnTheRow() {
        val holder = AppointmentsPagingAdapter().onCreateViewHolder(FrameLayout(app), 0)
        val initial = holder.itemView.findViewById<TextView>(R.id.myImageViewText)
        val earlier = Event(id = "e1", title = "Cut", metaData = hashMapOf("contact" to Contact(id = "st-ann", firstName = "Ann")))
        holder.itemView.tag = earlier
        holder.bind(earlier, app)
        assertTrue(initial.text.isNotEmpty())

        // Bo has a photoID, and the initial view must be cleared of Ann's initial rather than
        // kept.
        val next = Event(id = "e2", title = "Colour", metaData = hashMapOf("contact" to Contact(id = "st-bo", firstName = "Bo", photoID = "https://photos.test/bo")))
        holder.itemView.tag = next
        holder.bind(next, app)
        assertEquals("", initial.text.toString())
    }

    @Test
    fun aPriceShowsItsCents() {
        // Only this test initializes ContactAppPreferences, and it does so before creating the
        // holder and binding the priced event.
        ContactAppPreferences.init(app)
        val holder = AppointmentsPagingAdapter().onCreateViewHolder(FrameLayout(app), 0)
        val time = holder.itemView.findViewById<TextView>(R.id.ev_time_price)
        // A cost of 9.99 must end the time-and-price text with both decimals, so "9.9" or "10"
        // would fail.
        val event = Event(id = "e1", title = "Cut", cost = 9.99)
        holder.itemView.tag = event
        holder.bind(event, app)
        idleUntil { time.text.isNotEmpty() }
        assertTrue(time.text.toString(), time.text.endsWith("9.99"))
    }
}
