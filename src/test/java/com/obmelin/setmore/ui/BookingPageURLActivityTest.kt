/*
 * Opens BookingPageURLActivity on a company whose address is acme, with Remote Config defaults set
 * for the three messages the screen shows. The first test types into the field, clicks save and
 * waits on the main looper for the reply's message. The second test calls onUrlAvailabilityChecked
 * with true directly. It then reads the stored preference, the company returned by
 * applyUrlToCompany, and the intent that share starts.
 */
package com.obmelin.setmore.ui

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.braledor.library.jdo.CompanyJDO
import com.obmelin.setmore.R
import config.RemoteConfigHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import utils.PreferenceStore

/** Editing the booking page address: only letters and digits, Save only for a new one, and what the server's answer does. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BookingPageURLActivityTest {

    private val context: Application = RuntimeEnvironment.getApplication()

    @Before
    fun texts() {
        // The message texts come from Remote Config, so setting them as defaults lets the
        // assertions match fixed strings.
        RemoteConfigHolder.mFirebaseRemoteConfig.setDefaultsAsync(mapOf<String, Any>(
            "no_special_char_url" to "letters and digits only", "url_is_in_use" to "in use", "your_url_is" to "Your URL is"))
    }

    private fun open(): BookingPageURLActivity {
        val company = CompanyJDO().apply { setBookingPageURL("https://acme.bookingpage.example") }
        val intent = Intent(context, BookingPageURLActivity::class.java).putExtra("company_object", company)
        return Robolectric.buildActivity(BookingPageURLActivity::class.java, intent).setup().get()
    }

    @Test
    fun specialCharactersAreRefusedAndAnUnsavedAddressKeepsTheOldOne() {
        val activity = open()
        val field = activity.findViewById<EditText>(R.id.booking_url_et)
        val save = activity.findViewById<TextView>(R.id.save)
        val message = activity.findViewById<TextView>(R.id.message)
        // The field shows only the acme part of the address, and save stays hidden while the
        // address is unchanged.
        assertEquals("acme", field.text.toString())
        assertEquals(View.GONE, save.visibility)

        // The dash is not added to the field; the message is shown instead, and save stays hidden.
        field.append("-")
        assertEquals("acme", field.text.toString())
        assertEquals("letters and digits only", message.text.toString())
        assertEquals(View.GONE, save.visibility)

        // acme2 differs from acme, so save appears.
        field.append("2")
        assertEquals(View.VISIBLE, save.visibility)

        // No server answers here: the address is reported taken and nothing is stored.
        save.performClick()
        // Waits up to 20 s, sleeping 50 ms and idling the main looper each round, for the message
        // to read "in use".
        val deadline = System.currentTimeMillis() + 20000
        while (message.text.toString() != "in use" && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("in use", message.text.toString())
        assertNull(PreferenceStore.getPreferences(context).getString("lShareBookingPageUrl", null))
    }

    @Test
    fun anAcceptedAddressIsStoredAndShared() {
        val activity = open()
        activity.findViewById<EditText>(R.id.booking_url_et).append("2")

        // Calls the availability handler as if the reply were true, with an empty string as the
        // second argument.
        activity.onUrlAvailabilityChecked(true, "")

        // The full address is rebuilt around acme2 and stored under lShareBookingPageUrl.
        assertEquals("https://acme2.bookingpage.example", PreferenceStore.getPreferences(context).getString("lShareBookingPageUrl", null))
        assertEquals("https://acme2.bookingpage.example", activity.applyUrlToCompany().getBookingPageURL())
        activity.findViewById<View>(R.id.share_booking_url).performClick()
        // Share starts a chooser whose EXTRA_INTENT carries the address as EXTRA_TEXT.
        val chooser = shadowOf(activity).nextStartedActivity
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://acme2.bookingpage.example", shared.getStringExtra(Intent.EXTRA_TEXT))
    }
}
