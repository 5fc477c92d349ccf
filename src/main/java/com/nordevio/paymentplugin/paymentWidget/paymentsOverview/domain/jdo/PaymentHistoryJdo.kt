/*
 * A payment history row model that flags completed payments and matches payment-method text
 * against the transaction's source type.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentsOverview.domain.jdo

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.paymentplugin.paymentWidget.commonJdo.Transaction

data class PaymentHistoryJdo(
    val paymentStatus: String,
    val amount: Double,
    val isHeader: Boolean,
    val transactionDate: String,
    val transaction: Transaction,
    val totalAmount: Double = 0.0,
    val originalTransaction: Transaction? = null,
    val refundDate: String? = null,
    val contact: Contact?,
    val currency: String = "$"
) {
    /**
     * Set once at construction and compared case-sensitively, so a status of "completed" in
     * lowercase gives false.
     */
    val isCompleted: Boolean = paymentStatus == "COMPLETED"

    fun hasPaymentMethod(typeString: String): Boolean {
        // The match ignores case and a null source type gives false; for example, source type
        // "VISA_CARD" with "card" gives true.
        return transaction.sourceType?.contains(typeString, true) ?: false
    }
}
