package com.nordevio.calendarplugin.externalcalendar.presentation.viewmodel

import android.app.Application
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import appserver.AppServer
import com.google.gson.JsonParser
import com.nordevio.androidcommons.customtabs.CustomTabsSessionProvider
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.calendarplugin.config.CalendarConfigProvider
import com.nordevio.calendarplugin.externalcalendar.domain.use_case.ExternalCalendarActivationManager_Factory
import com.nordevio.calendarplugin.externalcalendar.domain.use_case.ExternalCalendarActivationManager_Factory_Impl
import com.nordevio.calendarplugin.externalcalendar.presentation.mapper.ManageCalendarUiMapper
import com.nordevio.scheduling.SchedulingGraph
import com.nordevio.scheduling.di.SchedulingLegacyModule
import com.nordevio.schedulingengine.externalcalendar.domain.model.ExternalCalendarType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Manage calendars shows the Google and Office 365 cards, and a calendar that the user has
 * connected on the server (through the provider's sign-in, not had here) as connected; a calendar
 * chosen for bookings is kept by the server, and disconnecting one takes it off the server and the
 * screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ManageCalendarViewModelTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val graph = SchedulingGraph(app)

    @After
    fun tearDown() = graph.stop()

    @Test
    fun aCalendarConnectedOnTheServerShowsAsConnectedUntilDisconnected() = runBlocking {
        graph.syncManager.startSync(isFromSignup = false)
        graph.syncManager.syncEventsFlow.first()
        AppServer.create("/api/v1/externalcalendars/sync", JsonParser.parseString("""{"id":"xc-1","userId":"u-owner",
            "merchantId":"a-brightcuts","brand":"${appserver.AppServerSession.BRAND}","email":"owner@gmail.example","type":"GOOGLE",
            "accountCredentialId":"cred-1","deleted":false,"isDeleted":false,"pushCalendarId":"primary","conflictCalendars":["primary"],"calendars":[{"id":"primary","title":"Olivia","scope":"OWNER"}],"status":"ACTIVE"}"""))
        // and an Office 365 account signed in to but with no calendar chosen for bookings yet
        AppServer.create("/api/v1/externalcalendars/sync", JsonParser.parseString("""{"id":"xc-2","userId":"u-owner",
            "merchantId":"a-brightcuts","brand":"${appserver.AppServerSession.BRAND}","email":"olivia@outlook.example","type":"OFFICE365",
            "accountCredentialId":"cred-2","deleted":false,"isDeleted":false,"conflictCalendars":[],"calendars":[{"id":"work","title":"Work","scope":"OWNER"}],"status":"ACTIVE"}"""))

        // as the app's Hilt graph builds the screen's view model
        val repository = SchedulingLegacyModule.externalCalendarRepository(app)
        val datastore = CommonsDatastore(app)
        val config = CalendarConfigProvider(graph.sessionManager, app, CoroutineScope(Dispatchers.Main), true, datastore,
            Helper(), SchedulingLegacyModule.calendarSettingsRepository(app))
        val activation = ExternalCalendarActivationManager_Factory_Impl.create(
            ExternalCalendarActivationManager_Factory.create({ repository }, { CustomTabsSessionProvider.getInstance(app) })).get()
        val vm = ManageCalendarViewModel(repository, activation, datastore, config, ManageCalendarUiMapper(app),
            SavedStateHandle(mapOf("userId" to "u-owner", "openedFrom" to "UserProfile")))

        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (vm.uiState.value.connectedCalendars.isNotEmpty()) break
            Thread.sleep(50)
        }

        val state = vm.uiState.value
        assertEquals(listOf(ExternalCalendarType.GOOGLE to true, ExternalCalendarType.OFFICE365 to false),
            state.availableCalendars.map { it.type to it.isConnected })
        assertEquals(listOf("xc-1" to true), state.connectedCalendars.map { it.id to it.isSynced })
        assertEquals(false, state.isLoading)

        // Choosing the Office 365 calendar for bookings: the server keeps the choice and hands the calendar back.
        // (the screen shows the Google calendar as soon as it is stored; the Office 365 one may land a moment later)
        var chosen = repository.syncCalendar("u-owner", ExternalCalendarType.OFFICE365)
        for (i in 0 until 100) {
            if (chosen.isSuccess) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            chosen = repository.syncCalendar("u-owner", ExternalCalendarType.OFFICE365)
        }
        assertTrue(chosen.isSuccess)
        assertEquals(listOf("primary", "work"), repository.getExternalCalendars("u-owner").map { it.pushCalendarId })

        // Disconnecting it: the server's tracker lets it go, the server drops it, and so does the screen.
        vm.deactivateCalendar("xc-1", ExternalCalendarType.GOOGLE)
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (vm.uiState.value.connectedCalendars.none { it.id == "xc-1" }) break
            Thread.sleep(50)
        }
        assertEquals(listOf("xc-2"), vm.uiState.value.connectedCalendars.map { it.id })
        assertEquals(false, vm.uiState.value.availableCalendars.first { it.type == ExternalCalendarType.GOOGLE }.isConnected)
    }
}
