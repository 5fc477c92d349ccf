package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.nordevio.contactmodule.data.db.ContactDatabase
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.container.AppHost
import com.nordevio.container.ContainerApp
import com.nordevio.container.presentation.ui.MainActivity
import com.nordevio.eventplugin.commonUtil.util.AppointmentDeepLink
import com.nordevio.paymentplugin.paymentWidget.commonData.PaymentDataBucket
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.presentation.views.CustomerListingFragment
import com.nordevio.paymentplugin.utils.PaymentPreference
import com.nordevio.schedulingengine.api.data.CreateEventResult
import com.nordevio.schedulingengine.models.Event
import com.nordevio.schedulingengine.utils.SchedulingEngineServiceLocator
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset

/** A one-guest appointment's overview, its Take payment bar: the holder that "Select person" lists is filled with the guest. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ContainerApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox of the tests that boot ContainerApp, as a process starts fresh
class AppointmentOverviewFragmentTest {

    @After
    fun stop() = AppHost.stop()

    @Test
    fun theTakePaymentBarListsTheAppointmentsGuest() {
        val app = AppHost.start()
        PaymentDataBucket.destructInstance() // a fresh process holds no earlier payment
        val start = LocalDateTime.of(2026, 12, 18, 11, 0)
        val booked = runBlocking {
            SchedulingEngineServiceLocator.provideEventsRepository(app).createEvent(Event(
                type = "APPOINTMENT", title = "Haircut", provider = hashSetOf("u-sam"), service = hashSetOf("svc-haircut"),
                consumer = hashSetOf("cu-zoe"), startTime = start.toInstant(ZoneOffset.UTC).toEpochMilli(),
                endTime = start.plusMinutes(30).toInstant(ZoneOffset.UTC).toEpochMilli(),
                startDateTime = start.toString(), endDateTime = start.plusMinutes(30).toString(),
            ), false, isWorkingHours = true, isDoubleBooking = false, isConflictRequest = false)
        }
        // Zoe Hart among the device's customers, as the customer sync stores her
        runBlocking { ContactDatabase.getDatabase(app).contactDao().addContacts(listOf(Contact(id = "cu-zoe", firstName = "Zoe", lastName = "Hart").apply { contactType = "customer" })) }
        val host = AppHost.openMain()
        host.navController.navigate(AppointmentDeepLink.getNewEventOverviewDeepLink((booked as CreateEventResult.Success).event.id, "u-sam"))
        awaitUntil(host) { node(host, "Take payment") != null }
        // the payment holder that "Select person" lists is filled once the bar shows
        awaitUntil(host) { PaymentDataBucket.getInstance().customerKey == listOf("cu-zoe") }
        // the cash register on (the app's start read the stand-in's payment providers, none on)
        PaymentPreference.isCashActivated = true
        node(host, "Take payment")!!.config[SemanticsActions.OnClick].action!!()
        awaitUntil(host) { AppHost.shown(host) is CustomerListingFragment }
    }

    private fun awaitUntil(host: MainActivity, condition: () -> Boolean) {
        repeat(500) {
            AppHost.frame()
            if (condition()) return
            Thread.sleep(10)
        }
        val shown = runCatching { AppHost.shown(host) }.getOrNull()
        error("not reached on $shown: ${shown?.let { screen -> AppHost.nodes(screen).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.toList() }}")
    }

    /** The shown screen's node that shows the text, or the nearest one around it that can be tapped. */
    private fun node(host: MainActivity, text: String): SemanticsNode? =
        runCatching { AppHost.nodes(AppHost.shown(host)) }.getOrNull().orEmpty()
            .firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
            ?.let { found -> generateSequence(found) { it.parent }.firstOrNull { SemanticsActions.OnClick in it.config } }
}
