/*
 * Drives the account deletion screen with a company key and an account key seeded in the app's
 * shared preferences. The test first dismisses the confirmation dialog and checks the company key
 * is still stored. It then confirms and polls the main looper until a message dialog that is not a
 * progress dialog appears. After that the company key must still be stored and no other screen may
 * have been started.
 */
package com.obmelin.setmore.accountdeletion.view

import android.app.ProgressDialog
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.obmelin.setmore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** Deleting the account: only after the user confirms; a deletion the server never answers keeps the session. */
@RunWith(RobolectricTestRunner::class)
@Config(application = com.obmelin.setmore.ui.ApplicationContext::class)
class AccountDeletionTest {

    @Test
    fun confirmedDeletionWithoutAServerKeepsTheAccount() {
        // commit() writes synchronously, so both keys are in place before the activity is created
        // on the next line.
        val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE)
        preferences.edit().putString("SetmoreCompanyKey", "c1").putString("SetmoreAccountKey", "a1").commit()
        val activity = Robolectric.buildActivity(AccountDeletion::class.java).setup().get()
        activity.findViewById<EditText>(R.id.reason_delete).setText("Moving on")

        activity.findViewById<View>(R.id.delete_account).performClick()
        val confirm = ShadowDialog.getLatestDialog()
        assertTrue(confirm.isShowing)
        // After a click on the visibility_access view the dialog must be hidden and the stored
        // company key untouched.
        confirm.findViewById<View>(R.id.visibility_access).performClick()
        assertTrue(!confirm.isShowing)
        assertEquals("c1", preferences.getString("SetmoreCompanyKey", null))

        activity.findViewById<View>(R.id.delete_account).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.linearYes).performClick()
        val end = System.currentTimeMillis() + 20000
        // ProgressDialog is a subclass of AlertDialog, so it is filtered out here; otherwise a
        // progress dialog alone would satisfy the wait below.
        fun message() = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it !is ProgressDialog }
        // Polls for up to 20 s: each round sleeps 20 ms and then drains the main looper so work
        // posted to it runs, stopping as soon as a message dialog exists.
        while (message() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(message()!!.isShowing)
        assertEquals("c1", preferences.getString("SetmoreCompanyKey", null))
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
