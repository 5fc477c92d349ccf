/*
 * Checks AppointmentOverviewViewModel against a real EventsRepository and Room database, with one
 * Retrofit whose OkHttp interceptor answers and logs every request locally. Setup signs in staff-1
 * of account owner-1 and stores two events: e1, created by and assigned to staff-2, and
 * appointment a1, created by staff-1 for customer cu-zoe. It then builds the view model, loads e1
 * and waits until the model reports it loaded. The delete tests set deleteReply, delete, and then
 * read the request log and the database. The payment test reloads the same view model with a1.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import com.nordevio.android.session.SessionSdk
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.eventplugin.EventPluginPreferences
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.EventWidgetConfig
import com.nordevio.eventplugin.appointmentWidget.commons.TabView
import com.nordevio.eventplugin.commonUtil.util.DateTimeHelper
import com.nordevio.eventplugin.common_repository.CommonStringRepository
import com.nordevio.schedulingcommons.api.AssignedOrUnAssignedServiceAPI
import com.nordevio.schedulingcommons.api.BookingLinkAPI
import com.nordevio.schedulingcommons.api.MeetingTypeAPI
import com.nordevio.schedulingcommons.api.OfflineSyncAPI
import com.nordevio.schedulingcommons.api.ServiceOrderAPI
import com.nordevio.schedulingcommons.repository.SchedulingCommonsRepository
import com.nordevio.schedulingcommons.room.SchedulingCommonsDatabase
import com.nordevio.schedulingengine.externalcalendar.data.ExternalCalendarRepository
import com.nordevio.schedulingengine.models.Event
import com.nordevio.schedulingengine.repository.EventsRepository
import com.nordevio.schedulingengine.retrofit.SchedulingEngineEventsAPI
import com.nordevio.schedulingengine.room.EventDatabase
import com.nordevio.schedulingengine.utils.SEPreferences
import com.nordevio.videomeeting.utils.VideoMeetingAPIConfiguration
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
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
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Appointment details: the overview loads an event with its tabs and edit right, and
 * cancelling it asks the scheduling server to delete it, drops the stored copy and closes the
 * overview; a refused delete keeps it open with the failure toast. An appointment's live customer can be
 * charged from the overview.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppointmentOverviewViewModelTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Holds each request the interceptor sees as "METHOD path?query". A request without a query is
     * logged with "?null".
     */
    private val requests = mutableListOf<String>()
    /**
     * The body of every reply, whatever the request. A test changes it before the call it should
     * answer.
     */
    private var deleteReply = """{"response":true}"""

    /** One Retrofit for the scheduling server, answered by this test. */
    private val retrofit = Retrofit.Builder()
        .baseUrl("https://schedule.test/")
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            requests += "${chain.request().method} ${chain.request().url.encodedPath}?${chain.request().url.query}"
            // Each call gets status 200 over HTTP/1.1 with deleteReply as its JSON body. Nothing
            // leaves the process, and a refusal is expressed in the body, not in the status.
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(deleteReply.toResponseBody("application/json".toMediaType())).build()
        }.build())
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    /**
     * Proxy for an interface whose every call returns answer(method name), ignoring the arguments.
     */
    private fun <T> answering(type: Class<T>, answer: (String) -> Any?): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> answer(method.name) })

    private lateinit var eventDatabase: EventDatabase
    private lateinit var viewModel: AppointmentOverviewViewModel

    @Before
    fun openOverview() {
        EventPluginPreferences.init(context)
        ContactAppPreferences.init(context)
        SEPreferences.init(context)
        // staff-1 is the signed-in user. e1 below names staff-2 as creator and provider, while a1
        // names staff-1.
        EventPluginPreferences.accountId = "owner-1"
        EventPluginPreferences.userId = "staff-1"
        ContactAppPreferences.accessType = AccessType.STAFF
        EventPluginSDK.invoke(
            context,
            SessionSdk.provideInstance(context, AppMode.values().first()).provideSessionManager(),
            VideoMeetingAPIConfiguration("https://teleport.test/", "https://integration.test/"),
            EventWidgetConfig(isBillingEnabled = false, isVideoLocationEnabled = true, showPayments = true),
            CommonsDatastore(context)
        )
        // This database is kept in a field so the delete tests can check afterwards whether e1 is
        // still stored.
        eventDatabase = EventDatabase(context)
        val eventsRepository = EventsRepository(
            eventDatabase, retrofit.create(SchedulingEngineEventsAPI::class.java), SEPreferences
        )
        // Both events run from 1_750_000_000_000 to 1_750_001_800_000 epoch ms, which is 1_800_000
        // ms or 30 minutes.
        runBlocking {
            eventsRepository.insertOrUpdate(
                Event(id = "e1", type = "EVENT", title = "Team sync", createdBy = "staff-2",
                    provider = hashSetOf("staff-2"), startTime = 1_750_000_000_000, endTime = 1_750_001_800_000,
                    exceptionDates = arrayListOf())
            )
            eventsRepository.insertOrUpdate(
                Event(id = "a1", type = "APPOINTMENT", createdBy = "staff-1", provider = hashSetOf("staff-1"),
                    consumer = hashSetOf("cu-zoe"), service = hashSetOf("svc-haircut"), startTime = 1_750_000_000_000, endTime = 1_750_001_800_000,
                    exceptionDates = arrayListOf())
            )
        }
        // The contact proxy matches by startsWith, so any JVM method whose name begins with
        // getContactsByIdsFromDb answers success with Zoe (cu-zoe); every other contact call
        // returns null. Every external calendar call answers an empty list, and every remote
        // config call answers null.
        viewModel = AppointmentOverviewViewModel(
            eventsRepository = eventsRepository,
            meetingRepository = SchedulingCommonsRepository(
                context, SchedulingCommonsDatabase(context),
                retrofit.create(MeetingTypeAPI::class.java), retrofit.create(ServiceOrderAPI::class.java),
                retrofit.create(AssignedOrUnAssignedServiceAPI::class.java), retrofit.create(OfflineSyncAPI::class.java),
                retrofit.create(BookingLinkAPI::class.java)
            ),
            contactRepository = answering(IContactRepository::class.java) { name ->
                if (name.startsWith("getContactsByIdsFromDb")) Result.success(listOf(Contact(id = "cu-zoe", firstName = "Zoe"))) else null
            },
            externalCalendarRepository = answering(ExternalCalendarRepository::class.java) { emptyList<Any>() },
            commonStringRepository = CommonStringRepository(context),
            dateTimeHelper = DateTimeHelper(context),
            clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager,
            remoteConfigManager = answering(IFirebaseRemoteConfigManager::class.java) { null },
            eventWidgetConfig = EventWidgetConfig(isBillingEnabled = false, isVideoLocationEnabled = true, showPayments = true)
        )
        // Every test therefore starts with e1's overview already loaded.
        viewModel.loadEventDetailsForOverview("e1")
        awaitUntil { viewModel.isDataLoaded }
    }

    /**
     * Runs up to 500 rounds of draining the main looper, testing the condition and sleeping 10 ms.
     * Unlike a silent timeout, it throws at the end, so a state that is never reached fails right
     * here.
     */
    private fun awaitUntil(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        error("condition not reached")
    }

    @Test
    fun cancellingAnEventDeletesItOnTheServerAndClosesTheOverview() {
        // e1 belongs to staff-2 while staff-1 is signed in, and the overview offers only the
        // Details and History tabs and no edit.
        val state = viewModel.uiState.value
        assertEquals("Team sync", state.eventTitle)
        assertEquals(listOf(TabView.Details, TabView.History), state.tabViewList)
        assertFalse(state.isEventEditable)

        // false cancels this occurrence only, which the request carries as action=EVENT. The
        // refused-delete test passes true and expects action=TAIL.
        viewModel.deleteEvent(isAllFutureAppointments = false)
        awaitUntil { viewModel.uiState.value.windowCloseState }
        // The delete must reach the events path with e1 as its key. A 200 reply whose body is
        // {"response":true} counts as success, and the stored row must then be gone.
        assertTrue(requests.any { it.startsWith("DELETE /schedule/v1/events") && "key=e1" in it && "action=EVENT" in it })
        assertFalse(runBlocking { eventDatabase.eventDao.isEventAvailable("e1") })
    }

    @Test
    fun aRefusedDeleteKeepsTheOverviewOpenWithTheFailureToast() {
        // Still status 200, but the body says false, so the outcome is read from the body.
        deleteReply = """{"response":false}"""
        viewModel.deleteEvent(isAllFutureAppointments = true)
        // showToastState is a pair: first whether the toast is shown, second its message.
        awaitUntil { viewModel.uiState.value.showToastState.first }
        assertEquals(context.getString(com.nordevio.eventplugin.R.string.event_widget_toast_event_delete_fail),
            viewModel.uiState.value.showToastState.second)
        assertFalse(viewModel.uiState.value.windowCloseState)
        assertTrue(requests.any { "action=TAIL" in it })
        // After the refusal, e1 is still in the database.
        assertTrue(runBlocking { eventDatabase.eventDao.isEventAvailable("e1") })
    }

    @Test
    fun theOverviewOffersPaymentForAnAppointmentsLiveCustomer() {
        // isDataLoaded is already true from e1, so this wait keys on the loaded event's id
        // changing to a1 instead.
        viewModel.loadEventDetailsForOverview("a1")
        awaitUntil { viewModel.uiState.value.eventModelState.id == "a1" }
        val state = viewModel.uiState.value
        // The only participant is cu-zoe from a1's consumer set, the id the contact proxy answers
        // for. With showPayments on, the overview offers to collect payment.
        assertEquals(listOf("cu-zoe"), state.participantList.map { it.id })
        assertTrue(state.showCollectPayment)
    }
}
