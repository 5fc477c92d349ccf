/*
 * Opens the passcode pad with an action type in the intent and types codes by clicking its digit
 * buttons. For "changePassword", two entries must match before the code is stored. The pad then
 * returns RESULT_OK with "passwordChanged" as the string "true". For "launchSetting", only the
 * stored code, or the fingerprint path when it is enabled, opens the passcode setting and
 * finishes.
 */
package com.obmelin.setmore.ui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.obmelin.setmore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The app passcode pad: a new code is kept only when typed twice alike; the stored code, or a fingerprint when allowed, unlocks. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PassCodeTest {

    /**
     * Indexed by digit, so digits[7] is the button for 7.
     */
    private val digits = intArrayOf(R.id.digit_0, R.id.digit_1, R.id.digit_2, R.id.digit_3, R.id.digit_4,
        R.id.digit_5, R.id.digit_6, R.id.digit_7, R.id.digit_8, R.id.digit_9)

    private fun type(activity: Activity, code: String) {
        // Each character minus '0' gives its index; for example, '4' - '0' is 4.
        code.forEach { activity.findViewById<android.view.View>(digits[it - '0']).performClick() }
        // Runs main looper tasks due within 150 ms, so anything the pad schedules after a digit
        // has run before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150))
    }

    private val preferences get() = RuntimeEnvironment.getApplication()
        .getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE)

    private fun start(actionType: String) = Robolectric.buildActivity(PassCode::class.java,
        Intent(RuntimeEnvironment.getApplication(), PassCode::class.java).putExtra("actionType", actionType)).setup().get()

    @Test
    fun newPasscodeIsStoredOnlyWhenConfirmed() {
        val activity = start("changePassword")
        type(activity, "1234")
        // A second entry that doesn't match the first stores nothing and keeps the pad open; the
        // next two entries then form a fresh pair.
        type(activity, "5678")
        assertFalse(activity.isFinishing)
        assertNull(preferences.getString("passcode", null))

        type(activity, "1234")
        type(activity, "1234")
        assertEquals("1234", preferences.getString("passcode", null))
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("true", shadowOf(activity).resultIntent.getStringExtra("passwordChanged"))
    }

    @Test
    fun onlyTheStoredPasscodeUnlocks() {
        preferences.edit().putString("passcode", "2468").commit()
        val activity = start("launchSetting")
        // Without "passcodeFingerEnabled", "auth" starts nothing.
        activity.onDigitPressed("auth")
        assertNull(shadowOf(activity).nextStartedActivity)
        type(activity, "1111")
        assertFalse(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)

        type(activity, "2468")
        assertEquals(PasscodeSetting::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)

        // With the fingerprint flag stored, a freshly built pad's "auth" opens the setting without
        // any digits.
        preferences.edit().putBoolean("passcodeFingerEnabled", true).commit()
        val fingerprint = start("launchSetting")
        fingerprint.onDigitPressed("auth")
        assertEquals(PasscodeSetting::class.java.name, shadowOf(fingerprint).nextStartedActivity.component!!.className)
    }
}
