/*
 * Exercises the time-off overview view model against two repository interfaces faked with Java
 * dynamic proxies. One proxy serves two stored time-offs and records deletes; the other returns an
 * empty contact flow. The signed-in user id and access type live in preferences set before each
 * test, and changing the user id changes whether deleting is allowed. Each test loads a time-off,
 * idles the main looper so the launched work completes, then reads the state.
 */
package com.nordevio.eventplugin.timeOff

import android.os.Looper
import com.nordevio.android.session.SessionSdk
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.eventplugin.EventPluginPreferences
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.EventWidgetConfig
import com.nordevio.eventplugin.common_repository.CommonStringRepository
import com.nordevio.videomeeting.utils.VideoMeetingAPIConfiguration
import com.nordevio.workinghours_module.data.api.repo.ITimeOffExceptionsRepository
import com.nordevio.workinghours_module.data.jdo.exceptions.response.ExceptionResponse
import java.io.IOException
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.flowOf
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

/**
 * The time-off overview loads a blocked slot and deletes it; only a receptionist or
 * staff member may delete someone else's time off.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TimeOffOverviewViewModelTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Records the argument array of each delete call, which is why one delete shows up as a nested
     * list.
     */
    private val deleted = mutableListOf<Any?>()
    /**
     * A test sets this to make the fake delete throw an IOException.
     */
    private var deleteFails = false
    /**
     * Two all-day time-offs of staff-2, keyed by the id the fake repository looks up; an id not in
     * the map yields null.
     */
    private val timeOffs = mapOf(
        "t1" to ExceptionResponse(
            id = "t1", userId = "staff-2", description = "Dentist", allDay = true,
            startsAtDate = "2025-06-02", endsAtDate = "2025-06-02"
        ),
        // two days off, Monday and Tuesday: the stored end date is the day after the last one
        "t2" to ExceptionResponse(
            id = "t2", userId = "staff-2", description = "Holiday", allDay = true,
            startsAtDate = "2025-06-02", endsAtDate = "2025-06-04"
        )
    )

    /**
     * Implements any interface by sending every call to answer with the method name and arguments,
     * a null args array becoming an empty one. Kotlin suspend functions arrive here too, with a
     * continuation as their last argument, so args[0] is still the first real parameter.
     */
    private fun <T> answering(type: Class<T>, answer: (String, Array<Any?>) -> Any?): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            answer(method.name, args ?: emptyArray())
        })

    /**
     * Any method other than lookup and delete fails the test, so an unexpected repository call
     * surfaces at once.
     */
    private val timeOffRepository = answering(ITimeOffExceptionsRepository::class.java) { name, args ->
        when (name) {
            "getTimeOffById" -> timeOffs[args[0]]
            "deleteExceptionById" -> if (deleteFails) throw IOException("offline") else deleted.add(args[0])
            else -> error("$name not expected")
        }
    }

    /**
     * A contact lookup emits a single null, so the view model finds no contact.
     */
    private val contactRepository = answering(IContactRepository::class.java) { name, _ ->
        if (name == "getContactByIdFlow") flowOf(null) else error("$name not expected")
    }

    /** The event plug-in as the app registers it; the view model reads the account's time zone from it. */
    private val sdk = EventPluginSDK.invoke(
        context,
        SessionSdk.provideInstance(context, AppMode.values().first()).provideSessionManager(),
        VideoMeetingAPIConfiguration("https://teleport.test/", "https://integration.test/"),
        EventWidgetConfig(isBillingEnabled = false, isVideoLocationEnabled = true, showPayments = true),
        CommonsDatastore(context)
    )

    /**
     * Built once per test instance, after the SDK field above, since Kotlin initializes properties
     * in declaration order.
     */
    private val viewModel =
        TimeOffOverviewViewModel(contactRepository, timeOffRepository, CommonStringRepository(context))

    @Before
    fun signIn() {
        // Both preference stores are initialized before they are written. Every test starts as
        // staff-1 with the receptionist role, and a test may then override the user id.
        EventPluginPreferences.init(context)
        ContactAppPreferences.init(context)
        EventPluginPreferences.userId = "staff-1"
        ContactAppPreferences.accessType = AccessType.RECEPTIONIST
    }

    /**
     * Runs the tasks queued on the main looper, where the view model's updates land in these
     * tests.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aReceptionistDeletesAnotherStaffMembersTimeOffAndTheOverviewCloses() {
        viewModel.loadTimeOffDetails("t1")
        idle()
        assertEquals("Dentist", viewModel.state.value.title)
        // t1 belongs to staff-2 while the signed-in receptionist is staff-1, so deleting is
        // allowed.
        assertTrue(viewModel.state.value.ableToDeleteTimeOff)

        viewModel.deleteTimeOff()
        idle()
        // One delete call, whose argument array holds just t1.
        assertEquals(listOf(listOf("t1")), deleted)
        // A successful delete asks the overview window to close.
        assertTrue(viewModel.state.value.windowCloseState)
    }

    @Test
    fun ownTimeOffCannotBeDeletedAndAFailedDeleteKeepsTheOverviewOpen() {
        // Signing in as the owner of t1 makes deleting unavailable, even for a receptionist.
        EventPluginPreferences.userId = "staff-2"
        viewModel.loadTimeOffDetails("t1")
        idle()
        assertFalse(viewModel.state.value.ableToDeleteTimeOff)

        // The delete is still invoked and now throws, to check that a failure leaves the window
        // open and the loader hidden.
        deleteFails = true
        viewModel.deleteTimeOff()
        idle()
        assertFalse(viewModel.state.value.windowCloseState)
        assertFalse(viewModel.state.value.loaderVisibility)
    }

    @Test
    fun aTwoDayTimeOffShowsItsFirstAndLastDay() {
        viewModel.loadTimeOffDetails("t2")
        idle()
        // The shown range ends one day before the stored end, giving weekday and day for the
        // start, and weekday, day, month and year for the end.
        assertEquals("Mon 2 - Tue 3 Jun 2025", viewModel.state.value.dateTimeToDisplay)
    }

    @Test
    fun anUnknownTimeOffLoadsNothingAndDeletesNothing() {
        // An unknown id leaves the state holding only that id, and the delete that follows reaches
        // no repository delete.
        viewModel.loadTimeOffDetails("missing")
        viewModel.deleteTimeOff()
        idle()
        assertEquals("missing", viewModel.state.value.timeOffId)
        assertTrue(deleted.isEmpty())
    }
}
