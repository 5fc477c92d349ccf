package com.nordevio.eventplugin.appointmentWidget.event_summary

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import appserver.AppServer
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.nordevio.container.AppHost
import com.nordevio.container.ContainerApp
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.appointmentWidget.commons.AppointmentSharedViewModel
import com.nordevio.eventplugin.commonUtil.util.AppointmentDeepLink
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import org.threeten.bp.LocalDateTime

/**
 * Creating an event: the event summary screen opens on a new event for the chosen time, and
 * the title typed into it is saved as an event on the app's server stand-in when Create is tapped.
 * The app starts as on a device: ContainerApp with its Hilt graph, MainActivity's navigation host
 * opens the screen by the deep link that the app's screens navigate to.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ContainerApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox of the tests that boot ContainerApp, as a process starts fresh
class EventSummaryFragmentTest {

    @After
    fun stop() = AppHost.stop()

    @Test
    fun aNewEventTypedOnTheSummaryScreenIsSavedOnTheServer() {
        val app = AppHost.start()
        AppointmentSharedViewModel.destructInstance()
        val host = AppHost.openMain()
        val start = LocalDateTime.of(2026, 12, 17, 11, 0)
        host.navController.navigate(AppointmentDeepLink.getEventSummaryDeepLink("u-owner", start, 30L))
        idle()
        val fragment = AppHost.shown(host) as EventSummaryFragment
        awaitUntil { node(fragment, app.getString(R.string.event_widget_add_title)) != null }

        assertTrue(texts(fragment).contains(app.getString(R.string.event_widget_new_event)))
        node(fragment, app.getString(R.string.event_widget_add_title))!!.config[SemanticsActions.SetText].action!!(AnnotatedString("Team meeting"))
        idle()
        // the device is online, as the screen checks before it sends
        val network = app.getSystemService(ConnectivityManager::class.java)
        network.activeNetwork?.let { shadowOf(network).setNetworkCapabilities(it, ShadowNetworkCapabilities.newInstance().also { caps ->
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET); shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) }) }
        node(fragment, fragment.eventSummaryViewModel.uiState.value.createButton.text)!!.config[SemanticsActions.OnClick].action!!()
        // the screen tells of the saved event and closes
        awaitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.event_widget_toast_event_create_successful) }

        val saved = AppServer.items("/schedule/v1/events").map { it.asJsonObject }.single { it.get("title")?.asString == "Team meeting" }
        assertEquals("EVENT", saved.get("type").asString)
        assertEquals(listOf("2026-12-17T11:00:00Z", "2026-12-17T11:30:00Z"), listOf(saved.get("startDateTime").asString, saved.get("endDateTime").asString))
    }

    @Test
    fun aRepeatChosenOnTheRepeatScreenReachesTheEvent() {
        AppHost.start()
        AppointmentSharedViewModel.destructInstance()
        val host = AppHost.openMain()
        host.navController.navigate(AppointmentDeepLink.getEventSummaryDeepLink("u-owner", LocalDateTime.of(2026, 12, 17, 11, 0), 30L))
        idle()
        // the repeat screen hands its rule back through the summary's back-stack entry as it closes
        host.navController.currentBackStackEntry!!.savedStateHandle["appointmentRecurringOptionsBundle"] = bundleOf("rRule" to "FREQ=WEEKLY;BYDAY=TH")
        idle()

        assertEquals("FREQ=WEEKLY;BYDAY=TH", AppointmentSharedViewModel.getInstance().eventVariableInfo.rRule)
    }

    private fun idle() = AppHost.frame()

    private fun awaitUntil(condition: () -> Boolean) {
        repeat(500) {
            idle()
            if (condition()) return
            Thread.sleep(10)
        }
        error("condition not reached")
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)

    private fun texts(screen: Fragment) = AppHost.nodes(screen).flatMap { texts(it) }.toList()

    /** The node that shows the text, or the nearest one around it that can take the action. */
    private fun node(screen: Fragment, text: String): SemanticsNode? =
        AppHost.nodes(screen).firstOrNull { text in texts(it) }
            ?.let { found -> generateSequence(found) { it.parent }.firstOrNull { SemanticsActions.OnClick in it.config || SemanticsActions.SetText in it.config } }
}
