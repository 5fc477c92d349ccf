package com.nordevio.container.presentation.deeplink

import android.app.Application
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.Navigator
import com.nordevio.container.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * J01/J03/J07: the start graph opens on the splash screen and leads to log in; the main graph
 * opens on the calendar tab and resolves the container's own deep links (log out, change
 * password, account migration, the payment and subscription prompts).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContainerNavigationTest {

    /** Records destinations only: the graphs are read, no fragment is shown. */
    private class RecordingNavigator(private val navigatorName: String) : Navigator<NavDestination>() {
        override fun createDestination() = NavDestination(navigatorName)
    }

    private fun controller(graph: Int): NavController {
        return NavController(RuntimeEnvironment.getApplication()).apply {
            navigatorProvider.addNavigator("fragment", RecordingNavigator("fragment"))
            navigatorProvider.addNavigator("dialog", RecordingNavigator("dialog"))
            setGraph(graph)
        }
    }

    @Test
    fun theStartGraphOpensOnTheSplashScreenAndLeadsToLogIn() {
        val graph = controller(R.navigation.start_navigation).graph

        assertEquals(R.id.nav_splash_screen, graph.startDestinationId)
        assertEquals(
            R.id.nav_login,
            graph.findNode(R.id.nav_splash_screen)!!
                .getAction(R.id.action_nav_splash_screen_to_nav_login)!!.destinationId
        )
        val login = graph.findNode(R.id.nav_login)!!
        assertEquals(R.id.nav_social_auth, login.getAction(R.id.action_nav_login_to_nav_social_auth)!!.destinationId)
    }

    @Test
    fun theMainGraphOpensOnTheCalendarAndResolvesTheContainerDeepLinks() {
        val graph: NavGraph = controller(R.navigation.main_navigation).graph

        assertEquals(com.nordevio.calendarplugin.R.id.calendar_navigation, graph.startDestinationId)
        listOf(
            ContainerDeepLinkProvider.getLogoutDeeplink(),
            ContainerDeepLinkProvider.getUpdatePasswordDeeplink(),
            ContainerDeepLinkProvider.getAccountMigrationViewDeeplink(),
            ContainerDeepLinkProvider.getLoginDeeplink(),
            ContainerDeepLinkProvider.getQuickPaymentPromotionDeeplink(),
            ContainerDeepLinkProvider.getFreeTrialRetryModalDeeplink(),
        ).forEach { assertTrue("$it", graph.hasDeepLink(it)) }
    }
}
