/*
 * Seeds an enabled passcode with fingerprint, opens the setting screen and flips the enable row
 * off and then on. Turning it off takes effect at once: the switch goes off, the change row hides,
 * the code is stored as an empty string and both flags go false. Turning it on only starts the pad
 * for a result. The switch comes on only when a RESULT_OK result carries "passwordChanged" equal
 * to "true". A second test checks that a back key press finishes the screen.
 */
package com.obmelin.setmore.ui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.obmelin.setmore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The passcode setting: turning it off forgets the code; it turns on only once the pad confirms a new one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PasscodeSettingTest {

    @Test
    fun switchingOffClearsTheCodeAndOnWaitsForTheConfirmedOne() {
        val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE)
        preferences.edit().putBoolean("passcodeEnable", true).putString("passcode", "1234")
            .putBoolean("passcodeFingerEnabled", true).commit()
        val activity = Robolectric.buildActivity(PasscodeSetting::class.java).setup().get()
        val switch = activity.findViewById<SwitchCompat>(R.id.passcode_switch)
        val changeRow = activity.findViewById<View>(R.id.change_passcode_row)
        assertTrue(switch.isChecked)
        assertEquals(View.VISIBLE, changeRow.visibility)

        activity.findViewById<View>(R.id.enable_passcode_row).performClick()
        assertFalse(switch.isChecked)
        assertEquals(View.GONE, changeRow.visibility)
        assertFalse(preferences.getBoolean("passcodeEnable", true))
        // The code is overwritten with "" rather than removed, so the null default given to
        // getString is not returned.
        assertEquals("", preferences.getString("passcode", null))
        assertFalse(preferences.getBoolean("passcodeFingerEnabled", true))

        activity.findViewById<View>(R.id.enable_passcode_row).performClick()
        val pad = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PassCode::class.java.name, pad.intent.component!!.className)
        assertEquals("changePassword", pad.intent.getStringExtra("actionType"))
        // The switch stays off until the pad answers.
        assertFalse(switch.isChecked)

        // receiveResult is given the pad's own intent so the result is matched to that request; a
        // "false" answer leaves everything off.
        shadowOf(activity).receiveResult(pad.intent, Activity.RESULT_OK, Intent().putExtra("passwordChanged", "false"))
        assertFalse(switch.isChecked)
        shadowOf(activity).receiveResult(pad.intent, Activity.RESULT_OK, Intent().putExtra("passwordChanged", "true"))
        assertTrue(switch.isChecked)
        assertEquals(View.VISIBLE, changeRow.visibility)
        assertTrue(preferences.getBoolean("passcodeEnable", false))
    }

    @Test
    fun theBackKeyLeavesTheScreen() {
        val activity = Robolectric.buildActivity(PasscodeSetting::class.java).setup().get()
        // Only the key-down event is sent, and that alone finishes the screen.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(activity.isFinishing)
    }
}
