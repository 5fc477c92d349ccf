/*
 * Builds an EventSummaryViewModel the way the app would, with real repositories over a recording
 * TestEventsApi, and drives it through a create call. Before the view model is constructed, the
 * event plugin and contacts SDKs are set up against the Robolectric application. Collaborators
 * that these tests do not exercise are interface proxies that answer every call with null. Each
 * test sets a time and a title through onEvent, calls createEvent, then pumps the main looper
 * until the UI state shows either a close or a toast. It then checks the payload that the fake API
 * captured.
 */
package com.nordevio.eventplugin.appointmentWidget.event_summary

import android.os.Looper
import androidx.datastore.core.DataStore
import com.nordevio.android.session.SessionSdk
import com.nordevio.androidcommons.container.SupportManager
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager
import com.nordevio.contactmodule.ContactAPIConfiguration
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.ContactSdkConfig
import com.nordevio.contactmodule.ContactTerminology
import com.nordevio.contactmodule.FullContactsBaseUrl
import com.nordevio.contactmodule.FullHistoryBaseUrl
import com.nordevio.contactmodule.SeltedorBaseUrl
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.EventWidgetConfig
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.appointmentWidget.commons.AppointmentSharedViewModel
import com.nordevio.eventplugin.appointmentWidget.commons.usecases.GateAppointmentNotesUseCase
import com.nordevio.eventplugin.commonUtil.util.DateTimeHelper
import com.nordevio.eventplugin.commonUtil.util.WorkingHoursHelper
import com.nordevio.eventplugin.common_composables.InputFieldState
import com.nordevio.eventplugin.common_repository.CommonStringRepository
import com.nordevio.schedulingengine.api.jdo.CalendarSettingApi
import com.nordevio.schedulingengine.api.jdo.EventCRUDResponse
import com.nordevio.schedulingengine.common_datastore.CalendarDataStore
import com.nordevio.schedulingengine.models.Event
import com.nordevio.schedulingengine.repository.CalendarSettingRepository
import com.nordevio.schedulingengine.repository.TestEventsApi
import com.nordevio.schedulingengine.repository.eventsRepository
import com.nordevio.videomeeting.data.api.repo.IVideoIntegrationRepository
import com.nordevio.videomeeting.data.api.repo.IVideoMeetingRepository
import com.nordevio.videomeeting.utils.VideoMeetingAPIConfiguration
import com.nordevio.workinghours_module.data.api.repo.IWorkingHoursRepository
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDateTime
import retrofit2.Response

