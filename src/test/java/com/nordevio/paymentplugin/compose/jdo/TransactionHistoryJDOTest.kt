/*
 * Writes a fully filled TransactionHistoryJDO into an Android Parcel under Robolectric, reads it
 * back through its creator, and compares the two with equals.
 */
package com.nordevio.paymentplugin.compose.jdo

import android.app.Application
import android.os.Parcel
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.paymentplugin.paymentWidget.commonJdo.Transaction
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TransactionHistoryJDOTest {

    /** A history entry parcelled and read back keeps its transaction, total, contact, original transaction and currency. */
    @Test
    fun parcelledEntryReadsBackWhole() {
        val entry = TransactionHistoryJDO(
            customerName = "Ann Lee", paymentStatus = "REFUNDED", items = "1 item", amount = 5.0, isHeader = false,
            transactionDate = "1748682000000", transaction = Transaction(amount = "500", transactionId = "rf-1"),
            totalAmount = 20.0, contact = Contact(id = "cust-1", firstName = "Ann"),
            originalTransaction = Transaction(amount = "2000", transactionId = "tx-1"), currency = "€"
        )
        // The parcel is taken from the pool and recycled after the check.
        val parcel = Parcel.obtain()
        entry.writeToParcel(parcel, 0)
        // Rewinds to the start, because after writing, the read position is at the end and reading
        // would find no data.
        parcel.setDataPosition(0)

        // assertEquals relies on TransactionHistoryJDO's equals, so the check covers exactly the
        // fields that equals compares.
        assertEquals(entry, TransactionHistoryJDO.createFromParcel(parcel))
        parcel.recycle()
    }
}
