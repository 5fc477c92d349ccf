package com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import appserver.AppServer
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.remoteconfig.FirebaseServiceLocator
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.appointmentWidget.commons.AppointmentSharedViewModel
import com.nordevio.eventplugin.appointmentWidget.commons.usecases.GateAppointmentNotesUseCase
import com.nordevio.eventplugin.di.EventWidgetModule
import com.nordevio.scheduling.SchedulingGraph
import com.nordevio.scheduling.di.SchedulingModule
import com.nordevio.schedulingcommons.util.SchedulingCommonsServiceLocator
import com.nordevio.schedulingengine.api.data.CreateEventResult
import com.nordevio.schedulingengine.models.Event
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset
import retrofit2.converter.gson.GsonConverterFactory

/**
 * J13 (edit an appointment): an appointment booked on the app's server stand-in opens on the
 * appointment summary screen, inside the event plug-in's navigation graph, with its service and
 * its customer read back from the server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppointmentSummaryFragmentTest.App::class)
class AppointmentSummaryFragmentTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /** The application's part of the app's Hilt graph that a Hilt fragment reads when attached. */
    class App : Application(), GeneratedComponentManager<Any> {
        override fun generatedComponent(): Any = object : FragmentGetContextFix.FragmentGetContextFixEntryPoint, GeneratedComponent {
            override fun getDisableFragmentGetContextFix() = emptySet<Boolean>()
        }
    }

    /** The screen's host activity with the one piece of the app's Hilt graph that it asks for. */
    class Host : FragmentActivity(), GeneratedComponentManager<Any> {
        lateinit var factory: AppointmentViewModelFactory
        private val component = object : FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
            override fun fragmentComponentBuilder() = object : FragmentComponentBuilder {
                override fun fragment(fragment: Fragment) = this
                override fun build(): FragmentComponent = Injector()
            }
        }
        inner class Injector : FragmentComponent, AppointmentSummaryFragment_GeneratedInjector {
            override fun injectAppointmentSummaryFragment(appointmentSummaryFragment: AppointmentSummaryFragment) =
                AppointmentSummaryFragment_MembersInjector.create { factory }.injectMembers(appointmentSummaryFragment)
        }
        override fun generatedComponent(): Any = component
    }

    @After
    fun stopServer() = AppServer.stop()

    @Test
    fun aBookedAppointmentOpensOnTheSummaryWithItsServiceAndCustomer() {
        // the contact plug-in keeps its first SDK and repositories, which another test may have made
        ContactSdk.instance = null
        val graph = SchedulingGraph(app)
        ContactServiceLocator.clearRepositories()
        // the first sync after sign-in starts every plug-in, as the app's start does
        runBlocking {
            graph.syncManager.startSync(isFromSignup = false)
            graph.syncManager.syncEventsFlow.first()
        }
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
            isEdit = true
        }
        // the device is online, as the screen checks before loading the appointment's details
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        val remoteConfig = FirebaseServiceLocator.provideFirebaseRemoteConfigManager(true, 1)
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.factory = AppointmentViewModelFactory(
            ContactServiceLocator.provideContactRepository(app), SchedulingCommonsServiceLocator.provideSchedulingCommonsRepository(app),
            SchedulingEngineServiceLocator.provideEventsRepository(app),
            VideoMeetingRepository(EventWidgetModule().meetingService(OkHttpClient(), GsonConverterFactory.create(), SchedulingModule.videoApiConfiguration())),
            SchedulingEngineServiceLocator.provideCalendarSettingRepository(app), WorkingHoursServiceLocator.provideWorkingHoursRepository(app),
            CommonsDatastore(app), GateAppointmentNotesUseCase(graph.sessionManager, remoteConfig)
        )
        val navHost = NavHostFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, navHost).commitNow()
        navHost.navController.graph = navHost.navController.navInflater.inflate(R.navigation.event_plugin_nav_graph).apply {
            (findNode(R.id.appointment_nav_graph) as NavGraph).setStartDestination(R.id.appointmentSummaryFragment)
        }

        awaitUntil(host) { texts(host).containsAll(listOf("Haircut", "Zoe Hart")) }
        assertTrue(texts(host).contains(app.getString(R.string.event_widget_common_edit_text)))
    }

    private fun awaitUntil(host: FragmentActivity, condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        error("not shown: ${texts(host)}")
    }

    private fun views(view: View): Sequence<View> = sequence {
        yield(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(views(view.getChildAt(i)))
    }

    private fun nodes(node: SemanticsNode): Sequence<SemanticsNode> = sequence {
        yield(node)
        node.children.forEach { yieldAll(nodes(it)) }
    }

    private fun texts(host: FragmentActivity): List<String> = views(host.window.decorView).filterIsInstance<RootForTest>()
        .flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
        .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        .toList()
}
