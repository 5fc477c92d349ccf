/*
 * Walks the sign-up form through three clicks and reads each EditText's error after each one. The
 * clicks are: every field empty, then a bad email with a short password, then valid input. For
 * valid input the request built by the static buildSignUpParams is checked. The test then idles
 * the main looper until the toast reporting the failed request appears, and confirms that no next
 * screen was started.
 */
package com.obmelin.setmore.ui


import com.obmelin.setmore.util.PlayServices
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.obmelin.setmore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Signing up: each missing or bad field is flagged; a sign-up the server never answers is reported. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationContext::class)
class CreateAccountActivityTest {

    /**
     * Runs PlayServices.forgetManifestRead before each test, so every test starts from the same
     * PlayServices state.
     */
    @Before
    fun readPlayServicesAfresh() = PlayServices.forgetManifestRead()

    @Test
    fun signUpFlagsBadFieldsAndReportsAFailedRequest() {
        val activity = Robolectric.buildActivity(CreateAccountActivity::class.java).setup().get()
        val name = activity.findViewById<EditText>(R.id.fullName)
        val email = activity.findViewById<EditText>(R.id.etEmail_Address)
        val password = activity.findViewById<EditText>(R.id.signuppwd)
        val signUp = activity.findViewById<View>(R.id.txt_SignUp)

        signUp.performClick()
        // Each empty field gets its own required-field message resource.
        assertEquals(activity.getString(R.string.error_field_required_3), name.error.toString())
        assertEquals(activity.getString(R.string.error_field_required_2), email.error.toString())
        assertEquals(activity.getString(R.string.error_field_required_4), password.error.toString())

        name.setText("Ann's Salon")
        email.setText("ann@salon")
        password.setText("Ab1!xyz")
        signUp.performClick()
        // The now-filled name has no error, so errors are reset on every click.
        assertNull(name.error)
        assertEquals(activity.getString(R.string.error_invalid_email), email.error.toString())
        // "Ab1!xyz" has 7 characters, one under the minimum of 8. This message is a literal, not a
        // string resource.
        assertEquals("Passwords must have a minimum of 8 characters", password.error.toString())

        email.setText("Ann@Salon.example")
        // Eight lower-case letters pass, so no digit, capital or symbol is demanded.
        password.setText("abcdefgh")
        signUp.performClick()
        assertNull(email.error)
        assertNull(password.error)
        val request = CreateAccountActivity.buildSignUpParams(activity)
        assertEquals("ann@salon.example", request["login"])
        assertEquals("abcdefgh", request["password"])
        assertEquals("Ann's Salon", request["firstName"])
        // Polls for up to 20 seconds, idling the main looper every 20 ms, until any toast has been
        // shown.
        val end = System.currentTimeMillis() + 20000
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(activity.getString(R.string.something_went_wrong_please_try_signing_in_gmail), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
