/*
 * Fetches customer updates for one contact, optionally bounded by toDate, and returns the response
 * body only when the HTTP call succeeds. A non-success response is reported through SentryHelper
 * with the trace header, status code and message, and an exception is reported with its throwable.
 * Both failure paths write an error log and end in null.
 */
package com.nordevio.contactmodule.data.api.repo

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.data.api.service.FullHistoryService
import com.nordevio.contactmodule.domain.model.customer_update.CustomerUpdateResponse
import com.nordevio.contactmodule.domain.repository.FullHistoryRepository
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.errorLog

internal class FullHistoryRepositoryImpl(
    private val fullHistoryService: FullHistoryService
) : FullHistoryRepository {

    private val TAG = "FullHistoryRepository"

    override suspend fun fetchCustomerUpdatesFromNetwork(
        userContactId: String,
        toDate: Long?
    ): CustomerUpdateResponse? {
        try {
            val response = fullHistoryService.fetchCustomerUpdates(
                contactId = userContactId,
                toDate = toDate
            )
            if (response.isSuccessful) {
                // A successful response can still carry a null body, which reaches the caller as
                // null just like a failure.
                return response.body()
            } else {
                SentryHelper.captureMessageAsPerContactModule(
                    message = "FullHistory Repo - Get Customer updates API failed",
                    additionalContext = mapOf(
                        "x-cloud-trace-context" to response.headers()["x-cloud-trace-context"]
                            .toString(),
                        "responseCode" to response.code().toString(),
                        "responseError" to response.message()
                    )
                )
            }
            errorLog(TAG, "fetchCustomerUpdatesFromNetwork::response failed::$response")
        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerContactModule(
                message = "FullHistory Repo - Get Customer updates API failed",
                throwable = e,
            )
            errorLog(TAG, "fetchCustomerUpdatesFromNetwork: ${e.message}")
        }
        return null
    }


}
