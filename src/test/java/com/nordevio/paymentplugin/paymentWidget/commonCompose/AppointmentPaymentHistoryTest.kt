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

/** J26/J27: an appointment's Payments tab counts each payment's line items. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppointmentPaymentHistoryTest {

    @Test
    fun aPaymentOfTwoItemsShowsTwoItems() {
        val items = listOf(OfItem(amount = "2500", itemName = "Haircut"), OfItem(amount = "800", itemName = "Hair wash"))
        val paid = PaymentHistoryJdo("COMPLETED", 33.0, false, "16 Dec 2026",
            Transaction(amount = "3300", sourceType = "Cash", listOfItem = items), contact = Contact("cu-zoe", "Zoe Hart"))
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { AppointmentPaymentHistory(false, false, listOf("16 Dec 2026" to paid)) {} }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        val root = (activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as RootForTest
        val texts = root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        assertTrue(texts.toString(), "2 items" in texts)
    }
}
