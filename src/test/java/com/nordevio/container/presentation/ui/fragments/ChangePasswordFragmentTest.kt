/*
 * Drives the real change-password fragment inside the app host. It starts the host, opens the main
 * screen, navigates to the fragment, then feeds form events straight into the fragment's view
 * model and reads the stored password from the server's seeded accounts. The order matters: the
 * wrong current password is tried first and must leave the stored password unchanged and the
 * screen open. Only then is the right one sent. Every wait goes through awaitUntil, which advances
 * the host a frame between checks.
 */
package com.nordevio.container.presentation.ui.fragments

import androidx.lifecycle.ViewModelProvider
import appserver.AppServer
import com.nordevio.container.AppHost
import com.nordevio.container.ContainerApp
import com.nordevio.container.R
import com.nordevio.container.presentation.ui.compose.ChangePasswordEvent
import com.nordevio.container.presentation.viewmodel.ChangePasswordViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication

/**
 * Settings' "Update your password" screen, in the app's own Hilt graph, changes the signed-in
 * owner's password on the server stand-in (with the session's token), after a wrong current
 * password is refused and the screen stays open.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ContainerApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChangePasswordFragmentTest {

    /**
     * Stopping the host after each test keeps the next test from finding an activity or server
     * still running.
     */
    @After
    fun stop() = AppHost.stop()

    @Test
    fun theServerRefusesAWrongCurrentPasswordThenTakesTheNewOne() {
        AppHost.start()
        val host = AppHost.openMain()
        // Navigates by destination id on the host's own controller, so the screen opens the way
        // settings would open it.
        host.navController.navigate(R.id.changePasswordFragment)
        awaitUntil { AppHost.shown(host) is ChangePasswordFragment }
        // The provider is keyed on the shown fragment's store. It returns the fragment's own
        // instance only if the fragment takes its view model from that same store.
        val viewModel = ViewModelProvider(AppHost.shown(host))[ChangePasswordViewModel::class.java]
        viewModel.onEvent(ChangePasswordEvent.CurrentPassword("Wrong#0000"))
        viewModel.onEvent(ChangePasswordEvent.NewPassword("Fresh#2027"))
        viewModel.onEvent(ChangePasswordEvent.ConfirmNewPassword("Fresh#2027"))

        viewModel.changePassword()
        // Waits for the refusal flag rather than sleeping a fixed time; the password read straight
        // after proves the server kept the old one.
        awaitUntil { viewModel.currentPasswordValidationFailed.value }
        assertEquals("Bright#2026", ownersPassword())
        // the screen stays open, with the refusal under the field, for another try
        repeat(30) { AppHost.frame(); Thread.sleep(10) }
        // Thirty frames give any navigation the refusal might trigger time to run before checking
        // that the fragment is still shown.
        assertTrue(AppHost.shown(host) is ChangePasswordFragment)

        // Only the current password is replaced; the new and confirmed passwords entered earlier
        // stay in the view model's state.
        viewModel.onEvent(ChangePasswordEvent.CurrentPassword("Bright#2026"))
        viewModel.changePassword()
        // Leaving the fragment is taken as the sign that the change went through.
        awaitUntil { AppHost.shown(host) !is ChangePasswordFragment }
        assertEquals("Fresh#2027", ownersPassword())
    }

    /**
     * single throws if no seeded account, or more than one, has this email.
     */
    private fun ownersPassword() = AppServer.accounts.single { it.get("email").asString == "owner@brightcuts.example" }.get("password").asString

    /**
     * Up to 500 rounds, each one frame plus 10 ms of sleep, so about five seconds or more before
     * error fails the test.
     */
    private fun awaitUntil(condition: () -> Boolean) {
        repeat(500) {
            AppHost.frame()
            if (condition()) return
            Thread.sleep(10)
        }
        error("condition not reached")
    }
}