/**
 * Creating an event: the summary screen's view model sends the event it was given to the
 * scheduling server and closes on success; a refused save keeps the screen open with the failure toast.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EventSummaryViewModelTest {

    /**
     * The Robolectric application, shared by the SDK setup, the string repository, the date helper
     * and the expected toast texts.
     */
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The same config object goes to EventPluginSDK.invoke and to the view model, so both see
     * billing, video location and payments switched off.
     */
    private val config = EventWidgetConfig(isBillingEnabled = false, isVideoLocationEnabled = false, showPayments = false)

    /**
     * A dynamic proxy whose handler returns null for every method. It can only stand in for
     * interfaces. A method with a primitive return type would throw when the null is unboxed.
     */
    private fun <T> answering(type: Class<T>): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, _, _ -> null })

    /**
     * The suppression covers the cast of the raw DataStore proxy to DataStore<CalendarDataStore>.
     */
    @Suppress("UNCHECKED_CAST")
    private fun viewModel(api: TestEventsApi): EventSummaryViewModel {
        // Uses whichever AppMode is declared first. The same session manager is then passed to
        // every SDK and use case below.
        val sessionManager = SessionSdk.provideInstance(context, AppMode.values().first()).provideSessionManager()
        EventPluginSDK.invoke(context, sessionManager, VideoMeetingAPIConfiguration("https://teleport.test/", "https://integration.test/"),
            config, CommonsDatastore(context))
        // The shared appointment state reads the contacts module, which needs its SDK.
        val url = "http://localhost:9/"
        ContactSdk.provideInstance(
            context, sessionManager, AppMode.STAGING,
            ContactSdkConfig(sessionManager, false, false, false, false, ContactTerminology.CUSTOMER),
            ContactAPIConfiguration(url, FullContactsBaseUrl(url, url, url, url, url, url), SeltedorBaseUrl(url), FullHistoryBaseUrl(url), url),
            object : SupportManager {
                // No-op support actions; none of them is reached by these tests.
                override fun startChat(initialMessage: String) = Unit
                override fun startCall(dialNumber: String) = Unit
                override fun sendEmail() = Unit
            }
        )
        // One proxy instance is shared by the view model and GateAppointmentNotesUseCase, so both
        // read the same null-answering remote config.
        val remoteConfig = answering(IFirebaseRemoteConfigManager::class.java)
        // Only eventsRepository wraps the test's API, so every create request lands in
        // api.payloads for the assertions.
        return EventSummaryViewModel(
            eventDefaultDuration = 30, contactRepository = answering(IContactRepository::class.java),
            videoIntegrationRepository = answering(IVideoIntegrationRepository::class.java),
            videoMeetingRepository = answering(IVideoMeetingRepository::class.java), helperInstance = WorkingHoursHelper(),
            eventsRepository = eventsRepository(context, api),
            calendarSettingRepository = CalendarSettingRepository(answering(CalendarSettingApi::class.java), answering(DataStore::class.java) as DataStore<CalendarDataStore>),
            workingHoursRepository = answering(IWorkingHoursRepository::class.java),
            commonStringRepository = CommonStringRepository(context), dateTimeHelper = DateTimeHelper(context),
            appointmentSharedViewModel = AppointmentSharedViewModel.getInstance(), remoteConfigManager = remoteConfig,
            gateAppointmentNotesUseCase = GateAppointmentNotesUseCase(sessionManager, remoteConfig),
            eventWidgetConfig = config, commonsDatastore = CommonsDatastore(context)
        )
    }

    /**
     * Each round idles the main looper and then sleeps 10 ms. This lets work that runs off the
     * main thread post its results back. After 500 rounds (about five seconds plus idling) it
     * throws an IllegalStateException.
     */
    private fun awaitUntil(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        error("condition not reached")
    }

    /**
     * The time must be preset before the title. Here it is 9:00 on 16 Dec 2026, with 60 as the
     * second argument.
     */
    private fun fillIn(viewModel: EventSummaryViewModel) {
        viewModel.onEvent(EventSummaryEvent.SetPreselectedTime(LocalDateTime.of(2026, 12, 16, 9, 0), 60))
        viewModel.onEvent(EventSummaryEvent.EventTitleChanged(InputFieldState("Morning yoga")))
    }

    @Test
    fun aNewEventIsSentToTheServerAndTheScreenCloses() {
        // The fake create reads the first Event in the payload's "data" array and echoes it back
        // as a successful response, with id "ev-new".
        val api = TestEventsApi(create = { payload ->
            val sent = (payload["data"] as Array<*>)[0] as Event
            Response.success(EventCRUDResponse(true, listOf(sent.copy(id = "ev-new"))))
        })
        val viewModel = viewModel(api)
        fillIn(viewModel)
        viewModel.createEvent()
        // windowCloseState turning true is what marks the success path.
        awaitUntil { viewModel.uiState.value.windowCloseState }

        // single() also fails the test if createEvent sent more or fewer than one request.
        val sent = (api.payloads.single()["data"] as Array<*>)[0] as Event
        assertEquals("EVENT_CREATE", api.payloads.single()["action"])
        assertEquals("Morning yoga", sent.title)
        assertEquals("EVENT", sent.type)
        assertEquals(context.getString(R.string.event_widget_toast_event_create_successful), viewModel.uiState.value.showToastState.message)
    }

    @Test
    fun aRefusedSaveKeepsTheScreenOpenWithTheFailureToast() {
        // A transport-level success whose body has false as its first field and no events, so the
        // refusal is judged from the body.
        val api = TestEventsApi(create = { Response.success(EventCRUDResponse(false, null)) })
        val viewModel = viewModel(api)
        fillIn(viewModel)
        viewModel.createEvent()
        // The wait is on the toast, because on this path the window never closes.
        awaitUntil { viewModel.uiState.value.showToastState.isVisible }

        assertEquals(1, api.payloads.size)
        assertFalse(viewModel.uiState.value.windowCloseState)
        assertEquals(context.getString(R.string.event_widget_toast_event_create_fail), viewModel.uiState.value.showToastState.message)
        // The create button ends up enabled after the refusal, so the user can try again.
        assertTrue(viewModel.uiState.value.createButton.isEnabled)
    }
}
