/*
 * Drives the login form through its checks, then lets a real login attempt run until a toast
 * appears. Both tests wait for that toast by idling the main looper in 20 ms steps for at most 20
 * seconds, then expect the error toast and no next screen. One test uses e-mail and password; the
 * other turns on the company key switch and fills only the username field.
 */
package com.obmelin.setmore.ui


import com.obmelin.setmore.util.PlayServices
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Switch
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

/** Logging in with e-mail and password, or with a company key: bad input is refused; a login without an answer stays here and says so. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationContext::class)
class LoginActivityTest {

    /**
     * Runs before each test, so that each test starts after PlayServices.forgetManifestRead.
     */
    @Before
    fun readPlayServicesAfresh() = PlayServices.forgetManifestRead()

    @Test
    fun loginRefusesBadInputAndDoesNotSyncWithoutAServer() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val username = activity.findViewById<EditText>(R.id.username_field)
        val password = activity.findViewById<EditText>(R.id.password_field)
        val login = activity.findViewById<View>(R.id.login_button)

        login.performClick()
        assertEquals(activity.getString(R.string.empty_username), username.error.toString())
        username.setText("bob")
        login.performClick()
        assertEquals(activity.getString(R.string.invalid_username), username.error.toString())
        username.setText("Bob@Example.com")
        login.performClick()
        assertEquals(activity.getString(R.string.invalid_password), password.error.toString())

        password.setText("secret12")
        login.performClick()
        // The wait ends on the first toast of any text; the assertion then requires that toast to
        // be the exception message.
        val end = System.currentTimeMillis() + 20000
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(activity.getString(R.string.exception_caught), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aCompanyKeyLoginWithoutAServerSaysSo() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val companyKey = activity.findViewById<Switch>(R.id.companykeySwitch)
        companyKey.isChecked = true
        // With the switch on, the username field holds the company key and no password is typed.
        activity.findViewById<EditText>(R.id.username_field).setText("a-brightcuts")
        activity.findViewById<View>(R.id.login_button).performClick()
        val end = System.currentTimeMillis() + 20000
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        companyKey.isChecked = false
        assertEquals(activity.getString(R.string.exception_caught), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
