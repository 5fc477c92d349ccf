package com.obmelin.setmore.util

import android.content.Context
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import utils.LoginService

/** The older app's tests against the server stand-in: a user logs in as the app does, and a wait that runs the main looper. */
object LegacyLogIn {

    /** Logs in through the app's log-in service and keeps the reply (the business and the api key) as the app does. */
    fun logIn(app: Context, email: String = "owner@brightcuts.example", password: String = "Bright#2026") {
        assertEquals(LoginService.OK, LoginService().loginWithCredentials(app, email, password, false))
        assertTrue(CreateNewUtility().validateUser(GlobalVariables.LOGIN_RESPONSE, app))
    }

    /** Runs the main looper until [done] holds, for at most 20 s; the test fails (with [message]) if it never does. */
    fun waitFor(message: () -> String = { "" }, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(message(), done())
    }
}
