/*
 * Gives two alert texts remote-config defaults and stores a company in CompanyStore, then opens
 * the company profile. It checks the fields the screen fills from the store, the alert raised by
 * each refused save, and the intent the booking row starts. Each save's outcome is judged only by
 * the message of the most recent alert dialog.
 */
package com.obmelin.setmore.ui

import android.app.AlertDialog
import android.app.Application
import android.view.View
import android.widget.EditText
import com.braledor.library.jdo.CompanyJDO
import com.obmelin.setmore.R
import config.RemoteConfigHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import session.CompanyStore

/** The company profile: it shows the stored company, refuses a bad email or website, and opens the booking page address. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CompanyDetailActivityTest {

    /**
     * Application context used to reach CompanyStore.
     */
    private val context: Application = RuntimeEnvironment.getApplication()

    /**
     * Returns the latest dialog's message. It returns null when no dialog has been shown or the
     * latest one is not an AlertDialog.
     */
    private fun latestMessage() = (ShadowAlertDialog.getLatestDialog() as? AlertDialog)?.let { shadowOf(it).message?.toString() }

    @Test
    fun badEmailOrWebsiteIsRefusedAndTheBookingRowOpensTheAddress() {
        // The defaults give the alert texts known values, since the screen takes these messages
        // from remote config.
        RemoteConfigHolder.mFirebaseRemoteConfig.setDefaultsAsync(mapOf<String, Any>(
            "valid_email_alert" to "Enter a valid email", "valid_url_alert" to "Enter a valid website"))
        CompanyStore.getInstance(context).save(CompanyJDO().apply {
            setCompanyName("Acme")
            setEmail("desk@acme.example")
            setBookingPageURL("https://acme.bookingpage.example")
        })
        val activity = Robolectric.buildActivity(CompanyDetailActivity::class.java).setup().get()
        val email = activity.findViewById<EditText>(R.id.company_email)
        val save = activity.findViewById<View>(R.id.include_save)
        assertEquals("Acme", activity.findViewById<EditText>(R.id.company_name_editor).text.toString())
        assertEquals("desk@acme.example", email.text.toString())

        // An address whose domain has no suffix must be refused with the email alert.
        email.setText("desk@acme")
        save.performClick()
        assertEquals("Enter a valid email", latestMessage())

        email.setText("desk@acme.example")
        // Text with spaces and no domain must fail the website check once the email is valid.
        activity.findViewById<EditText>(R.id.company_website).setText("not a site")
        save.performClick()
        assertEquals("Enter a valid website", latestMessage())

        activity.findViewById<View>(R.id.company_detail_row).performClick()
        // The row starts BookingPageURLActivity for a result. It passes the whole CompanyJDO as
        // "company_object", so the stored booking URL travels with it.
        val opened = shadowOf(activity).nextStartedActivityForResult
        assertEquals(BookingPageURLActivity::class.java.name, opened.intent.component!!.className)
        assertEquals("https://acme.bookingpage.example",
            (opened.intent.getSerializableExtra("company_object") as CompanyJDO).getBookingPageURL())
    }
}
