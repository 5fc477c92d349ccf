/*
 * Fetches the transaction history for one appointment key, using the account and cash-brand ids
 * stored in PaymentPreference, and returns the response body or null. Every failure path reports
 * to Sentry under the same title and module tag. A non-2xx reply also reports its status code,
 * while missing ids or an empty body share a generic report. Coroutine cancellation is passed on,
 * and any other exception is captured at ERROR level.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentsOverview.data.repository

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.paymentplugin.enums.PaymentsSentry
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.data.api.PaymentOverviewApi
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.data.jdo.response.TransactionHistoryByProductKey
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.domain.repository.AppointmentTransactionHistoryRepository
import com.nordevio.paymentplugin.utils.PaymentLog
import com.nordevio.paymentplugin.utils.PaymentPreference
import io.sentry.SentryLevel
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.Response

// Appointment Repository Implementation
class AppointmentTransactionHistoryRepositoryImpl(private val paymentOverviewApi: PaymentOverviewApi) : AppointmentTransactionHistoryRepository{
    private val payments: String = PaymentsSentry.Payment.baseValue
    private val sentryTitleUnAbleToFetchTransaction: String = PaymentsSentry.UnableToFetchTransaction.baseValue
    override suspend fun fetchAppointmentTransactionHistoryDetails(appointmentKey: String): TransactionHistoryByProductKey? {
        return try {
            // The request is sent only when both accountId and cashBrandId are non-null; if either
            // is missing, response stays null and no network call is made.
            val response: Response<TransactionHistoryByProductKey>? = PaymentPreference.accountId?.let {
                PaymentPreference.cashBrandId?.let { brandID ->
                    paymentOverviewApi.getTransactionHistoryByProductKey(
                        brandID,
                        it, appointmentKey
                    )
                }
            }
            if (response != null) {
                if (response.isSuccessful) {
                    // A successful reply with a null body skips this return and falls through to
                    // the generic report below.
                    response.body()?.let { responseBody ->
                        PaymentLog.errorLog("fetchAppointmentTransactionHistoryDetails-", responseBody.toString())
                        return responseBody
                    }
                } else {
                    // The HTTP status and trace header go into the report, so for example a 500 is
                    // logged with ResponseCode "500".
                    val errorCode = response.code()
                    val traceId = response.headers().get("x-cloud-trace-context") ?: ""
                    SentryHelper.captureMessage(
                        title = sentryTitleUnAbleToFetchTransaction,
                        moduleTag = payments,
                        additionInfo = mapOf("x-cloud-trace-context" to traceId, "Source" to "ApptWdgt_payment_history", "ResponseCode" to errorCode.toString())
                    )
                    return null
                }
            }

            // Reached when the ids were missing or the body was empty; the trace header is read
            // only when a response exists and otherwise becomes an empty string.
            val traceId = response?.headers()?.get("x-cloud-trace-context") ?: ""
            SentryHelper.captureMessage(
                title = sentryTitleUnAbleToFetchTransaction,
                moduleTag = payments,
                additionInfo = mapOf("x-cloud-trace-context" to traceId, "Source" to "ApptWdgt_payment_history")
            )
            return null
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the calling coroutine stops it normally instead of being
            // reported as a fetch failure.
            throw e
        } catch (e: Exception) {
            // Any other exception, such as a network or parsing failure, is logged, sent to Sentry
            // with the exception attached, and turned into a null result.
            PaymentLog.errorLog("fetchAppointmentTransactionHistoryDetails", e.message.toString())
            SentryHelper.captureMessage(
                title = sentryTitleUnAbleToFetchTransaction,
                sentryLevel = SentryLevel.ERROR,
                moduleTag = payments,
                exception = e
            )
            null
        }
    }
}
