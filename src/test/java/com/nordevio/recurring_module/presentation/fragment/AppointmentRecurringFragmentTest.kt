package com.nordevio.recurring_module.presentation.fragment

import android.os.Bundle
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.nordevio.container.AppHost
import com.nordevio.container.ContainerApp
import com.nordevio.recurring_module.presentation.utilities.RecurringDeepLink
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.threeten.bp.LocalDateTime

/**
 * The repeat screen, opened by the deep link that the appointment screen follows: once the plan
 * arrives it lists each repeat option once, Custom last (the row that opens the custom repeat
 * screen). A tall screen, so that the list composes every row it holds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ContainerApp::class, qualifiers = "w411dp-h2000dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppointmentRecurringFragmentTest {

    @After
    fun stop() = AppHost.stop()

    @Test
    fun eachRepeatOptionShowsOnceAndCustomIsTheLastRow() {
        AppHost.start()
        val host = AppHost.openMain()
        host.navController.navigate(RecurringDeepLink.getAppointmentRecurringDeepLink("empty", " ", "MO,TU,WE,TH,FR", LocalDateTime.of(2026, 12, 17, 11, 0)))
        val options = listOf("does_not_repeat", "daily", "weekly", "monthly", "annually", "working_day", "custom")
        // the plan's config arrives from the app's store after the first composition
        repeat(100) { AppHost.frame(); Thread.sleep(10) }

        val rows = AppHost.nodes(AppHost.shown(host)).mapNotNull { it.config.getOrNull(SemanticsProperties.TestTag)?.substringAfter(":id/") }
        assertEquals(options, rows.filter { it in options }.toList())
    }

    @Test
    fun aFreeAccountTurnsOffARepeatEveryFewDays() {
        AppHost.start()
        val host = AppHost.openMain()
        val form = host.navController.currentBackStackEntry!!
        host.navController.navigate(RecurringDeepLink.getAppointmentRecurringDeepLink("FREQ=DAILY;INTERVAL=2", "Every 2 days", "MO,TU,WE,TH,FR", LocalDateTime.of(2026, 12, 17, 11, 0)))
        repeat(100) { AppHost.frame(); Thread.sleep(10) }

        // the free account's one pick, the row under the rule's own row
        AppHost.nodes(AppHost.shown(host)).first { it.config.getOrNull(SemanticsProperties.TestTag)?.substringAfter(":id/") == "does_not_repeat" }
            .config[SemanticsActions.OnClick].action!!()
        repeat(10) { AppHost.frame() }
        assertEquals("", form.savedStateHandle.get<Bundle>("appointmentRecurringOptionsBundle")?.getString("rRule"))
    }
}
