/*
 * Stores a card payment of 50 and opens RefundActivity on its key. The test then drives the amount
 * field by appending one character at a time, as typing would. The input filter, the balance, the
 * minimum check and the confirmation dialog are all read from one activity, so each step builds on
 * the field's previous content.
 */
package com.obmelin.setmore.payment.ui

import android.app.Application
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.fasterxml.jackson.databind.ObjectMapper
import com.obmelin.setmore.R
import config.RemoteConfigHolder
import dao.PaymentLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Refunding a kept payment: the receipt it shows, the amounts it takes, and the confirmation before it refunds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RefundActivityTest {

    private val context: Application = RuntimeEnvironment.getApplication()

    @Test
    fun refundTakesAnAmountUpToThePaymentWithTwoDecimalsAndAtLeastOne() {
        // The messages are set as remote-config defaults so the assertions can compare fixed
        // strings.
        RemoteConfigHolder.remoteConfig.setDefaultsAsync(mapOf<String, Any>(
            "amount_should_greater_one" to "At least 1", "want_to_refund" to "Refund this payment?"))
        // last4 "4242" must appear in the masked card line of the receipt text.
        PaymentLoader(context).store(ObjectMapper().readTree("""{"key":"pay1","amount":"50","paymentGateway":"stripe",
            "paymentTime":"1700000000000","payeeName":"Bob Lee","transactionId":"tx9","last4":"4242"}"""))
        val intent = Intent(context, RefundActivity::class.java).putExtra("paymentKey", "pay1")
        val activity = Robolectric.buildActivity(RefundActivity::class.java, intent).setup().get()

        assertTrue(activity.findViewById<TextView>(R.id.receipt).text.contains("Credit Card: xxxx-xxxx-xxxx-4242"))
        val input = activity.findViewById<EditText>(R.id.amount_input)
        // The field starts at the full paid amount, with two decimals.
        assertEquals("50.00", input.text.toString())

        input.setText("")
        // Each append is judged on its own: after "6", "0" would make 60, which is over 50, so it
        // is dropped; "-" is dropped; ".", "2" and "5" give 6.25; and "9" would be a third
        // decimal.
        for (typed in listOf("6", "0", "-", ".", "2", "5", "9")) input.append(typed)
        // 60 is more than was paid, a minus is never taken, and a third decimal is refused.
        assertEquals("6.25", input.text.toString())
        // Balance = 50 − 6.25 = 43.75.
        assertEquals("43.75", activity.findViewById<TextView>(R.id.balance_amount).text.toString())

        // 0.5 is below the minimum of 1, so the click only shows a toast.
        input.setText("0.5")
        activity.findViewById<TextView>(R.id.refund_button).performClick()
        assertEquals("At least 1", ShadowToast.getTextOfLatestToast())

        // 20 passes both checks, so the click opens the confirmation dialog rather than refunding
        // at once.
        input.setText("20")
        activity.findViewById<TextView>(R.id.refund_button).performClick()
        val confirmation = ShadowDialog.getLatestDialog()
        assertTrue(confirmation.isShowing)
        assertEquals("Refund this payment?", confirmation.findViewById<TextView>(R.id.txt).text.toString())
    }
}
