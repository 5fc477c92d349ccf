package com.nordevio.schedulingcommons.repository

import android.app.Application
import appserver.AppServer
import appserver.AppServerSession
import com.nordevio.schedulingcommons.api.AssignedOrUnAssignedServiceAPI
import com.nordevio.schedulingcommons.api.BookingLinkAPI
import com.nordevio.schedulingcommons.api.MeetingTypeAPI
import com.nordevio.schedulingcommons.api.OfflineSyncAPI
import com.nordevio.schedulingcommons.api.ServiceOrderAPI
import com.nordevio.schedulingcommons.room.SchedulingCommonsDatabase
import com.nordevio.schedulingcommons.util.SCPreferences
import com.nordevio.schedulingengine.externalcalendar.RetrofitBuilder
import flavour.Constants
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Services sync and assigning services to a staff member against the app's server
 * stand-in, through the repository that SchedulingCommonsServiceLocator builds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MeetingTypeServerTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun stopServer() = AppServer.stop()

    @Test
    fun servicesSyncInTheSavedOrderAndAssigningMovesAService() = runBlocking {
        val session = AppServerSession.signIn(app)
        // The preferences are initialised before the account and brand are written to them.
        SCPreferences.init(app)
        SCPreferences.accountId = AppServerSession.ACCOUNT
        SCPreferences.brand = AppServerSession.BRAND
        val retrofit = RetrofitBuilder.getRetrofit(Constants.SCHEDULING_BASE_URL, "device", sessionManager = session)
        val repository = SchedulingCommonsRepository(
            app, SchedulingCommonsDatabase(app), retrofit.create(MeetingTypeAPI::class.java),
            retrofit.create(ServiceOrderAPI::class.java), retrofit.create(AssignedOrUnAssignedServiceAPI::class.java),
            retrofit.create(OfflineSyncAPI::class.java), retrofit.create(BookingLinkAPI::class.java),
        )

        // The sync must succeed before the order lookup, which lists services from the stored
        // meeting types.
        assertEquals(FetchAllMeetingTypeResult.Success, repository.fetchAndStoreAllMeetingTypes())
        // A null order or null keys fails the test through !!, and a missing "All Services" group
        // makes first() throw.
        val order = repository.fetchServiceOrderFromAPI()!!.first { it.title == "All Services" }.keys!!
        assertEquals(listOf("Haircut", "Colour", "Beard trim"), repository.getServiceInOrder(order).map { it?.title })

        // The staff member gains the colour service from the first list and loses the haircut from
        // the second.
        assertTrue(repository.putAssignedOrUnAssignedService("u-sam", listOf("svc-colour"), listOf("svc-haircut")))
        // A null provider becomes empty, and getValue throws if either service id is missing from
        // storage.
        val stored = repository.getAllMeetingTypes().first().associate { it.id to it.provider.orEmpty() }
        assertTrue("u-sam" in stored.getValue("svc-colour") && "u-sam" !in stored.getValue("svc-haircut"))
    }
}
