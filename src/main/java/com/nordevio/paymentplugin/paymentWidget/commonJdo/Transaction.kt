/*
 * Holds one payment transaction record. Every property is nullable and defaults to null, so an
 * instance can be built from any subset of fields, and only listOfItem can be reassigned after
 * construction.
 */
package com.nordevio.paymentplugin.paymentWidget.commonJdo

/**
 * amount stays as text here and is converted to a number only when the transaction is mapped to a
 * payment-history entry.
 */
data class Transaction(val amount: String? = null,
                       val businessId: String? = null,
                       val customerKey: String? = null,
                       val endCustomerKey: String? = null,
                       val lastModifiedDate: String? = null,
                       val lineItemIdSet: Any? = null,
                       var listOfItem: List<OfItem>? = null,
                       val metaInfo: MetaInfo? = null,
                       val paymentDate: String? = null,
                       val productKey: String? = null,
                       val profileId: Any? = null,
                       val profileStatus: Any? = null,
                       val referenceTransaction: Any? = null,
                       val refundHistory: Any? = null,
                       val responseCode: Any? = null,
                       val responseMessage: Any? = null,
                       val responseStatus: String? = null,
                       val sourceType: String? = null,
                       val subscription: Any? = null,
                       val transactionId: String? = null)
