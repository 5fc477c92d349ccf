/*
 * Opens AccountDeletedConfirmation and checks which activity each exit starts. nextStartedActivity
 * removes the intent it returns, so the second check sees only what the back press started.
 */
package com.obmelin.setmore.accountdeletion.view

import android.app.Application
import android.view.View
import com.obmelin.setmore.R
import com.obmelin.setmore.mvp.view.CreateAccountSelectLoginTypeActivity
import com.obmelin.setmore.ui.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** After the account is deleted: continue leads to a new sign-up, back to the login. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountDeletedConfirmationTest {

    @Test
    fun continueLeadsToSignUpAndBackToLogin() {
        val activity = Robolectric.buildActivity(AccountDeletedConfirmation::class.java).setup().get()
        // Clicking this view is the continue action, which leads to sign-up.
        activity.findViewById<View>(R.id.want_to_de).performClick()
        assertEquals(CreateAccountSelectLoginTypeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // The back press also starts an activity, the login screen.
        activity.onBackPressed()
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
