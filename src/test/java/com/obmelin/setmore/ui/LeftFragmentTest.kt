/*
 * Seeds a logged-in session with a remembered login and a week setting, opens the menu and signs
 * out through the left fragment's confirm dialog. Cancelling the dialog leaves every value in
 * place. Confirming removes the company key, marks no login and starts the login screen, while the
 * remembered e-mail, password and week start stay.
 */
package com.obmelin.setmore.ui

import android.app.Application
import android.content.Context
import android.view.View
import com.obmelin.setmore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Signing out from the menu: only after confirming; the session goes, the remembered login stays. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LeftFragmentTest {

    @Test
    fun signOutClearsTheSessionButKeepsTheRememberedLogin() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE)
        prefs.edit().putString("loginUserId", "ann@shop.test").putString("loginUserPassword", "pw1")
            .putString("startWeekDay", "Sunday").putString("SetmoreCompanyKey", "c1")
            .putBoolean("smLoginExists", true).commit()
        val activity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        // The sign-out row lives in the left fragment's view, which is present once setup has run;
        // requireView throws otherwise.
        val signOut = activity.mLeftFragment.requireView().findViewById<View>(R.id.menu_signout)

        signOut.performClick()
        // Each click opens a new dialog, so the latest dialog is the one just shown.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.CancelLayout).performClick()
        assertEquals("c1", prefs.getString("SetmoreCompanyKey", null))

        signOut.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ConfirmLayout).performClick()
        assertEquals(null, prefs.getString("SetmoreCompanyKey", null))
        assertFalse(prefs.getBoolean("smLoginExists", true))
        assertEquals("ann@shop.test", prefs.getString("loginUserId", null))
        assertEquals("pw1", prefs.getString("loginUserPassword", null))
        assertEquals("Sunday", prefs.getString("startWeekDay", null))
        // The start is read from the application's shadow rather than the activity's.
        assertEquals(SetmoreLoginActivity::class.java.name,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component?.className)
    }
}
