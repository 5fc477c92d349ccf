/*
 * Sets up preferences and a FirebaseApp, gets the manager from FirebaseServiceLocator and runs its
 * fetch. It then idles the main looper so the fetch's callbacks run before state.value is read.
 * The test expects tap to pay and Stripe onboarding on, a positive event seat limit, no required
 * app update, and Clarity off.
 */
package com.nordevio.androidcommons.remoteconfig

import android.app.Application
import android.os.Looper
import com.google.firebase.FirebaseApp
import com.nordevio.androidcommons.preference.AndroidCommonPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The app's Remote Config manager: its own fetch turns on the gated features that the server hands out. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FirebaseRemoteConfigManagerTest {

    @Test
    fun afterItsFetchTapToPayIsOnAndEventsGetASeatLimit() {
        // what ContainerApp's onCreate sets up
        AndroidCommonPreference.init(RuntimeEnvironment.getApplication())
        // Initialises a FirebaseApp only when none exists, because Firebase refuses a second
        // default app.
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
        val manager = FirebaseServiceLocator.provideFirebaseRemoteConfigManager(true, 1)
        manager.fetchRemoteConfig()
        // The fetch completes through callbacks on the main looper, so they must run before the
        // state is read.
        shadowOf(Looper.getMainLooper()).idle()

        val state = manager.state.value
        assertTrue(state.tapToPayEnabled)
        assertTrue(state.maxSeatLimitForEvent > 0)
        assertEquals(AppUpdateType.NOT_REQUIRED, state.inAppUpdateType)
        assertTrue(state.stripeOnboardingConfig.stripeOnboardingEnabled)
        assertFalse(state.msClarityEnabled)
    }
}
