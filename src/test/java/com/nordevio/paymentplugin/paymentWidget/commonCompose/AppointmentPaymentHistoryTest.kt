/*
 * Renders AppointmentPaymentHistory in a Robolectric ComponentActivity with two payments from the
 * same day, then collects the text of every semantics node to find the item counts. paid() builds
 * a completed cash payment from an amount in minor units and its items. Both payments are built
 * the same way and differ only in their items, so the two counts show that a discount entry is not
 * counted as an item.
 */
package com.nordevio.paymentplugin.paymentWidget.commonCompose

import android.app.Application
import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.paymentplugin.paymentWidget.commonJdo.OfItem
import com.nordevio.paymentplugin.paymentWidget.commonJdo.Transaction
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.domain.jdo.PaymentHistoryJdo
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** An appointment's Payments tab counts each payment's items as its receipt lists them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppointmentPaymentHistoryTest {

    @Test
    fun aPaymentCountsTheItemsThatItsReceiptLists() {
        // as the history hands them on (Payment.toTransaction): the service, a line item, a discount
        val haircut = OfItem(amount = "2500", itemName = "Haircut", itemType = "line_item", itemDescription = "{\"isService\":\"1\"}")
        val wash = OfItem(amount = "800", itemName = "Hair wash", itemType = "line_item", itemDescription = "")
        val discount = OfItem(amount = "-500", itemName = "Discount", itemType = "discount", itemDescription = "")
        // The amount is given in minor units: 3300 becomes a displayed amount of 33.0, and "3300"
        // becomes the transaction amount.
        fun paid(amount: Int, vararg items: OfItem) = PaymentHistoryJdo("COMPLETED", amount / 100.0, false, "16 Dec 2026",
            Transaction(amount = "$amount", sourceType = "Cash", listOfItem = items.toList()), contact = Contact("cu-zoe", "Zoe Hart"))
        // setup() moves the activity through create, start and resume, so setContent composes into
        // a live window.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            // Both entries use the same day key, so they appear together as one day's payments.
            AppointmentPaymentHistory(false, false, listOf("16 Dec 2026" to paid(3300, haircut, wash), "16 Dec 2026" to paid(2000, haircut, discount))) {}
        }
        // Advances the main looper by 100 ms so composition and layout finish before the tree is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        // Two levels below the content view sits the Compose root that implements RootForTest, and
        // the casts fail the test if the view layout differs.
        val root = (activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as RootForTest
        // The unmerged tree is read, so each Text node yields its own strings instead of strings
        // merged into a parent node.
        val texts = root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        // the discount is no item: Haircut and Hair wash are 2, Haircut less its discount is 1
        assertTrue(texts.toString(), "2 items" in texts && "1 item" in texts)
    }
}
