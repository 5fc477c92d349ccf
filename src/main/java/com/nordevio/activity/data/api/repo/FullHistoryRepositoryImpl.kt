/*
 * Fetches customer updates and appointment history for the session's account through
 * FullHistoryService. Each call reads the account id from SessionManager and sends the request
 * inside runSuspendCatching. A failure is reported to Sentry and turned into a null result, so
 * callers get null instead of an exception.
 */
package com.nordevio.activity.data.api.repo

import com.nordevio.activity.data.api.model.CustomerUpdateResponse
import com.nordevio.activity.data.api.service.FullHistoryService
import com.nordevio.activity.exception.ActivityFeaturesAndTitles
import com.nordevio.activity.exception.handleActivityExceptions
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.androidcommons.helper.SentryHelper
import javax.inject.Inject

class FullHistoryRepositoryImpl @Inject constructor(
    val fullHistoryService: FullHistoryService, val sessionManager: SessionManager
) : FullHistoryRepository {
    /**
     * The failure report passes the error as an Exception only when it is one, so any other
     * Throwable is reported with a null exception. A null toDate is logged as the text "null".
     */
    override suspend fun fetchActivityFromNetwork(
        loggedInStaffId: String?, toDate: Long?
    ): CustomerUpdateResponse? = runSuspendCatching {
        // The account id is read inside the catching block, so an error here is also reported and
        // gives null.
        val accountId = sessionManager.accountId()
        fullHistoryService.fetchCustomerUpdates(
            accountId = accountId, staffId = loggedInStaffId, toDate = toDate
        )
    }.onFailure { e ->
        SentryHelper.handleActivityExceptions(
            featureAndTitle = ActivityFeaturesAndTitles.FetchActivityFromNetworkFailed,
            exception = e as? Exception,
            additionalInfo = mapOf("toDate" to toDate.toString())
        )
    }.getOrNull()

    override suspend fun fetchHistoryFromNetwork(
        modelId: String?, order: String?, sort: String?
    ): CustomerUpdateResponse? = runSuspendCatching {
        val accountId = sessionManager.accountId()
        fullHistoryService.fetchAppointmentHistory(
            accountId = accountId, modelId = modelId, order = order, sort = sort
        )
    }.onFailure { e ->
        SentryHelper.handleActivityExceptions(
            featureAndTitle = ActivityFeaturesAndTitles.FetchActivityFromNetworkFailed,
            exception = e as? Exception,
            additionalInfo = mapOf("createdDate" to sort.toString())
        )
    }.getOrNull()
}
