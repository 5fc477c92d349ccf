/*
 * Holds a payment record with its amounts, card details, line items and nested refunds, and maps
 * it into the widget's Transaction type. The mapping copies identifiers, dates and status as they
 * are, turns the total amount into a string, keeps only the first product key, and converts each
 * line item into an OfItem.
 */
package com.nordevio.paymentplugin.api.model

import com.nordevio.paymentplugin.paymentWidget.commonJdo.OfItem
import com.nordevio.paymentplugin.paymentWidget.commonJdo.Transaction

/**
 * Only createdAt, refundedTransactionId, coupon, type, walletType and tenderType may be null;
 * refundedBy nests further Payment records.
 */
data class Payment(
    val paymentProviderTransactionId: String,
    val paymentDate: String,
    val status: String,
    val businessId: String,
    val updatedAt: String,
    val createdAt: String?,
    val totalAmount: Money,
    val paymentProviderType: String,
    val customerKey: String,
    val refundedTransactionId: String?,
    val productKeys: List<String>,
    val endCustomerKey: String,
    val coupon: String?,
    val type: String?,
    val walletType: String?,
    val tenderType: String?,
    val referenceId: String,
    val cardDetails: CardDetails,
    val lineItems: List<PaymentLineItem>,
    val refundedBy: List<Payment>,
    val subtotalAmount: Money
)

// Extension function to map Payment to Transaction
fun Payment.toTransaction(): Transaction {
    /**
     * productKey is null when productKeys is empty, because firstOrNull is used.
     */
    return Transaction(
        amount = this.totalAmount.amount.toString(),
        businessId = this.businessId,
        customerKey = this.customerKey,
        endCustomerKey = this.endCustomerKey,
        lastModifiedDate = this.updatedAt,
        listOfItem = this.lineItems.map {
            // The amount is null when basePriceMoney or its amount is missing; the description is
            // the JSON text {"isService":"1"} only when isService equals 1, otherwise an empty
            // string.
            OfItem(
                amount = it.basePriceMoney?.amount?.toBigDecimal()?.toString(),
                itemDescription = if(it.metaData.isService == 1) "{\"isService\":\"1\"}" else "",
                itemType = it.type,
                itemName = it.name
            )
        },
        paymentDate = this.paymentDate,
        productKey = this.productKeys.firstOrNull(),
        profileStatus = this.status,
        sourceType = this.paymentProviderType,
        transactionId = this.paymentProviderTransactionId
    )
}
