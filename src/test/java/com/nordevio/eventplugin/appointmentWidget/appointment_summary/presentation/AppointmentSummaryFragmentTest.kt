package com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import com.nordevio.container.AppHost
import com.nordevio.container.ContainerApp
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.appointmentWidget.commons.AppointmentSharedViewModel
import com.nordevio.eventplugin.commonUtil.util.AppointmentDeepLink
import com.nordevio.schedulingengine.api.data.CreateEventResult
import com.nordevio.schedulingengine.models.Event
import com.nordevio.schedulingengine.utils.SchedulingEngineServiceLocator
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset

/**
 * Editing an appointment: an appointment booked on the app's server stand-in opens on the
 * appointment summary screen, inside the event plug-in's navigation graph, with its service and
 * its customer read back from the server; a tap on the cost's label puts the cursor in the cost field.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ContainerApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox of the tests that boot ContainerApp, as a process starts fresh
class AppointmentSummaryFragmentTest {

    @After
    fun stop() = AppHost.stop()

    @Test
    fun aBookedAppointmentOpensOnTheSummaryWithItsServiceAndCustomer() {
        // the app starts and syncs after sign-in, as on a device
        val app = AppHost.start()
        val start = LocalDateTime.of(2026, 12, 18, 11, 0)
        val booked = runBlocking {
            SchedulingEngineServiceLocator.provideEventsRepository(app).createEvent(Event(
                type = "APPOINTMENT", title = "Haircut", provider = hashSetOf("u-sam"), service = hashSetOf("svc-haircut"),
                consumer = hashSetOf("cu-zoe"), startTime = start.toInstant(ZoneOffset.UTC).toEpochMilli(),
                endTime = start.plusMinutes(30).toInstant(ZoneOffset.UTC).toEpochMilli(),
                startDateTime = start.toString(), endDateTime = start.plusMinutes(30).toString(),
            ), false, isWorkingHours = true, isDoubleBooking = false, isConflictRequest = false)
        }
        val event = (booked as CreateEventResult.Success).event
        // what the appointment overview's edit hands to the summary
        AppointmentSharedViewModel.destructInstance()
        AppointmentSharedViewModel.getInstance().apply {
            selectedCustomersIds.add("cu-zoe")
            eventVariableInfo = eventVariableInfo.copy(serviceDuration = 30, selectedTime = event.startTime!!)
            appointmentId = event.id
            eventJdo = event
            providerId = "u-sam"
            serviceId = "svc-haircut"
            // a service's appointment, as the service selection marks it (else the remote config's default decides)
            isService = true
            isEdit = true
        }
        // the device is online, as the screen checks before loading the appointment's details
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        val host = AppHost.openMain()
        // the appointment overview's edit opens the summary by its deep link
        host.navController.navigate(AppointmentDeepLink.getAppointmentSummaryDeepLink())
        AppHost.frame()
        val summary = AppHost.shown(host) as AppointmentSummaryFragment

        awaitUntil(summary) { texts(summary).containsAll(listOf("Haircut", "Zoe Hart")) }
        assertTrue(texts(summary).contains(app.getString(R.string.event_widget_common_edit_text)))

        // a tap on the cost's label puts the cursor in the cost field
        val label = AppHost.nodes(summary).first { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } == listOf(app.getString(R.string.event_widget_cost)) }
        label.config[SemanticsActions.OnClick].action!!.invoke()
        AppHost.frame()
        assertTrue(AppHost.nodes(summary).first { it.config.getOrNull(SemanticsProperties.TestTag).orEmpty().endsWith(":id/cost") }.config[SemanticsProperties.Focused])
    }

    private fun awaitUntil(screen: Fragment, condition: () -> Boolean) {
        repeat(500) {
            AppHost.frame()
            if (condition()) return
            Thread.sleep(10)
        }
        error("not shown: ${texts(screen)}")
    }

    private fun texts(screen: Fragment): List<String> = AppHost.nodes(screen)
        .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        .toList()
}
