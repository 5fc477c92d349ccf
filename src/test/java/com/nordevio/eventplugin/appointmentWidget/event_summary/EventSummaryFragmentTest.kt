package com.nordevio.eventplugin.appointmentWidget.event_summary

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import appserver.AppServer
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.remoteconfig.FirebaseServiceLocator
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.appointmentWidget.commons.AppointmentSharedViewModel
import com.nordevio.eventplugin.appointmentWidget.commons.usecases.GateAppointmentNotesUseCase
import com.nordevio.eventplugin.di.EventWidgetModule
import com.nordevio.scheduling.SchedulingGraph
import com.nordevio.scheduling.di.SchedulingModule
import com.nordevio.schedulingcommons.util.SchedulingCommonsServiceLocator
import com.nordevio.schedulingengine.enums.ByPassBookingType
import com.nordevio.schedulingengine.utils.SchedulingEngineServiceLocator
import com.nordevio.videomeeting.data.api.repo.VideoMeetingRepository
import com.nordevio.workinghours_module.utilities.WorkingHoursServiceLocator
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import retrofit2.converter.gson.GsonConverterFactory

/**
 * J14 (create an event): the event summary screen opens on a new event for the chosen time, and
 * the title typed into it is saved as an event on the app's server stand-in when Create is tapped.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EventSummaryFragmentTest.HostApp::class)
class EventSummaryFragmentTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /** The application's part of the Hilt graph that a fragment's attach reads: the get-context fix stays on. */
    class HostApp : Application(), GeneratedComponentManager<Any> {
        override fun generatedComponent(): Any = object : FragmentGetContextFix.FragmentGetContextFixEntryPoint, GeneratedComponent {
            override fun getDisableFragmentGetContextFix() = emptySet<Boolean>()
        }
    }

    /**
     * The fragment's host activity with the one piece of the app's Hilt graph that the screen
     * asks for: its members injector, given the factory that the graph builds from the modules.
     */
    class Host : FragmentActivity(), GeneratedComponentManager<Any> {
        lateinit var factory: EventViewModelFactory
        private val component = object : FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
            override fun fragmentComponentBuilder() = object : FragmentComponentBuilder {
                override fun fragment(fragment: androidx.fragment.app.Fragment) = this
                override fun build(): FragmentComponent = Injector()
            }
        }
        inner class Injector : FragmentComponent, EventSummaryFragment_GeneratedInjector, GeneratedComponent {
            override fun injectEventSummaryFragment(fragment: EventSummaryFragment) =
                EventSummaryFragment_MembersInjector.create({ Helper() }, { factory }).injectMembers(fragment)
        }
        override fun generatedComponent(): Any = component
    }

    @After
    fun stopServer() = AppServer.stop()

    @Test
    fun aNewEventTypedOnTheSummaryScreenIsSavedOnTheServer() {
        val graph = SchedulingGraph(app)
        // the first sync after sign-in starts every plug-in, as the app does before its screens open
        runBlocking { graph.syncManager.startSync(isFromSignup = false); graph.syncManager.syncEventsFlow.first() }
        AppointmentSharedViewModel.destructInstance()
        val remoteConfig = FirebaseServiceLocator.provideFirebaseRemoteConfigManager(true, 1)
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.factory = EventViewModelFactory(
            ContactServiceLocator.provideContactRepository(app), SchedulingCommonsServiceLocator.provideSchedulingCommonsRepository(app),
            SchedulingEngineServiceLocator.provideEventsRepository(app),
            VideoMeetingRepository(EventWidgetModule().meetingService(OkHttpClient(), GsonConverterFactory.create(), SchedulingModule.videoApiConfiguration())),
            SchedulingEngineServiceLocator.provideCalendarSettingRepository(app), WorkingHoursServiceLocator.provideWorkingHoursRepository(app),
            CommonsDatastore(app), remoteConfig, GateAppointmentNotesUseCase(graph.sessionManager, remoteConfig)
        )
        val start = LocalDateTime.of(2026, 12, 17, 11, 0)
        val fragment = EventSummaryFragment().apply {
            arguments = bundleOf("selectedProvider" to "u-owner", "byPassBooking" to ByPassBookingType.NONE, "customerKeyList" to " ",
                "preSelectedTime" to start.atZone(ZoneId.of("Europe/London")).toInstant().toEpochMilli(), "duration" to 30L)
        }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()

        assertTrue(texts(host).contains(app.getString(R.string.event_widget_new_event)))
        node(host, app.getString(R.string.event_widget_add_title))!!.config[SemanticsActions.SetText].action!!(AnnotatedString("Team meeting"))
        idle()
        // the device is online, as the screen checks before it sends
        val network = app.getSystemService(ConnectivityManager::class.java)
        network.activeNetwork?.let { shadowOf(network).setNetworkCapabilities(it, ShadowNetworkCapabilities.newInstance().also { caps ->
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET); shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) }) }
        node(host, fragment.eventSummaryViewModel.uiState.value.createButton.text)!!.config[SemanticsActions.OnClick].action!!()
        // the screen tells of the saved event and closes
        awaitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.event_widget_toast_event_create_successful) }

        val saved = AppServer.items("/schedule/v1/events").map { it.asJsonObject }.single { it.get("title")?.asString == "Team meeting" }
        assertEquals("EVENT", saved.get("type").asString)
        assertEquals(listOf("2026-12-17T11:00:00Z", "2026-12-17T11:30:00Z"), listOf(saved.get("startDateTime").asString, saved.get("endDateTime").asString))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun awaitUntil(condition: () -> Boolean) {
        repeat(500) {
            idle()
            if (condition()) return
            Thread.sleep(10)
        }
        error("condition not reached")
    }

    private fun views(view: View): Sequence<View> = sequence {
        yield(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(views(view.getChildAt(i)))
    }

    private fun nodes(node: SemanticsNode): Sequence<SemanticsNode> = sequence {
        yield(node)
        node.children.forEach { yieldAll(nodes(it)) }
    }

    private fun allNodes(host: FragmentActivity) = views(host.window.decorView).filterIsInstance<RootForTest>()
        .flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)

    private fun texts(host: FragmentActivity) = allNodes(host).flatMap { texts(it) }.toList()

    /** The node that shows the text, or the nearest one around it that can take the action. */
    private fun node(host: FragmentActivity, text: String): SemanticsNode? =
        allNodes(host).firstOrNull { text in texts(it) }
            ?.let { found -> generateSequence(found) { it.parent }.firstOrNull { SemanticsActions.OnClick in it.config || SemanticsActions.SetText in it.config } }
}
