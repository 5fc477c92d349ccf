/*
 * Opens the sign-in screen three times against one preference store, adding values between builds.
 * Remembered credentials alone only prefill the form, and a login flag with a blank company key
 * still stays on sign-in. A real company key sends the user to the calendar screen and finishes
 * sign-in.
 */
package com.obmelin.setmore.ui

import android.app.Application
import android.widget.CheckBox
import android.widget.EditText
import com.obmelin.setmore.R
import com.obmelin.setmore.util.GlobalVariables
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

/** The sign-in screen: remembered credentials are filled in; a stored login goes straight to the calendar. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SetmoreLoginActivityTest {

    @Test
    fun rememberedCredentialsPrefillAndAStoredLoginSkipsSignIn() {
        val preferences = GlobalVariables.getSharedPreference(RuntimeEnvironment.getApplication())
        preferences.edit().putString(GlobalVariables.LOGIN_USER_ID, "ann@salon.example")
            .putString(GlobalVariables.LOGIN_USER_PASSWORD, "secret12").commit()
        val signIn = Robolectric.buildActivity(SetmoreLoginActivity::class.java).setup().get()
        // The stored credentials tick remember-me and fill the email field; only the email is
        // checked here.
        assertTrue(signIn.findViewById<CheckBox>(R.id.remember_me).isChecked)
        assertEquals("ann@salon.example", signIn.findViewById<EditText>(R.id.Login_Email).text.toString())
        assertNull(shadowOf(signIn).nextStartedActivity)
        assertFalse(signIn.isFinishing)

        preferences.edit().putBoolean(GlobalVariables.SM_LOGIN_EXISTS, true)
            .putString(GlobalVariables.SM_COMPANY_KEY, " ").commit()
        val blankCompany = Robolectric.buildActivity(SetmoreLoginActivity::class.java).setup().get()
        assertNull(shadowOf(blankCompany).nextStartedActivity)

        // The earlier credentials and login flag are still stored; only the company key changes.
        preferences.edit().putString(GlobalVariables.SM_COMPANY_KEY, "c1").commit()
        val skipped = Robolectric.buildActivity(SetmoreLoginActivity::class.java).setup().get()
        assertEquals(AppointmentActivityNewDesign::class.java.name, shadowOf(skipped).nextStartedActivity.component!!.className)
        assertTrue(skipped.isFinishing)
    }
}
