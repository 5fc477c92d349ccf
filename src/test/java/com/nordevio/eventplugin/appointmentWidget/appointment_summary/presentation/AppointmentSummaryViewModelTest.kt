/*
 * Drives AppointmentSummaryViewModel for a new appointment against real events, scheduling-commons
 * and calendar-setting repositories, which share one Retrofit whose interceptor logs every request
 * body and answers with createReply. Setup initializes the preferences, the contact SDK and the
 * event plug-in SDK, and builds the view model with null-answering proxies for contacts, video and
 * remote config. It then feeds in the host, customer, service, duration and start time through
 * onEvent. The save tests call createAppointment and wait for the window to close or a toast to
 * show. The working-days test pushes values into storedHours, which the working-hours proxy hands
 * out as the provider's hours flow.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation

import android.os.Looper
import com.nordevio.android.session.SessionSdk
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager
import com.nordevio.androidcommons.container.SupportManager
import com.nordevio.contactmodule.ContactAPIConfiguration
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.ContactSdkConfig
import com.nordevio.contactmodule.ContactTerminology
import com.nordevio.contactmodule.FullContactsBaseUrl
import com.nordevio.contactmodule.FullHistoryBaseUrl
import com.nordevio.contactmodule.SeltedorBaseUrl
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.eventplugin.EventPluginPreferences
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.EventWidgetConfig
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.appointmentWidget.appointment_summary.domain.validator.EventValidator
import com.nordevio.eventplugin.appointmentWidget.commons.AppointmentSharedViewModel
import com.nordevio.eventplugin.appointmentWidget.commons.usecases.GateAppointmentNotesUseCase
import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfo
import com.nordevio.eventplugin.commonUtil.util.DateTimeHelper
import com.nordevio.eventplugin.commonUtil.util.Helper
import com.nordevio.eventplugin.commonUtil.util.WorkingHoursHelper
import com.nordevio.eventplugin.common_repository.CommonStringRepository
import com.nordevio.schedulingcommons.api.AssignedOrUnAssignedServiceAPI
import com.nordevio.schedulingcommons.api.BookingLinkAPI
import com.nordevio.schedulingcommons.api.MeetingTypeAPI
import com.nordevio.schedulingcommons.api.OfflineSyncAPI
import com.nordevio.schedulingcommons.api.ServiceOrderAPI
import com.nordevio.schedulingcommons.repository.SchedulingCommonsRepository
import com.nordevio.schedulingcommons.room.SchedulingCommonsDatabase
import com.nordevio.schedulingengine.api.jdo.CalendarSettingApi
import com.nordevio.schedulingengine.common_datastore.calendarDataStore
import com.nordevio.schedulingengine.repository.CalendarSettingRepository
import com.nordevio.schedulingengine.repository.EventsRepository
import com.nordevio.schedulingengine.retrofit.SchedulingEngineEventsAPI
import com.nordevio.schedulingengine.room.EventDatabase
import com.nordevio.schedulingengine.utils.SEPreferences
import com.nordevio.videomeeting.data.api.repo.IVideoIntegrationRepository
import com.nordevio.videomeeting.data.api.repo.IVideoMeetingRepository
import com.nordevio.videomeeting.utils.VideoMeetingAPIConfiguration
import com.nordevio.workinghours_module.data.api.repo.IWorkingHoursRepository
import com.nordevio.workinghours_module.data.jdo.AwHours
import com.nordevio.workinghours_module.data.jdo.Hour
import com.nordevio.workinghours_module.data.jdo.WeekDay
import com.nordevio.workinghours_module.data.jdo.WeekDayConfig
import kotlinx.coroutines.flow.MutableStateFlow
import java.lang.reflect.Proxy
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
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
import org.threeten.bp.LocalDateTime
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Creating an appointment: a new appointment's summary sends it to the scheduling server and
 * closes with the new id; a refused save keeps the summary open with the failure toast.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppointmentSummaryViewModelTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Holds each request as "METHOD path body". A request without a body is logged with empty body
     * text.
     */
    private val bodies = mutableListOf<String>()
    /**
     * The reply body for every request. Its data[0].id is the id a successful create reports.
     */
    private var createReply = """{"response":true,"data":[{"id":"appt-9","type":"APPOINTMENT"}]}"""

    /**
     * Logging copies the request body into an okio Buffer and decodes it as UTF-8. The request is
     * answered right here and never sent.
     */
    private val retrofit = Retrofit.Builder()
        .baseUrl("https://schedule.test/")
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            bodies += "${chain.request().method} ${chain.request().url.encodedPath} " +
                    Buffer().also { chain.request().body?.writeTo(it) }.readUtf8()
            // Status 200 whatever the request, so the outcome of a create lies only in the JSON
            // body.
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(createReply.toResponseBody("application/json".toMediaType())).build()
        }.build())
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    /**
     * Proxy whose every call returns null, for repositories these tests need no answer from. A
     * call with a primitive return type would throw a NullPointerException.
     */
    private fun <T> answering(type: Class<T>): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, _, _ -> null })

    /** The provider's stored hours, watched as the database's flow is: it never completes. */
    private val storedHours = MutableStateFlow<AwHours?>(null)

    private lateinit var viewModel: AppointmentSummaryViewModel

    @Before
    fun openNewAppointment() {
        EventPluginPreferences.init(context)
        ContactAppPreferences.init(context)
        SEPreferences.init(context)
        EventPluginPreferences.accountId = "owner-1"
        EventPluginPreferences.userId = "staff-1"
        // One session manager serves the contact SDK, the event plug-in SDK and the notes use case
        // below.
        val sessionManager = SessionSdk.provideInstance(context, AppMode.values().first()).provideSessionManager()
        // The same base URL fills every contact SDK address.
        val url = "http://localhost:9/"
        ContactSdk.provideInstance(
            context, sessionManager, AppMode.values().first(),
            ContactSdkConfig(sessionManager, false, false, false, false, ContactTerminology.CUSTOMER),
            ContactAPIConfiguration(url, FullContactsBaseUrl(url, url, url, url, url, url), SeltedorBaseUrl(url), FullHistoryBaseUrl(url), url),
            object : SupportManager {
                // Each of the three support actions returns Unit and does nothing.
                override fun startChat(initialMessage: String) = Unit
                override fun startCall(dialNumber: String) = Unit
                override fun sendEmail() = Unit
            }
        )
        // One config, with payments shown and billing off, reaches both the SDK and the view
        // model.
        val config = EventWidgetConfig(isBillingEnabled = false, isVideoLocationEnabled = true, showPayments = true)
        EventPluginSDK.invoke(context, sessionManager,
            VideoMeetingAPIConfiguration("https://teleport.test/", "https://integration.test/"), config, CommonsDatastore(context))
        // The working-hours proxy returns storedHours for getBusinessHoursFromDb and null for
        // every other call.
        viewModel = AppointmentSummaryViewModel(
            contactRepository = answering(IContactRepository::class.java),
            meetingTypeRepository = SchedulingCommonsRepository(
                context, SchedulingCommonsDatabase(context),
                retrofit.create(MeetingTypeAPI::class.java), retrofit.create(ServiceOrderAPI::class.java),
                retrofit.create(AssignedOrUnAssignedServiceAPI::class.java), retrofit.create(OfflineSyncAPI::class.java),
                retrofit.create(BookingLinkAPI::class.java)
            ),
            videoIntegrationRepository = answering(IVideoIntegrationRepository::class.java),
            repository = EventsRepository(EventDatabase(context), retrofit.create(SchedulingEngineEventsAPI::class.java), SEPreferences),
            videoMeetingRepository = answering(IVideoMeetingRepository::class.java),
            calendarSettingsRepository = CalendarSettingRepository(retrofit.create(CalendarSettingApi::class.java), context.calendarDataStore),
            workingHoursHelper = WorkingHoursHelper(),
            workingHoursRepository = IWorkingHoursRepository::class.java.cast(Proxy.newProxyInstance(IWorkingHoursRepository::class.java.classLoader,
                arrayOf(IWorkingHoursRepository::class.java)) { _, method, _ -> storedHours.takeIf { method.name == "getBusinessHoursFromDb" } }),
            repository2 = CommonStringRepository(context),
            dateHelper = DateTimeHelper(context),
            sharedViewModel = AppointmentSharedViewModel.getInstance(),
            eventValidator = EventValidator(),
            helper = Helper(),
            gateAppointmentNotesUseCase = GateAppointmentNotesUseCase(sessionManager, answering(IFirebaseRemoteConfigManager::class.java)),
            eventWidgetConfig = config,
            commonsDatastore = CommonsDatastore(context),
        )
        // A null id with neither clone nor edit sets up a new appointment before any field is
        // filled in.
        viewModel.loadAppointmentDetails(null, isClone = false, isEdit = false)
        viewModel.onEvent(AppointmentWidgetEvents.HostChanged(EssentialContactInfo(id = "staff-1", name = "Sam", isStaff = true)))
        viewModel.onEvent(AppointmentWidgetEvents.ParticipantsChanged(listOf(EssentialContactInfo(id = "cust-4", name = "Ana"))))
        viewModel.onEvent(AppointmentWidgetEvents.ServiceIdChanged("svc-2"))
        viewModel.onEvent(AppointmentWidgetEvents.ServiceNameChanged("Haircut"))
        // This 45-minute duration and the 10:00 start below give the end time of 10:45 that the
        // first test asserts.
        viewModel.onEvent(AppointmentWidgetEvents.ServiceDurationChanged(45))
        viewModel.onEvent(AppointmentWidgetEvents.StartDateChanged(LocalDateTime.of(2027, 3, 4, 10, 0)))
    }

    /**
     * Runs up to 500 rounds of draining the main looper, testing the condition and sleeping 10 ms,
     * then throws so that an unreached state fails here.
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
    fun aNewAppointmentIsSavedOnTheServerAndTheSummaryCloses() {
        // The end is the 10:00 start plus the 45-minute service duration: 2027-03-04 10:45.
        assertEquals(LocalDateTime.of(2027, 3, 4, 10, 45), viewModel.uiState.value.endDateTime)
        viewModel.createAppointment()
        awaitUntil { viewModel.uiState.value.windowCloseState }
        // appt-9 is data[0].id of the default createReply.
        assertEquals("appt-9", viewModel.uiState.value.newEventId)
        // single fails on zero POSTs or on more than one, so exactly one create request must have
        // gone out.
        val sent = bodies.single { it.startsWith("POST") }
        // The create body must carry the service id, the customer id, the host id and the service
        // name set in setup.
        assertTrue(sent, "svc-2" in sent && "cust-4" in sent && "staff-1" in sent && "Haircut" in sent)
        // Once the save succeeds, the loader is hidden again.
        assertFalse(viewModel.uiState.value.loaderVisibility.isVisible)
    }

    @Test
    fun aRefusedSaveKeepsTheSummaryOpenWithTheFailureToast() {
        // A refusal arrives as response false with an error text, still under status 200.
        createReply = """{"response":false,"error":"slot taken"}"""
        viewModel.createAppointment()
        awaitUntil { viewModel.uiState.value.showToastState.isVisible }
        // The toast shows the create-fail string resource, and the summary stays open.
        assertEquals(context.getString(R.string.event_widget_toast_event_create_fail), viewModel.uiState.value.showToastState.message)
        assertFalse(viewModel.uiState.value.windowCloseState)
    }

    @Test
    fun theProvidersWorkingDaysFollowTheStoredHours() {
        // The same WeekDay value is reused for every configured day.
        val day = WeekDay(start = 540, end = 1080, hours = listOf(Hour(start = 540, end = 1080)))
        // Starts collecting the provider's hours while storedHours still holds null.
        viewModel.getWorkingHoursForSelectedProvider("staff-1")
        // With MO and TU configured, the working days read "MO,TU": the configured day keys joined
        // by commas.
        storedHours.value = AwHours(id = "h-1", weekDayConfig = WeekDayConfig(MO = day, TU = day))
        // Idling the main looper lets the collected value reach the UI state before the assertion.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("MO,TU", viewModel.uiState.value.providerWorkingDays)
        // A second emission that adds WE must change the working days to "MO,TU,WE". storedHours
        // never completes, and this value still reaches the UI state.
        storedHours.value = AwHours(id = "h-1", weekDayConfig = WeekDayConfig(MO = day, TU = day, WE = day))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("MO,TU,WE", viewModel.uiState.value.providerWorkingDays)
    }
}
