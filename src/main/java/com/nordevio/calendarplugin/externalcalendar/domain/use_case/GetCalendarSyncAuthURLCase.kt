/*
 * Fetches a sync status response for one user and calendar type from the external calendar
 * repository, taking the account id and brand from app-wide preferences.
 */
package com.nordevio.calendarplugin.externalcalendar.domain.use_case

import com.nordevio.calendarplugin.utils.AppPreferences
import com.nordevio.schedulingengine.externalcalendar.data.ExternalCalendarRepository
import com.nordevio.schedulingengine.externalcalendar.data.jdo.SyncStatusResponse
import retrofit2.Response

class GetCalendarSyncAuthURLCase(
    private val externalCalendarRepository: ExternalCalendarRepository
) {

    /**
     * Preferences are read on each call, not at construction; the raw Retrofit response is
     * returned unchanged, so callers must check its status and body themselves.
     */
    suspend operator fun invoke(
        userId: String,
        type: String
    ): Response<SyncStatusResponse> =
        externalCalendarRepository.fetchFailureStatusFromAPI(
            accountId = AppPreferences.accountId.toString(),
            userId = userId,
            brand = AppPreferences.brand.toString(),
            type = type
        )
}
