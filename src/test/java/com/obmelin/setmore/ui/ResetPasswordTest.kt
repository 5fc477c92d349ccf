/*
 * Types into the reset screen's email field and submits twice. An incomplete address sets a field
 * error and sends no request. A padded, mixed-case address passes validation and its request is
 * expected to fail. Afterwards the clear button empties the field.
 */
package com.obmelin.setmore.ui


import android.os.Looper
import android.view.View
import android.widget.EditText
import com.obmelin.setmore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Asking for a password reset: a bad address is refused; without a server the user hears of the failure. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationContext::class)
class ResetPasswordTest {

    @Test
    fun resetRefusesBadAddressAndReportsAFailedRequest() {
        val activity = Robolectric.buildActivity(ResetPassword::class.java).setup().get()
        val email = activity.findViewById<EditText>(R.id.editEmailReset)
        val submit = activity.findViewById<View>(R.id.text_submit_forgot)
        val clear = activity.findViewById<View>(R.id.clearText)

        email.setText("bob@")
        // The clear button appears as soon as the field holds text.
        assertEquals(View.VISIBLE, clear.visibility)
        submit.performClick()
        assertEquals(activity.getString(R.string.enter_valid_email_id_err_msg), email.error.toString())
        assertNull(ShadowToast.getTextOfLatestToast())

        email.setText("  Bob@Example.com ")
        submit.performClick()
        // Leading and trailing spaces and capital letters do not trip the address check.
        assertNull(email.error)
        // The request's outcome is not ready right after the click, so the loop polls for up to 20
        // seconds, idling the main looper each round so posted callbacks can run.
        val end = System.currentTimeMillis() + 20000
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(activity.getString(R.string.failure_title), ShadowToast.getTextOfLatestToast())

        clear.performClick()
        assertEquals("", email.text.toString())
        assertEquals(View.GONE, clear.visibility)
    }
}
