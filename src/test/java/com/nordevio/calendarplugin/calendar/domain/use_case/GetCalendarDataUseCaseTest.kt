/*
 * Loads one staff member's day through GetCalendarDataUseCase, wired with repositories from
 * SchedulingLegacyModule and a NetworkObserver. A SchedulingGraph is made per test instance and
 * stopped after each test. Before the call, the test waits for the sync's first event and reports
 * the network as available. It then collects the use case's flow until one value holds both events
 * and contacts.
 */
package com.nordevio.calendarplugin.calendar.domain.use_case

import android.app.Application
import android.net.ConnectivityManager
import com.nordevio.network.observer.NetworkObserver
import com.nordevio.scheduling.SchedulingGraph
import com.nordevio.scheduling.di.SchedulingLegacyModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDate

/**
 * The calendar's day view loads a staff member's day through this use case: their
 * appointments from the server stand-in, each with its service and customer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GetCalendarDataUseCaseTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val graph = SchedulingGraph(app)

    @After
    fun tearDown() = graph.stop()

    @Test
    fun aStaffMembersDayShowsTheirAppointmentsWithServiceAndCustomer() = runBlocking {
        graph.syncManager.startSync(isFromSignup = false)
        // Waits for the first event on syncEventsFlow, whatever it carries, before any read.
        graph.syncManager.syncEventsFlow.first()
        val network = NetworkObserver(app).apply { registerNetworkCallback() }
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Fires onAvailable on every registered callback, the observer's just-registered one
        // included; the !! fails the test if the shadow has no active network.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        // as the app's Hilt graph builds it for CalendarViewModel
        val m = SchedulingLegacyModule
        val getCalendarData = GetCalendarDataUseCase(m.timeOffRepository(app), m.eventsRepository(app),
            m.schedulingCommonsRepository(app), m.contactRepository(app), m.staffOrderRepository(app), network)

        val day = LocalDate.of(2026, 12, 16)
        // Earlier emissions may lack events or contacts, so first with a predicate skips them.
        // After 30 000 ms the wait ends with a timeout exception instead of hanging.
        val data = withTimeout(30_000) {
            getCalendarData(day, day, listOf("u-sam"), refreshCache = true).first { it.events.isNotEmpty() && it.contactsById.isNotEmpty() }
        }

        // single fails on zero or on several appointments; events of other types may also be
        // present.
        val haircut = data.events.single { it.type == "APPOINTMENT" }
        // Id and start are compared as one list, so a failure shows both; the start is an ISO
        // string without seconds.
        assertEquals(listOf("ev-1", "2026-12-16T10:00"), listOf(haircut.id, haircut.startDateTime))
        assertEquals("Haircut", data.meetingTypesById["svc-haircut"]?.title)
        assertEquals("Ava", data.contactsById["cu-ava"]?.firstName)
    }
}
