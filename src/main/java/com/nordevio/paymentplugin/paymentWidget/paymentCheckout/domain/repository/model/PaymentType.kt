/*
 * Describes what is being paid for; every variant carries the total, line items and optional
 * currency and account id, so code holding a PaymentType can read those fields without checking
 * which variant it has.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentCheckout.domain.repository.model

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.paymentplugin.paymentWidget.commonJdo.LineItemJdo

sealed interface PaymentType {
    /**
     * The total is held as a String, and nothing here parses or checks its format.
     */
    val totalAmount: String
    val accountId: String?
    val lineItem: List<LineItemJdo>
    val currency: String?

    data class QuickPayment(
        override val totalAmount: String,
        override val lineItem: List<LineItemJdo>,
        override val currency: String? = null,
        override val accountId: String? = null,
    ) : PaymentType

    /**
     * Unlike QuickPayment, an event payment also carries a product key and a contact that may be
     * null.
     */
    data class EventPayment(
        val contact: Contact?,
        val productKey: String,
        override val totalAmount: String,
        override val lineItem: List<LineItemJdo>,
        override val currency: String? = null,
        override val accountId: String? = null,
    ) : PaymentType
}
