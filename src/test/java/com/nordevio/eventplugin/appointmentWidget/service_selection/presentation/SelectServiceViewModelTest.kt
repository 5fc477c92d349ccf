/*
 * Drives the service step of the appointment flow over a real local database. A scheduling
 * repository is seeded with three services and a saved order, and the view model is built for one
 * provider. The test fetches, waits for the loader to clear, then searches. The network APIs come
 * from Retrofit with a host under the reserved .invalid name, so no request they make can reach a
 * server. Fetching must come before the settle loop, while search results are read right after
 * each call.
 */
package com.nordevio.eventplugin.appointmentWidget.service_selection.presentation

import android.app.Application
import android.os.Looper
import com.nordevio.android.session.AuthHelper
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.common_list.country.CountryHelper
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.contactmodule.data.api.repo.ContactRepository
import com.nordevio.contactmodule.data.api.service.ContactService
import com.nordevio.contactmodule.data.db.ContactDatabase
import com.nordevio.eventplugin.commonUtil.util.Helper
import com.nordevio.schedulingcommons.api.AssignedOrUnAssignedServiceAPI
import com.nordevio.schedulingcommons.api.BookingLinkAPI
import com.nordevio.schedulingcommons.api.MeetingTypeAPI
import com.nordevio.schedulingcommons.api.OfflineSyncAPI
import com.nordevio.schedulingcommons.api.ServiceOrderAPI
import com.nordevio.schedulingcommons.api.jdo.ScheduleType
import com.nordevio.schedulingcommons.repository.SchedulingCommonsRepository
import com.nordevio.schedulingcommons.room.SchedulingCommonsDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/**
 * Creating an appointment, the service step: the picker lists the services of the chosen
 * staff member in the order the business saved, and the search narrows them by title.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelectServiceViewModelTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Builds a free 30-minute service whose provider set is the given staff ids; a service given
     * two ids belongs to both staff members.
     */
    private fun service(id: String, title: String, vararg staff: String) =
        ScheduleType(id = id, title = title, scheduleType = "SERVICE", price = 0.0, duration = 30, provider = hashSetOf(*staff), meta = HashMap(), scheduleColours = null)

    private fun viewModel(): SelectServiceViewModel {
        // Hosts under .invalid never resolve.
        val retrofit = Retrofit.Builder().baseUrl("https://scheduling.invalid/").build()
        val schedules = SchedulingCommonsRepository(
            app, SchedulingCommonsDatabase(app),
            retrofit.create(MeetingTypeAPI::class.java), retrofit.create(ServiceOrderAPI::class.java),
            retrofit.create(AssignedOrUnAssignedServiceAPI::class.java), retrofit.create(OfflineSyncAPI::class.java),
            retrofit.create(BookingLinkAPI::class.java),
        )
        runBlocking {
            // Staff1 owns Haircut and Beard trim, and staff2 owns Colour and Beard trim, so
            // filtering by staff1 should keep s1 and s3.
            listOf(service("s1", "Haircut", "staff1"), service("s2", "Colour", "staff2"), service("s3", "Beard trim", "staff1", "staff2"))
                .forEach { schedules.insertUpdateMeetingType(it) }
            // The saved order puts s3 first, which is why Beard trim is expected before Haircut
            // even though s1 was inserted first.
            schedules.setServiceOrderStore(listOf("s3", "s2", "s1"))
        }
        // The contact repository gets its own database and an unreachable host; the test checks
        // nothing about contacts.
        val contacts = ContactRepository.Factory(
            contactDao = ContactDatabase.getDatabase(app).contactDao(),
            commonsDatastore = { CommonsDatastore(app) },
            sessionManager = SessionManager(AuthHelper(AppMode.STAGING, {})),
        ).create(Retrofit.Builder().baseUrl("https://contacts.invalid/").build().create(ContactService::class.java))
        // Owner access, showAllServices false and providerId staff1 ask for the provider's own
        // services only.
        return SelectServiceViewModel(
            schedules, contacts,
            ScheduleDisplayMapper(app, CountryHelper.readCountryCurrencyJson(app), Helper()),
            NoSchedulesMessageMapper(app, AccessType.OWNER),
            isService = true, showAllServices = false, providerId = "staff1",
        )
    }

    /** Lets the view model's work on the IO threads finish and its main-thread updates run. */
    private fun settle(done: () -> Boolean) {
        // Polls up to 200 times with 20 ms sleeps, about four seconds in all, idling the main
        // looper before each check so posted state updates land. If the condition never holds, the
        // loop simply ends and the assertions that follow fail.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun theStaffMembersServicesListInTheSavedOrderAndSearchNarrowsThem() {
        val viewModel = viewModel()
        viewModel.fetchItems()
        // A hidden loader is taken here as the sign that fetching has finished.
        settle { !viewModel.uiState.value.isLoaderVisible }

        assertEquals(listOf("Beard trim", "Haircut"), viewModel.uiState.value.filteredSchedules.map { it.title })
        // getSchedule looks s1 up by id among the loaded schedules.
        assertEquals("s1", viewModel.getSchedule("s1")?.id)

        // The search ignores case: HAIR finds Haircut, and Beard trim drops out.
        viewModel.search("HAIR")
        assertEquals(listOf("Haircut"), viewModel.uiState.value.filteredSchedules.map { it.title })
        // An empty query restores both of the provider's services.
        viewModel.search("")
        assertEquals(2, viewModel.uiState.value.filteredSchedules.size)
    }
}
