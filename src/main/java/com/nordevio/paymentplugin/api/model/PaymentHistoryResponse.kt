/*
 * Holds one page of payments; by default it is page 0 of 1, with no transactions.
 */
package com.nordevio.paymentplugin.api.model

data class PaymentHistoryResponse(
    val pageCount: Int = 1,
    val pageNumber: Int = 0,
    val transactions: List<Payment> = emptyList()
)
