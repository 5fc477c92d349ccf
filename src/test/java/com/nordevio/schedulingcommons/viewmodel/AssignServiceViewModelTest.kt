/*
 * Drives the assign-services view model over a real repository with an in-memory Room database and
 * a fake assignment API, so the list, the ticks and the saved result all come from the view
 * model's own work. The view model loads on the main looper, and settle pumps that looper until a
 * condition on the view model's state holds. After that the checks read the state flows directly.
 * The fake records each request body and answers with services whose staff sets reflect the
 * change, and the final database read shows that answer was stored.
 */
package com.nordevio.schedulingcommons.viewmodel

import android.app.Application
import android.os.Looper
import androidx.room.Room
import com.nordevio.schedulingcommons.R
import com.nordevio.schedulingcommons.api.AssignedOrUnAssignedServiceAPI
import com.nordevio.schedulingcommons.api.BookingLinkAPI
import com.nordevio.schedulingcommons.api.MeetingTypeAPI
import com.nordevio.schedulingcommons.api.OfflineSyncAPI
import com.nordevio.schedulingcommons.api.ServiceOrderAPI
import com.nordevio.schedulingcommons.api.assigned_unassigned_service_jdo.ResponseModel
import com.nordevio.schedulingcommons.api.jdo.ScheduleType
import com.nordevio.schedulingcommons.helper.ServiceEvents
import com.nordevio.schedulingcommons.jdo.ListItem
import com.nordevio.schedulingcommons.repository.SchedulingCommonsRepository
import com.nordevio.schedulingcommons.room.SchedulingCommonsDatabase
import com.nordevio.schedulingcommons.util.SCPreferences
import com.nordevio.schedulingcommons.util.StringRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Assigning services to a staff member (AssignServiceFragment's view model over the app's
 * SchedulingCommonsRepository): the services in the saved order are listed, the staff member's
 * own are ticked, and Done sends only what changed and keeps the server's answer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AssignServiceViewModelTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Builds a service whose provider set holds the given staff ids; these ids decide which
     * services a staff member sees ticked.
     */
    private fun service(id: String, title: String, vararg staff: String) =
        ScheduleType(id = id, title = title, scheduleType = "SERVICE", provider = hashSetOf(*staff), scheduleColours = null)

    /**
     * u-sam is in the haircut and the beard but not the colour, so those two start ticked for
     * u-sam.
     */
    private val haircut = service("svc-haircut", "Haircut", "u-sam", "u-kim")
    private val colour = service("svc-colour", "Colour", "u-kim")
    /**
     * The stored title carries the HTML entity &amp;, but the list is expected to show a plain &,
     * so entities are decoded before the title reaches the screen.
     */
    private val beard = service("svc-beard", "Beard &amp; trim", "u-sam")

    /**
     * Every body passed to the fake is kept here, so the test can check that exactly one request
     * went out and what it held.
     */
    private val sent = mutableListOf<HashMap<String, Any>>()
    private val assignApi = object : AssignedOrUnAssignedServiceAPI {
        override suspend fun putAssignedOrUnAssignedService(requestDate: HashMap<String, Any>): Response<ResponseModel> {
            sent += requestDate
            // The reply gives the colour both staff and leaves the beard with none, which is the
            // state after the change; the last assertion reads this back from the repository.
            val changed = listOf(colour.copy(provider = hashSetOf("u-kim", "u-sam")), beard.copy(provider = hashSetOf()))
            return Response.success(ResponseModel(200, changed, "", "", true))
        }
    }

    /**
     * Polls up to 300 times, each time running the main looper's queued tasks and then waiting 10
     * ms, so it gives up after roughly three seconds plus the work itself and fails the test
     * instead of hanging.
     */
    private fun settle(done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("the screen never settled")
    }

    @Test
    fun aStaffMembersServicesAreTickedAndDoneSendsOnlyWhatChanged() = runBlocking {
        SCPreferences.init(app)
        SCPreferences.accountId = "a-brightcuts"
        // allowMainThreadQueries lets Room run the queries that the view model starts on the main
        // looper, which settle drains.
        val db = Room.inMemoryDatabaseBuilder(app, SchedulingCommonsDatabase::class.java).allowMainThreadQueries().build()
        // Every API except assignApi comes from a Retrofit on a .invalid host, a reserved name
        // that never resolves.
        val unused = Retrofit.Builder().baseUrl("https://scheduling.invalid/").build()
        val repository = SchedulingCommonsRepository(app, db, unused.create(MeetingTypeAPI::class.java),
            unused.create(ServiceOrderAPI::class.java), assignApi, unused.create(OfflineSyncAPI::class.java), unused.create(BookingLinkAPI::class.java))
        // A fourth service is stored too but is not in the saved order; the expected list below
        // leaves it out.
        repository.insertUpdateMeetingTypes(listOf(haircut, colour, beard, service("", "No id")))
        repository.setServiceOrderStore(listOf("svc-haircut", "svc-colour", "svc-beard"))
        val screen = AssignServiceViewModel("u-sam", repository, StringRepository(app))

        screen.getServiceList()
        // Loading counts as done once the original selection is filled and the loader pair's first
        // element is false.
        settle { screen.oldSelectedItemList.value.isNotEmpty() && !screen.loaderVisibility.value.first }
        assertEquals(listOf("Haircut", "Colour", "Beard & trim"), screen.allAvailableService.value.map { it.title })
        assertEquals(listOf("svc-haircut", "svc-beard"), screen.selectedItemList.value.map { it.item?.id })
        // Done stays off while the ticks match what was loaded.
        assertFalse(screen.doneButtonState.value.isEnabled)

        val all = screen.allAvailableService.value
        // Unticks the beard (false) and ticks the colour (true), each time passing the full list
        // as shown.
        screen.onEvent(ServiceEvents.ItemSelectionChanged(ListItem(all[2], false), all))
        screen.onEvent(ServiceEvents.ItemSelectionChanged(ListItem(all[1], true), all))
        assertTrue(screen.doneButtonState.value.isEnabled)
        // The assigned and unassigned lists are computed from the ticks before the call; the
        // request checks below show that only the difference from the loaded selection goes out.
        screen.putAssignedOrUnAssignedService("u-sam", screen.setAllAssignedService(), screen.setAllUnAssignedService())
        settle { screen.windowCloseState.value.first }

        // single() also proves that exactly one request was sent.
        assertEquals(listOf("svc-colour"), sent.single()["assign"])
        assertEquals(listOf("svc-beard"), sent.single()["unAssign"])
        assertEquals(R.string.scheduling_commons_toast_message_changes_saved_successfully, screen.windowCloseState.value.second)
        val staffOf = repository.getAllMeetingTypes().first().associate { it.id to it.provider.orEmpty() }
        // u-sam now appears in the colour's staff and not in the beard's, as the fake's reply
        // stated.
        assertTrue("u-sam" in staffOf.getValue("svc-colour") && "u-sam" !in staffOf.getValue("svc-beard"))
    }
}
