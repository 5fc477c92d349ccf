/*
 * Implements the payment history repository by reading ids from the session and passing each
 * request to the payment API. Each method runs its work inside runSuspendCatching and returns that
 * Result as it is. Session ids are read on every call, and no state is kept between calls.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentHistory

import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.paymentplugin.api.PaymentApi
import com.nordevio.paymentplugin.api.model.Payment
import com.nordevio.paymentplugin.api.model.TransactionHistoryByTime
import com.nordevio.paymentplugin.api.model.toTransaction
import com.nordevio.paymentplugin.paymentWidget.commonJdo.Transaction
import javax.inject.Inject

class PaymentHistoryRepositoryImpl @Inject constructor(
    private val paymentApi: PaymentApi,
    private val sessionManager: SessionManager

) : PaymentHistoryRepository {

    override suspend fun fetchTransactionHistoryByTime(
        startDate: String,
        limit: String,
        cursorString: String,
        order: String
    ): Result<TransactionHistoryByTime> = runSuspendCatching {
        // Brand and account ids are read when the call runs, so the query uses the session's
        // current account.
        val brandId = sessionManager.brandId()
        val accountId = sessionManager.accountId()
        paymentApi.getTransactionHistoryByTime(brandId, accountId, startDate, limit, cursorString, order)
    }

    override suspend fun fetchPaymentHistory(
        startTimestamp: String,
        endTimestamp: String,
        orderDirection: PaymentHistoryOrder,
        pageNumber: Int,
        limit: Int
    ): Result<List<Payment>> = runSuspendCatching {
        val accountId = sessionManager.accountId()
        // The enum becomes its string here, "asc" or "desc", and only the transactions list of the
        // response is returned.
        paymentApi.fetchPaymentHistory(
            accountId,
            startTimestamp,
            endTimestamp,
            orderDirection.order,
            pageNumber,
            limit
        ).transactions
    }

    override suspend fun getTransactionByReferenceId(
        customerKey: String,
        referenceId: String
    ): Result<Transaction> =
        runSuspendCatching {
            // The single reference id is wrapped in a list for this endpoint. An empty
            // transactions list makes first() throw NoSuchElementException inside
            // runSuspendCatching. Any further matches are ignored.
            paymentApi.getPaymentByReferenceId(customerKey, listOf(referenceId))
                .transactions
                .first()
                .toTransaction()
        }
}
