/*
 * Turns Square payments into app records in three ways: it syncs a finished Square payment into a
 * payment history record, it asks the checkout repository for a payment intent, and it polls the
 * history repository for a transaction by reference ID. The polling path retries every 2 seconds
 * for up to 10 seconds. If nothing arrives in that time, it builds a completed transaction locally
 * from the given items and total. The two repositories and the country list come in through the
 * constructor, and the class keeps no mutable state.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentCheckout.domain.repository

import com.nordevio.androidcommons.common_list.country.CountryDtoList
import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.paymentplugin.paymentWidget.commonJdo.LineItemJdo
import com.nordevio.paymentplugin.paymentWidget.commonJdo.Transaction
import com.nordevio.paymentplugin.paymentWidget.commonJdo.getCurrencySymbolForTransaction
import com.nordevio.paymentplugin.paymentWidget.commonJdo.toPaymentHistoryJdo
import com.nordevio.paymentplugin.paymentWidget.commonJdo.toOfItem
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.domain.repository.model.PaymentType
import com.nordevio.paymentplugin.paymentWidget.paymentHistory.PaymentHistoryRepository
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.domain.jdo.PaymentHistoryJdo
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.domain.PaymentMode
import com.nordevio.paymentplugin.utils.PaymentLog

import java.math.BigDecimal

import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration.Companion.seconds

data class   SquarePaymentUseCase(
    private val paymentCheckoutRepository: PaymentCheckoutRepository,
    private val paymentHistoryRepository: PaymentHistoryRepository,
    private val countryDtoList: CountryDtoList,
) {

    private  val TAG = SquarePaymentUseCase::class.java.simpleName

    suspend fun syncSquarePayment(
        contact: Contact, totalAmount: String, lineItems: List<LineItemJdo>,
        productKey: String, posTransactionID: String, beginTime: String, endTime: String
    ): PaymentHistoryJdo? {
        // The contact's ID goes to the repository as the customer key. The method returns null
        // when the response or its payments are null.
        val response = paymentCheckoutRepository.createSquarePaymentSync(
            totalAmount, beginTime, endTime, posTransactionID, lineItem = lineItems, productKey = productKey, customerKey = contact.id
        )
        // The currency symbol is looked up in the country list from the returned checkout model.
        return response?.payments?.let { checkoutModel ->
            val transaction = checkoutModel.toPaymentHistoryJdo(
                contact,
                currency = countryDtoList.getCurrencySymbolForTransaction(
                    checkoutModel
                )
            )
            return transaction
        }
    }

    suspend fun createSquarePaymentIntent(paymentType: PaymentType): Result<String> {
        return paymentCheckoutRepository.createSquarePaymentIntent(paymentType)
    }

    suspend fun getSquarePayment(
        accountId: String?,
        referenceId: String?,
        lineItems: List<LineItemJdo>,
        totalAmount: BigDecimal
    ): Result<Transaction> {
        return runSuspendCatching {
            val timeOut = 10.seconds
            // Retry logic
            val apiResponse = withTimeoutOrNull(timeOut) {
                // A null accountId or referenceId makes checkNotNull throw before any request is
                // made.
                var apiResponse =
                    paymentHistoryRepository.getTransactionByReferenceId(
                        checkNotNull(accountId) { "Account ID must not be null" },
                        checkNotNull(referenceId) { "Reference ID must not be null" }
                    )
                // This loops on a failed result as well as on a successful null one, so a failure
                // is retried rather than returned.
                while (apiResponse.getOrNull() == null) {
                    PaymentLog.debugLog(TAG, "Transaction not found, retrying...")
                    // With 10 seconds in all and 2 seconds between tries, only a handful of
                    // requests fit, fewer when requests are slow. When the timeout hits, the delay
                    // is cancelled.
                    delay(2.seconds) // Retry interval
                    apiResponse =
                        paymentHistoryRepository.getTransactionByReferenceId(
                            checkNotNull(accountId) { "Account ID must not be null" },
                            checkNotNull(referenceId) { "Reference ID must not be null" }
                        )
                }
                // The loop has ended, so this value is non-null.
                val transaction = apiResponse.getOrNull()
                PaymentLog.debugLog(TAG, "Transaction confirmed: $transaction")
                return@withTimeoutOrNull transaction
            }

            // Null here means the timeout expired. The total is then stored in cents as profileId,
            // with any fraction below a cent dropped: 12.34 gives "1234", and 12.345 gives 1234.5,
            // which toInt cuts to "1234". The date is the current epoch milliseconds.
            apiResponse ?: Transaction(
                profileId = totalAmount.multiply(BigDecimal(100)).toInt().toString(),
                listOfItem = lineItems.map { it.toOfItem() },
                sourceType = PaymentMode.SQUARE.value,
                paymentDate = System.currentTimeMillis().toString(),
                profileStatus = "COMPLETED"
            )
        }
    }

}
