/*
 * Holds one row of payment history, the type that the paging stream emits. It carries display
 * strings, an optional contact and date, the original transaction, an optional refund transaction
 * and a total amount. The isRefunded flag and refundTransaction are separate fields, so neither is
 * derived from the other.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.payment_history.domain.model

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.paymentplugin.api.model.Money
import com.nordevio.paymentplugin.paymentWidget.commonJdo.Transaction
import java.time.LocalDate

data class PaymentHistoryDomainModel(
    val serviceName : String,
    val contact: Contact?,
    val date: LocalDate?,
    val time : String,
    val source : String,
    val isRefunded : Boolean,
    val status : String,
    val currencySymbol : String,
    val transaction: Transaction,
    val refundTransaction: Transaction?,
    val totalAmount : Money,
)
