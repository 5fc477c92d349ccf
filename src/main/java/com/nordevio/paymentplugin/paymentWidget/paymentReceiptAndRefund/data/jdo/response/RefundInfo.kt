/*
 * Holds a refund transaction record of ids, keys, dates and status strings, with every field
 * nullable and defaulting to null.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.data.jdo.response

/**
 * Fields typed Any? accept whatever shape arrives, so callers must check the runtime type before
 * use; amount and dates stay strings.
 */
data class RefundInfo(
    val amount: String? = null,
    val businessId: String? = null,
    val customerKey: String? = null,
    val endCustomerKey: String? = null,
    val lastModifiedDate: String? = null,
    val lineItemIdSet: Any? = null,
    val listOfItem: Any? = null,
    val metaInfo: Any? = null,
    val paymentDate: String? = null,
    val productKey: String? = null,
    val profileId: Any? = null,
    val profileStatus: Any? = null,
    val referenceTransaction: String? = null,
    val refundHistory: Any? = null,
    val responseCode: Any? = null,
    val responseMessege: Any? = null,
    val responseStatus: String? = null,
    val sourceType: String? = null,
    val subscription: Any? = null,
    val transactionId: String? = null
)
