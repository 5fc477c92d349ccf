/*
 * Exercises the new-customer form built fresh by open() in each test. The save view's tag tracks
 * whether the form is complete. A valid form is submitted and its failure must surface as a toast
 * with nothing stored. Invalid email or phone input must be refused with a toast before any dialog
 * is shown.
 */
package com.obmelin.setmore.customer.ui

import android.app.Application
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.obmelin.setmore.R
import com.obmelin.setmore.database.ResourceTable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The new customer form: a valid form is sent (and without a server reported unsaved); bad input is refused first. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CreateCustomerTest {

    private fun open() = Robolectric.buildActivity(CreateCustomer::class.java).setup().get()

    @Test
    fun validFormIsSentAndAFailedSaveIsReported() {
        val activity = open()
        val save = activity.findViewById<TextView>(R.id.save_text)
        // The tag is a string flag, not a boolean: it reads "false" on an empty form and must turn
        // "true" once name and email are entered.
        assertEquals("false", save.tag)
        activity.findViewById<EditText>(R.id.etxt_cnt_name).setText("Ann Lee")
        activity.findViewById<EditText>(R.id.etxt_cnt_email).setText("ann@example.com")
        assertEquals("true", save.tag)

        save.performClick()
        val expected = activity.getString(R.string.customer_save_failed)
        // Waits up to 400 × 25 ms = 10 s, idling the main looper each round so anything posted to
        // it runs, and stops once the expected toast text is the latest.
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ShadowToast.getTextOfLatestToast() == expected) break
            Thread.sleep(25)
        }
        assertEquals(expected, ShadowToast.getTextOfLatestToast())
        // The failed save must leave no rows of type Customer in the local resource table.
        assertEquals(emptyList<Any>(), ResourceTable(RuntimeEnvironment.getApplication()).getAllResourceByType("Customer"))
    }

    @Test
    fun badEmailOrAPhoneWithoutCountryCodeIsRefusedBeforeSaving() {
        val activity = open()
        val save = activity.findViewById<TextView>(R.id.save_text)
        activity.findViewById<EditText>(R.id.etxt_cnt_name).setText("Ann Lee")
        activity.findViewById<EditText>(R.id.etxt_cnt_email).setText("ann@")
        save.performClick()
        // No dialog at all means the refusal came before any dialog step, and each refusal adds
        // exactly one toast.
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(1, ShadowToast.shownToastCount())

        activity.findViewById<EditText>(R.id.etxt_cnt_email).setText("")
        // The email is emptied first so only the phone rule can fail: a number with an empty
        // country code label gives the second toast.
        activity.findViewById<TextView>(R.id.country_code_text).text = ""
        activity.findViewById<EditText>(R.id.etxt_cnt_phone_number).setText("7700900123")
        save.performClick()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(2, ShadowToast.shownToastCount())
    }
}
