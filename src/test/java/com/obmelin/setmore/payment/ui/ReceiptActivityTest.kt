/*
 * Stores payments straight from JSON through PaymentLoader and opens ReceiptActivity on each key.
 * The receipt fills its total asynchronously, so receipt() keeps draining the main looper until
 * the total text is non-empty or ten seconds pass. Both stored payments have the same amount and
 * items and differ only in their refund fields.
 */
package com.obmelin.setmore.payment.ui

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.fasterxml.jackson.databind.ObjectMapper
import com.obmelin.setmore.R
import dao.PaymentLoader
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A kept payment's receipt: its items, discount and total, the way to a refund, and a refunded payment offering none. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReceiptActivityTest {

    private val context: Application = RuntimeEnvironment.getApplication()

    private fun receipt(key: String, refund: String): ReceiptActivity {
        // The refund string is spliced in just before itemInfo, so it must be empty or end with a
        // comma for the JSON to stay valid.
        PaymentLoader(context).store(ObjectMapper().readTree("""{"key":"$key","amount":"36","paymentGateway":"cash",
            "paymentTime":"1700000000000","payeeName":"Bob Lee","transactionId":"tx1","refundAmount":"",$refund
            "itemInfo":[{"itemName":"Haircut","amount":40.0,"itemType":"lineItem"},{"itemName":"Discount","amount":4.0,"itemType":"discount"}]}"""))
        val intent = Intent(context, ReceiptActivity::class.java).putExtra("paymentKey", key)
        val activity = Robolectric.buildActivity(ReceiptActivity::class.java, intent).setup().get()
        val total = activity.findViewById<TextView>(R.id.TotalText)
        // Ten-second deadline: each pass sleeps 20 ms, then drains the main looper so that posted
        // UI work runs.
        val deadline = System.currentTimeMillis() + 10000
        while (total.text.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return activity
    }

    @Test
    fun receiptListsTheItemsApartFromTheDiscountAndOffersARefundOnlyOnce() {
        val activity = receipt("pay1", "")
        // 36 is the 40 line item less the 4 discount, shown with two decimals.
        assertEquals("36.00", activity.findViewById<TextView>(R.id.TotalText).text.toString())
        assertEquals("- 4.00", activity.findViewById<TextView>(R.id.DiscountText).text.toString())
        val items = activity.findViewById<LinearLayout>(R.id.ItemsContainer)
        // Only the line item becomes a row; the discount goes to DiscountText instead.
        assertEquals(1, items.childCount)
        assertEquals("Haircut", items.getChildAt(0).findViewById<TextView>(R.id.itemText).text.toString())

        // An unrefunded payment offers a refund, and the button opens RefundActivity.
        activity.findViewById<View>(R.id.ReceiptRefundButton).performClick()
        assertEquals(RefundActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // A refund transaction id and a refund time make the payment count as refunded.
        val refunded = receipt("pay2", """"refundTransactionId":"rf1","refundTime":"1700100000000",""")
        // A refunded receipt hides the refund button, shows the refund section and relabels the
        // total.
        assertEquals(View.GONE, refunded.findViewById<View>(R.id.ReceiptRefundButton).visibility)
        assertEquals(View.VISIBLE, refunded.findViewById<View>(R.id.RefundLayout).visibility)
        assertEquals("Total Amount Paid", refunded.findViewById<TextView>(R.id.Total).text.toString())
    }
}
