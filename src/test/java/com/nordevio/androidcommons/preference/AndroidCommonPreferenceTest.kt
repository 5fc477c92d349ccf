/*
 * Sets four AndroidCommonPreference values and then calls clearPrefsExceptDeviceSettings. The
 * app-lock bypass and the update-screen time return to false and 0, while the slot frequency keeps
 * its value. init must run before any property is read or written.
 */
package com.nordevio.androidcommons.preference

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Sign-out clears the app-lock bypass and the update-screen time but keeps the device settings. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AndroidCommonPreferenceTest {

    @Test
    fun clearingKeepsDeviceSettings() {
        AndroidCommonPreference.init(RuntimeEnvironment.getApplication())
        AndroidCommonPreference.byPassApplock = true
        AndroidCommonPreference.lastFlexibleAppUpdateScreenShownTime = 42L
        AndroidCommonPreference.slotFrequency = 30
        AndroidCommonPreference.showIncomeStats = false

        AndroidCommonPreference.clearPrefsExceptDeviceSettings()

        assertFalse(AndroidCommonPreference.byPassApplock)
        assertEquals(0L, AndroidCommonPreference.lastFlexibleAppUpdateScreenShownTime)
        // A slot frequency of 30 survives the clear, while the timestamp set to 42 goes back to 0.
        assertEquals(30, AndroidCommonPreference.slotFrequency)
        assertFalse(AndroidCommonPreference.showIncomeStats)
    }
}
