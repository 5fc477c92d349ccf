/*
 * Drives the prompt use case through one sequence on a Robolectric app. A verified account is not
 * prompted, and a pending one is prompted on first sight. After that it is prompted again only
 * once a reminder day has passed since the last display, and on every call once the grace end date
 * is past. Back-to-back calls show that a positive answer counts as a display.
 */
package com.nordevio.account_verification

import android.app.Application
import com.nordevio.account_verification.usecase.ShouldShowAccountVerificationPromptUseCase
import com.nordevio.android.session.IAuthHelper
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.remoteconfig.AccountVerificationConfig
import com.nordevio.androidcommons.remoteconfig.FirebaseRemoteConfigState
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VerificationPromptRulesTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private val day = 24 * 60 * 60 * 1000L

    @Test
    fun promptShowsOnFirstSightThenOnReminderDaysAndAlwaysAfterGrace() = runBlocking {
        val app: Application = RuntimeEnvironment.getApplication()
        SessionAppPreferences.init(app)
        val remoteConfig = object : IFirebaseRemoteConfigManager {
            // Remote config held fixed in a state flow; its list 1 and 3 gives the reminder days,
            // so a display 1.5 days ago is past day 1 but not day 3.
            override val state = MutableStateFlow(
                FirebaseRemoteConfigState(accountVerificationConfig = AccountVerificationConfig(true, listOf(1, 3)))
            )
            override fun fetchRemoteConfig() {}
        }
        // the session's sign-in side plays no part in these rules
        val auth = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IAuthHelper::class.java)) { _, _, _ -> null } as IAuthHelper
        val datastore = CommonsDatastore(app)
        datastore.updateAccountVerificationFirstAndLastDisplayedMilli(0) // never shown on this device (the datastore outlives a test)
        val useCase = ShouldShowAccountVerificationPromptUseCase(remoteConfig, SessionManager(auth), datastore)

        SessionAppPreferences.accountVerificationStatus = "VERIFIED"
        assertFalse(useCase())

        SessionAppPreferences.accountVerificationStatus = "PENDING"
        // Grace ends ten days ahead, so the grace-over rule cannot apply yet.
        SessionAppPreferences.accountVerificationGraceEndDate = System.currentTimeMillis() + 10 * day
        assertTrue(useCase())   // first sight
        assertFalse(useCase())  // no reminder day reached yet

        // shown a day and a half ago: reminder day 1 has come
        datastore.updateAccountVerificationFirstAndLastDisplayedMilli(System.currentTimeMillis() - day * 3 / 2)
        assertTrue(useCase())
        assertFalse(useCase())

        // Grace end is moved to a day ago; from here the prompt shows on every call, whenever it
        // was last displayed.
        SessionAppPreferences.accountVerificationGraceEndDate = System.currentTimeMillis() - day
        assertTrue(useCase())
        assertTrue(useCase())
    }
}
