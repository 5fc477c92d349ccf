/*
 * Declares the suspending calls for reading payment history: a page-numbered query between two
 * timestamps, one transaction found by reference id, and a cursor-paged history from a start date.
 * Each call returns a Result.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentHistory

import com.nordevio.paymentplugin.api.model.Payment
import com.nordevio.paymentplugin.api.model.TransactionHistoryByTime
import com.nordevio.paymentplugin.paymentWidget.commonJdo.Transaction

interface PaymentHistoryRepository {
    suspend fun fetchPaymentHistory(
        startTimestamp: String,
        endTimestamp: String,
        orderDirection: PaymentHistoryOrder,
        pageNumber: Int,
        limit: Int
    ): Result<List<Payment>>

    suspend fun getTransactionByReferenceId(
        customerKey: String,
        referenceId: String
    ): Result<Transaction>

    /**
     * Unlike fetchPaymentHistory, this takes limit and order as raw strings and pages by cursor
     * rather than page number.
     */
    suspend fun fetchTransactionHistoryByTime(
        startDate: String,
        limit: String,
        cursorString: String,
        order: String
    ): Result<TransactionHistoryByTime>
}
