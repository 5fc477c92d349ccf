/*
 * Robolectric test of UpdatePasswordActivity's save checks. Each remote config message defaults to
 * its own key, so the latest toast text names the rule that stopped the save. The test fills the
 * three fields step by step to pass one check at a time, which shows the order the checks run in.
 * A valid change then goes out, gets no server answer, and the screen stays open.
 */
package com.obmelin.setmore.ui

import com.obmelin.setmore.util.PlayServices
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.obmelin.setmore.R
import config.RemoteConfigHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Changing the password: the first failing check is reported; a change the server never answers is not kept. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationContext::class)
class UpdatePasswordActivityTest {

    @Before
    fun readPlayServicesAfresh() = PlayServices.forgetManifestRead()

    @Test
    fun changeIsRefusedUntilEveryRulePasses() {
        val keys = listOf("password_empty", "new_password_empty", "confirm_password_empty", "new_password_is_same",
            "password_mismatch", "enter_valid_password", "please_try_again")
        // Mapping each key to itself means a toast reading "password_mismatch" came from that rule
        // and from no other.
        RemoteConfigHolder.remoteConfig.setDefaultsAsync(keys.associateWith { it as Any })
        val activity = Robolectric.buildActivity(UpdatePasswordActivity::class.java).setup().get()
        val old = activity.findViewById<EditText>(R.id.old_password_edit)
        val new = activity.findViewById<EditText>(R.id.new_password_edit)
        val confirm = activity.findViewById<EditText>(R.id.confirm_password_edit)
        val save = activity.findViewById<View>(R.id.legacy_toolbar_save)
        // Clicks save and returns the text of the newest toast, or null if none has been shown.
        fun saveSays(): String? { save.performClick(); return ShadowToast.getTextOfLatestToast() }

        assertEquals("password_empty", saveSays())
        old.setText("Secret12")
        assertEquals("new_password_empty", saveSays())
        new.setText("secret12")
        assertEquals("confirm_password_empty", saveSays())
        confirm.setText("secret12")
        // Old "Secret12" and new "secret12" differ only in case, yet are refused as the same
        // password.
        assertEquals("new_password_is_same", saveSays())
        new.setText("Password123")
        // New "Password123" against confirm "secret12" fails the match check.
        assertEquals("password_mismatch", saveSays())
        confirm.setText("Password123")
        // "Password123" entered twice passes the match but is refused by the validity rule.
        assertEquals("enter_valid_password", saveSays())

        // "Better2024" passes every local check, so the save goes on to the network.
        new.setText("Better2024")
        confirm.setText("Better2024")
        save.performClick()
        // Polls for up to 20 seconds, sleeping and idling, until the toast changes from the last
        // validation message.
        val end = System.currentTimeMillis() + 20000
        while (ShadowToast.getTextOfLatestToast() == "enter_valid_password" && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // With no server answer, the user is asked to try again and the activity does not finish.
        assertEquals("please_try_again", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }
}
