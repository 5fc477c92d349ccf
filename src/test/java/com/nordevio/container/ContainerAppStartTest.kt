package com.nordevio.container

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import appserver.AppServer
import com.google.firebase.FirebaseApp
import com.nordevio.androidcommons.preference.AndroidCommonPreference
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.container.presentation.ui.LaunchActivity
import com.nordevio.container.presentation.ui.MainActivity
import com.nordevio.container.presentation.viewmodel.LoginViewModel
import com.nordevio.globalactionmodal.fragment.GlobalActionModalFragment
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.firebase.messaging.FirebaseMessagingService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.time.Duration
import start.Host
import start.HostRunner

/**
 * The start as Android runs it: the manifest's application (ContainerApp, with its Hilt graph)
 * boots, the launcher opens LaunchActivity, which hands over to MainActivity on its start graph's
 * first screen; and the log-in with email there, against the server stand-in, through the
 * screen's own view model, up to the calendar of the main graph. Then what the start hands the app through the
 * manifest: the remote config that the process fetches in the foreground, Google's and Facebook's sign-in SDKs
 * (log-in and log-out), and the push service.
 */
@RunWith(HostRunner::class) // the manifest's providers start with the application, as on a device
@LazyApplication(LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // a sandbox of its own, as a process starts fresh: others leave ThreeTen's zone rules set
class ContainerAppStartTest {

    @Before
    fun setUp() {
        // ContainerApp sets up the default FirebaseApp itself; drop one that an earlier test left
        FirebaseApp.getApps(RuntimeEnvironment.systemContext).forEach { it.delete() }
        AppServer.start()
    }

    /** MainActivity as [openMain] started it: it goes with its test, as AppHost's does, or a later test's served values would reach it. */
    private var opened: ActivityController<MainActivity>? = null

    @After
    fun stop() {
        try {
            opened?.pause()?.stop()?.destroy()
        } finally {
            AppHost.stop()
        }
    }

    private fun openMain(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is ContainerApp)
        Host.prepare(app)
        val launch = Robolectric.buildActivity(LaunchActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        assertTrue(launch.get().isFinishing)
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { opened = it }.get()
    }

    /** Runs the main looper and its clock until [done], giving background work time to land. */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Host.tellNetworkCallbacks(RuntimeEnvironment.getApplication())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    @Test
    fun theLauncherOpensMainActivityOnTheSplashScreenWhichHandsOverToTheLogIn() {
        val navController = openMain().findNavController(R.id.nav_host_fragment_activity_main)

        assertEquals(R.id.nav_splash_screen, navController.graph.startDestinationId)
        // nobody is signed in yet: the splash screen hands over to the log-in
        assertEquals(R.id.nav_login, navController.currentDestination?.id)
    }

    @Test
    fun theOwnerLogsInWithEmailAndReachesTheCalendar() {
        val main = openMain()
        val navController = main.findNavController(R.id.nav_host_fragment_activity_main)
        navController.navigate(R.id.nav_login_with_email)
        shadowOf(Looper.getMainLooper()).idle()
        val screen = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!.childFragmentManager.primaryNavigationFragment!!
        val login = ViewModelProvider(screen)[LoginViewModel::class.java]

        login.onEmailChanged("owner@brightcuts.example")
        login.onPasswordChanged("Bright#2026")
        login.loginUser()
        idleUntil { navController.graph.id == R.id.main_navigation }

        assertEquals("a-brightcuts", SessionAppPreferences.accountId)
        assertEquals(R.id.main_navigation, navController.graph.id)
        assertEquals(R.id.calendarViewFragment, navController.currentDestination?.id)
        // the downgrade feedback sheet, which the served config turns on, lies over the screen: the calendar keeps its room above the tabs
        assertTrue(main.findViewById<ViewGroup>(R.id.bottom_sheet_compose_view).childCount > 0)
        assertTrue(main.findViewById<View>(R.id.nav_host_fragment_activity_main).height > main.findViewById<View>(R.id.nav_view).height)

        // the calendar's menu opens the drawer, whose switch names each view of the calendar
        main.findViewById<View>(R.id.menu).performClick()
        val drawer = main.findViewById<DrawerLayout>(R.id.nav_drawer)
        val frame = Canvas(Bitmap.createBitmap(drawer.width, drawer.height, Bitmap.Config.ARGB_8888))
        // it slides open frame by frame, as the screen is drawn (Robolectric draws none of itself)
        idleUntil { main.window.decorView.draw(frame); drawer.isDrawerOpen(GravityCompat.START) }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        val views = listOf(R.id.single_day_view, R.id.three_day_view, R.id.seven_day_view, R.id.schedule_view)
        assertEquals(listOf("Day", "3 days", "Week", "Schedule"), views.map { main.findViewById<TextView>(it).text.toString() })
        // under Team calendar, the owner's two team members are listed, each a calendar to pick
        assertEquals(2, main.findViewById<RecyclerView>(R.id.team_list).childCount)
    }

    @Test
    fun anUpdateThatRemoteConfigServesShowsTheUpdateScreenAtTheStart() {
        // Remote Config serves a minimum version above the app's (5801): the stand-in's fetch reads the served
        // values from the class path, where the tests' folder comes before the app's
        val served = File("target/test-classes/remote-config.properties")
        served.writeText(File("stubs/remote-config.properties").readText().replace("\"minRequiredVersion\":0", "\"minRequiredVersion\":99999"))
        try {
            val main = openMain()
            val navController = main.findNavController(R.id.nav_host_fragment_activity_main)
            idleUntil { navController.currentDestination?.id == R.id.inAppUpdateFragment }

            assertEquals(R.id.inAppUpdateFragment, navController.currentDestination?.id)
            val title = main.getString(R.string.in_app_update_title)
            assertTrue(composed({ AppHost.shown(main) }) { title in texts(it) }.any { title in texts(it) })
            // the update is required: back leaves the user on it
            main.onBackPressedDispatcher.onBackPressed()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(R.id.inAppUpdateFragment, navController.currentDestination?.id)
            assertFalse(main.isFinishing)
        } finally {
            served.delete()
        }
    }

    @Test
    fun anOldVersionsSessionStartedOfflineOpensTheCalendarAndKeepsItsLogOutForLater() {
        try {
            val app = AppHost.start()
            app.syncManager.resetSyncEvent() // a later launch: the sign-in's sync was handled then
            // the stored version is one that needs a forced log-out (below 5801), and the device has no network
            SessionAppPreferences.appVersionCode = 500
            val connectivity = app.getSystemService(ConnectivityManager::class.java)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())

            AppHost.openMain()
            assertTrue(SessionAppPreferences.isLogin)
            assertEquals(500, SessionAppPreferences.appVersionCode)
        } finally {
            SessionAppPreferences.isLogin = false
        }
    }

    /** The Compose elements of [screen], once one of them is [wanted]. */
    private fun composed(screen: () -> Fragment, wanted: (SemanticsNode) -> Boolean): List<SemanticsNode> {
        var nodes = emptyList<SemanticsNode>()
        idleUntil { nodes = runCatching { AppHost.nodes(screen()).toList() }.getOrDefault(emptyList()); nodes.any(wanted) }
        return nodes
    }

    private fun texts(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    @Test
    fun continueWithGoogleHandsOverToGooglesSignInRequest() {
        val main = openMain()
        val google = { node: SemanticsNode -> node.config.getOrNull(SemanticsProperties.TestTag)?.endsWith(":id/continue_with_google") == true }
        val button = composed({ AppHost.shown(main) }, google).first(google)
        generateSequence(button) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        val started = mutableListOf<Intent>()
        idleUntil {
            started += generateSequence { shadowOf(main).nextStartedActivityForResult?.intent }
            started.any { it.component?.className == SignInHubActivity::class.java.name }
        }

        val request = started.firstOrNull { it.component?.className == SignInHubActivity::class.java.name }
        assertNotNull(started.toString(), request)
        assertNotNull(RuntimeEnvironment.getApplication().packageManager.resolveActivity(request!!, 0))
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun onATabletTheCodeStepsTrustedDeviceNoteClosesAgain() {
        val main = openMain()
        // the code step offers to trust the device when the remote config, fetched once online, turns it on
        idleUntil { (RuntimeEnvironment.getApplication() as ContainerApp).firebaseRemoteConfigManager.state.value.isTrustedDeviceEnabled }
        main.findNavController(R.id.nav_host_fragment_activity_main)
            .navigate(R.id.nav_login_otp, bundleOf("email" to "owner@brightcuts.example", "password" to "Bright#2026"))
        val label = main.getString(R.string.container_login_otp_trusted_device_label)
        val text = composed({ AppHost.shown(main) }) { label in texts(it) }.first { label in texts(it) }
        // the (i) after the label opens the note in a dialog; back dismisses it
        text.parent!!.children.last { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val note = ShadowDialog.getLatestDialog()!!
        note.onBackPressed()
        idleUntil { !note.isShowing }
        assertFalse(note.isShowing)
    }

    @Test
    fun theOwnersPlusSheetOffersTheRowsThatTheServedRemoteConfigTurnsOn() {
        val app = AppHost.start()
        val main = AppHost.openMain()
        // the application fetches the remote config once the process is in the foreground and online
        idleUntil { app.firebaseRemoteConfigManager.state.value.showQuickPayments }

        AppHost.shown(main).requireView().findViewById<View>(R.id.fab).performClick()
        val sheet = {
            main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!.childFragmentManager.fragments.last { it is GlobalActionModalFragment }
        }
        val rows = composed(sheet) { "Share booking page" in texts(it) }.flatMap(::texts)
        // no card gateway is connected: quick payment is offered with the way to connect one
        assertTrue(rows.toString(), rows.containsAll(listOf("Share slots", "Quick payment", "Connect payments")))
    }

    @Test
    fun logOutReturnsToTheLogInChoice() {
        val app = AppHost.start()
        val main = AppHost.openMain()
        // the settings' Log out, once confirmed
        main.navController.navigate(Uri.parse("container-app://nav_logout/"))
        idleUntil { main.isFinishing }

        assertFalse(app.sessionManager.isSessionActive)
        val started = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == LaunchActivity::class.java.name }
        val launch = Robolectric.buildActivity(LaunchActivity::class.java, started).setup()
        assertTrue(launch.get().isFinishing)
        val login = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals(R.id.nav_login, login.findNavController(R.id.nav_host_fragment_activity_main).currentDestination?.id)
    }

    @Test
    fun aPushReachesTheAppsMessagingService() {
        val app = RuntimeEnvironment.getApplication()
        // Firebase hands a push to the service that the package manager finds for its action
        val event = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        val service = app.packageManager.resolveService(event, 0)!!.serviceInfo.name
        val messaging = Robolectric.buildService(Class.forName(service).asSubclass(FirebaseMessagingService::class.java), event).create().get()

        // the push as Play services' broadcast carries it, which Firebase queues for the service it starts
        messaging.handleIntent(Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("Event_id", "ev-1").putExtra("Action_Type", "EVENT_CREATE")
            .putExtra("title", "New booking").putExtra("body", "Haircut with Zoe Hart"))

        // the app is in the background: the push shows as a notification
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("New booking", shown.extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun theLockPromptHidesTheAppAndItsTapsUntilThePinIsRight() {
        try {
            AppHost.start()
            // the log-in stores the app's version (LoginViewModel); without it the splash's version gate logs the session out
            SessionAppPreferences.appVersionCode = 5801
            val main = AppHost.openMain()
            assertTrue("the session is on after openMain", SessionAppPreferences.isLogin)
            AndroidCommonPreference.isAppLockEnabled = true // what the Passcode switch stores once the PIN is right
            // away and back: the process is in the background 700 ms after its last activity stops
            AppHost.controller!!.pause().stop()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            AppHost.controller!!.restart().resume()
            idleUntil { Host.credentialPrompt() != null }
            repeat(5) { AppHost.frame() }

            // under the prompt, the screen's frame is one colour, and a tap on the calendar's + does nothing
            val frame = main.findViewById<View>(R.id.nav_host_fragment_activity_main).parent as View
            val shot = Bitmap.createBitmap(frame.width, frame.height, Bitmap.Config.ARGB_8888).also { frame.draw(Canvas(it)) }
            val pixels = IntArray(shot.width * shot.height).also { shot.getPixels(it, 0, shot.width, 0, 0, shot.width, shot.height) }
            assertEquals(1, pixels.distinct().size)
            val fab = AppHost.shown(main).requireView().findViewById<View>(R.id.fab)
            val sheetOpen = { main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!.childFragmentManager.fragments.any { it is GlobalActionModalFragment } }
            touch(fab)
            idleUntil { sheetOpen() }
            assertFalse(sheetOpen())

            Host.answerCredentialPrompt("1234")
            idleUntil { !main.findViewById<View>(R.id.blank_view).isShown }
            touch(fab)
            idleUntil { sheetOpen() }
            assertTrue(sheetOpen())
        } finally {
            // the stored session and lock go with the test, as a log-out clears them
            SessionAppPreferences.isLogin = false
            AndroidCommonPreference.isAppLockEnabled = false
        }
    }

    /** A finger's tap at the middle of [view], through its window. */
    private fun touch(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, time, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0)
            view.rootView.dispatchTouchEvent(event)
            event.recycle()
        }
    }
}
