/*
 * Tests the customer profile screen against a record written to the local database by
 * ResourceUtilities from a JSON array. open() stores one customer with the given key, status and
 * country code, then starts the screen with that key as its extra. The tests cover the displayed
 * name, contact line and extra fields, the edit button's behaviour for active and inactive
 * customers, and dialling.
 */
package com.obmelin.setmore.customer.ui

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.obmelin.setmore.R
import com.obmelin.setmore.util.ResourceUtilities
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A customer's profile: the stored details are shown, and only an active customer can be edited. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomerDetailActivtiyNewTest {

    private fun open(key: String, status: String, countryCode: String = "44"): CustomerDetailActivtiyNew {
        // additionalFields.value is itself a JSON string, escaped inside the outer JSON, holding
        // one extra field to display.
        ResourceUtilities().insertResourceDetailsToDatabase(
            """[{"key":"$key","ContactType":"Customer","FirstName":"Ann","LastName":"Lee","Status":"$status",
                "LoginId":"ann@example.com","MobileNo":"7700 900123","countryCode":"$countryCode",
                "additionalFields":{"value":"{\"Pet\":\"Dog\"}"}}]""",
            RuntimeEnvironment.getApplication(), false)
        val intent = Intent(RuntimeEnvironment.getApplication(), CustomerDetailActivtiyNew::class.java).putExtra("key", key)
        return Robolectric.buildActivity(CustomerDetailActivtiyNew::class.java, intent).setup().get()
    }

    @Test
    fun storedCustomerIsShownAndOpensForEditing() {
        val activity = open("c1", "Active")
        assertEquals("Ann Lee", activity.findViewById<TextView>(R.id.name_title).text.toString())
        // Email and phone are joined by a newline, and the country code is prefixed with +, so
        // code 44 and number 7700 900123 render as +44 7700 900123.
        assertEquals("ann@example.com\n+44 7700 900123", activity.findViewById<TextView>(R.id.other_info_text).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.additonalFieldsLayout).visibility)
        // Trimmed before comparing, so only the "name : value" content is checked.
        assertEquals("Pet : Dog", activity.findViewById<TextView>(R.id.additional_fields_value).text.toString().trim())

        activity.findViewById<View>(R.id.edit).performClick()
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals(CreateCustomer::class.java.name, edit.component!!.className)
        assertEquals("c1", edit.getStringExtra("key"))
    }

    @Test
    fun numberWithoutCountryCodeIsDialledAsStored() {
        val activity = open("c3", "Active", "")
        // Called directly instead of through a view: with an empty country code the spaces are
        // dropped and no prefix is added, so the intent data is tel:7700900123.
        activity.onPhoneNumberSelected("7700 900123", "Call")
        assertEquals("tel:7700900123", shadowOf(activity).nextStartedActivity.data.toString())
    }

    @Test
    fun inactiveCustomerCannotBeEdited() {
        val activity = open("c2", "Inactive")
        activity.findViewById<View>(R.id.edit).performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
