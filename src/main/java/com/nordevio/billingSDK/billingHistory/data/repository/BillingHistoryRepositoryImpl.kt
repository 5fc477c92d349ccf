/*
 * Fetches one cursor-paged page of billing history through BillingHistoryApi, but only when
 * BillingPreference holds an account id. The response body is returned only for a successful HTTP
 * status with a true success flag. Every other outcome, thrown exceptions included, is reported to
 * Sentry under one title and category and becomes null.
 */
package com.nordevio.billingSDK.billingHistory.data.repository

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.billingSDK.billingHistory.data.api.BillingHistoryApi
import com.nordevio.billingSDK.billingHistory.data.jdo.response.BillingHistoryResponse
import com.nordevio.billingSDK.billingHistory.domain.repository.BillingHistoryRepository
import com.nordevio.billingSDK.enums.BillingSentry
import com.nordevio.billingSDK.utils.BillingPreference
import com.nordevio.billingSDK.utils.BillingSDKLog
import io.sentry.SentryLevel

class BillingHistoryRepositoryImpl(
    private val billingHistoryApi: BillingHistoryApi
) : BillingHistoryRepository {
    /**
     * Sentry category and title shared by every failure report in this class.
     */
    val sentryBilling = BillingSentry.Billing.baseValue
    val sentryTittleBillingHistoryFailed =
        BillingSentry.BillingHistoryFailed.baseValue

    /**
     * Example: a 200 response whose body has success=false returns null and sends a Sentry report
     * tagged responseCode 200.
     */
    override suspend fun getBillingHistoryWithCursor(
        cursor: String,
        limit: String
    ): BillingHistoryResponse? {
        return try {
            val accountId = BillingPreference.accountId
            // A missing account id skips the API call, and the null response then falls through to
            // the untagged Sentry report below.
            val response = if (accountId == null) {
                null
            } else {
                billingHistoryApi.getPaymentsHistoryWithCursorString(
                    cursorKey = cursor,
                    limit = limit
                )
            }
            try {
                response?.let { res ->
                    res.body()?.let {
                        BillingSDKLog.errorLog(
                            "getBillingHistoryWithCursor",
                            it.success.toString()
                        )
                        if (res.isSuccessful && it.success) {
                            // Because let is inline, these returns leave
                            // getBillingHistoryWithCursor itself rather than just the lambda.
                            return it
                        } else {
                            SentryHelper.captureMessage(
                                sentryTittleBillingHistoryFailed,
                                sentryBilling,
                                customTags = mapOf(
                                    "responseCode" to res.code().toString(),
                                    "x-cloud-trace-context" to (res.headers()["x-cloud-trace-context"]
                                        ?: "")
                                )
                            )
                            return null
                        }
                    } ?: run {
                        // A response with no body is reported with its status code and trace
                        // header, and the header defaults to an empty string when absent.
                        SentryHelper.captureMessage(
                            sentryTittleBillingHistoryFailed,
                            sentryBilling,
                            customTags = mapOf(
                                "x-cloud-trace-context" to (res.headers()["x-cloud-trace-context"]
                                    ?: ""),
                                "responseCode" to res.code().toString(),
                            )
                        )
                        return null
                    }
                } ?: run {
                    // Without a response object there is no status or header to tag, so only the
                    // title and category are sent.
                    SentryHelper.captureMessage(
                        sentryTittleBillingHistoryFailed,
                        sentryBilling
                    )
                    null
                }
            } catch (exception: Exception) {
                // Exceptions thrown while reading the response are reported at ERROR level with
                // the exception attached.
                SentryHelper.captureMessage(
                    sentryTittleBillingHistoryFailed,
                    sentryBilling,
                    exception = exception,
                    sentryLevel = SentryLevel.ERROR
                )
                exception.printStackTrace()
                null
            }
        } catch (exception: Exception) {
            // Catches failures from reading the preference or making the API call, and reports
            // them the same way as the inner handler.
            SentryHelper.captureMessage(
                sentryTittleBillingHistoryFailed,
                sentryBilling,
                exception = exception,
                sentryLevel = SentryLevel.ERROR
            )
            exception.printStackTrace()
            null
        }
    }
}
