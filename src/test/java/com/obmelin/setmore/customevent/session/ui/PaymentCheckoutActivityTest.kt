/*
 * Tests the checkout screen for a stored appointment. Before each test, cashRegister() turns the
 * cash register flag on, sets the currency symbol and gives Remote Config defaults for the two
 * messages asserted. open() saves appointment ap1 with a given cost and starts the screen with its
 * key. The tests cover the header total with a percentage discount, a charge that ends in the
 * failure message, and the minimum-amount refusal. They also cover what a successful payment
 * response stores and opens, and the card path, which switches on shared preferences.
 */
package com.obmelin.setmore.customevent.session.ui

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.braledor.library.jdo.CustomEventJDO
import com.braledor.library.jdo.PaymentJDO
import com.obmelin.setmore.R
import com.obmelin.setmore.payment.ui.ReceiptActivity
import com.obmelin.setmore.payment.ui.StripePayment
import com.obmelin.setmore.ui.SCAErrorMessageActivity
import config.RemoteConfigHolder
import dao.PaymentLoader
import data.AppointmentRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/** Taking a cash payment for an appointment: the total with a discount, the charge, and what a taken charge records. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentCheckoutActivityTest {

    /**
     * A single Application instance, so the preferences, repository and loader calls all work
     * against the same app context.
     */
    private val context: Application = RuntimeEnvironment.getApplication()

    @Before
    fun cashRegister() {
        context.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE).edit()
            .putBoolean("cash_register_active", true).putString("currencySymbol", "$").commit()
        // The defaults give both message keys known text, so alert messages can be compared as
        // plain strings.
        RemoteConfigHolder.mFirebaseRemoteConfig.setDefaultsAsync(mapOf<String, Any>(
            "payment_failed" to "Payment failed", "amount_should_greater_one" to "At least 1"))
    }

    private fun open(cost: Float): PaymentCheckoutActivity {
        // Every call saves an event with the same id ap1 and the given cost; the screen finds it
        // through the key extra.
        AppointmentRepository(context).saveEvents(listOf(CustomEventJDO(id = "ap1", type = "APPOINTMENT", cost = cost,
            service = arrayListOf("svc1"), customer = arrayListOf("cus1"))))
        val intent = Intent(context, PaymentCheckoutActivity::class.java).putExtra("key", "ap1")
        return Robolectric.buildActivity(PaymentCheckoutActivity::class.java, intent).setup().get()
    }

    /**
     * Returns the latest dialog's message if that dialog is an AlertDialog, otherwise null.
     */
    private fun latestMessage() = (ShadowAlertDialog.getLatestDialog() as? AlertDialog)?.let { shadowOf(it).message?.toString() }

    @Test
    fun aDiscountedCashChargeThatNoServerTakesIsReportedFailed() {
        val activity = open(40f)
        val header = activity.findViewById<TextView>(R.id.tvHeaderAmount)
        // Cost 40f is shown with the $ symbol from preferences and two decimals.
        assertEquals("$40.00", header.text.toString())
        assertEquals("Charge", activity.findViewById<TextView>(R.id.tvNextCheckout).text.toString())

        activity.findViewById<TextView>(R.id.tvDiscount).performClick()
        val editor = shadowOf(activity).nextStartedActivityForResult
        // The discount editor's result is delivered by hand: value 10 with isPercentage true takes
        // 10% off, so 40.00 − 4.00 = 36.00 appears in the header.
        shadowOf(activity).receiveResult(editor.intent, Activity.RESULT_OK,
            Intent().putExtra("value", "10").putExtra("isPercentage", true))
        assertEquals("$36.00", header.text.toString())

        activity.findViewById<TextView>(R.id.tvNextCheckout).performClick()
        // Waits up to 20 s for the failure alert, sleeping 50 ms and idling the main looper each
        // round so the charge's outcome can reach the UI.
        val deadline = System.currentTimeMillis() + 20000
        while (latestMessage() != "Payment failed" && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("Payment failed", latestMessage())
    }

    @Test
    fun aChargeUnderOneIsRefusedAndATakenChargeIsRecordedAndPaid() {
        // A cost of 0.5 is below 1; the message is asserted at once, so the refusal must be shown
        // synchronously on the click.
        open(0.5f).findViewById<TextView>(R.id.tvNextCheckout).performClick()
        assertEquals("At least 1", latestMessage())

        val activity = open(40f)
        // Called directly with a successful JSON body: response true and data.key pay1 tie the
        // stored payment and the receipt to this charge.
        activity.onPaymentResponse("""{"response":true,"data":{"key":"pay1","appointmentKey":"ap1","amount":40.0,"paymentTime":1700000000000}}""")

        assertNotNull(PaymentLoader(context).getByKey("pay1") as PaymentJDO?)
        // A taken charge must mark the appointment's paymentStatus as paid and start the receipt
        // screen with paymentKey pay1.
        assertEquals("paid", AppointmentRepository(context).getEvent("ap1")!!.paymentStatus)
        val receipt = shadowOf(activity).nextStartedActivity
        assertEquals(ReceiptActivity::class.java.name, receipt.component!!.className)
        assertEquals("pay1", receipt.getStringExtra("paymentKey"))
    }

    @Test
    fun cardPaymentsGoToStripeUnlessStrongAuthenticationIsOn() {
        val preferences = context.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE)
        // With the cash register off, the stripe method and sca_stripe_enabled true, the screen
        // must start the SCA error screen and finish during setup.
        preferences.edit().putBoolean("cash_register_active", false).putString("enabled_payment_method", "stripe")
            .putBoolean("sca_stripe_enabled", true).commit()
        val refused = open(40f)
        assertEquals(SCAErrorMessageActivity::class.java.name, shadowOf(refused).nextStartedActivity.component!!.className)
        assertTrue(refused.isFinishing)

        preferences.edit().putBoolean("sca_stripe_enabled", false).commit()
        val activity = open(40f)
        activity.findViewById<TextView>(R.id.tvNextCheckout).performClick()
        val stripe = shadowOf(activity).nextStartedActivity
        assertEquals(StripePayment::class.java.name, stripe.component!!.className)
        // The total extra is the Float cost's toString form, "40.0", not the currency-formatted
        // header text.
        assertEquals("40.0", stripe.getStringExtra("total"))
        assertEquals("ap1", stripe.getStringExtra("appointmentkey"))
        assertTrue(activity.isFinishing)
    }
}

