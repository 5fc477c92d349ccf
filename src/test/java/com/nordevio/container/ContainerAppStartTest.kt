package com.nordevio.container

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import appserver.AppServer
import com.google.firebase.FirebaseApp
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.container.presentation.ui.LaunchActivity
import com.nordevio.container.presentation.ui.MainActivity
import com.nordevio.container.presentation.viewmodel.LoginViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import java.time.Duration
import start.Host

/**
 * The start (J01) as Android runs it: the manifest's application (ContainerApp, with its Hilt graph)
 * boots, the launcher opens LaunchActivity, which hands over to MainActivity on its start graph's
 * first screen; and the log-in with email (J03) there, against the server stand-in, through the
 * screen's own view model, up to the calendar of the main graph.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // a sandbox of its own, as a process starts fresh: others leave ThreeTen's zone rules set
class ContainerAppStartTest {

    @Before
    fun setUp() {
        // ContainerApp sets up the default FirebaseApp itself; drop one that an earlier test left
        FirebaseApp.getApps(RuntimeEnvironment.systemContext).forEach { it.delete() }
        AppServer.start()
    }

    @After
    fun stopServer() = AppServer.stop()

    private fun openMain(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is ContainerApp)
        Host.prepare(app)
        val launch = Robolectric.buildActivity(LaunchActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        assertTrue(launch.get().isFinishing)
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /** Runs the main looper and its clock until [done], giving background work time to land. */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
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
    }
}
