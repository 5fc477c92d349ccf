/*
 * Fetches the account's Google Meet integration details from the video service for this app id and
 * turns them into a map of staff key to activation flag. The call runs inside runSuspendCatching,
 * and an unsuccessful response becomes a failed Result through require inside mapCatching.
 */
package com.nordevio.integration_module.data.repo

import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.integration_module.data.service.VideoIntegrationService
import com.nordevio.integration_module.domain.details.video.google_meet.GoogleMeetActivationRepository

internal class GoogleMeetActivationRepositoryImpl(
    private val service: VideoIntegrationService,
    private val sessionManager: SessionManager,
    private val appId: String,
) : GoogleMeetActivationRepository{
    override suspend fun getAccountDetails(): Result<Map<String, Boolean>> {
        return service.runSuspendCatching {
            service.getAccountDetails(sessionManager.accountId(), appId=appId, "google-meet")
        }.mapCatching { response ->
            require(response.isSuccessful)
            // Keys are kept as given. The value is true only when the staff entry's id equals
            // "activated" ignoring case, so "ACTIVATED" gives true and "pending" gives false.
            response.staff.mapValues { (_, staffDetails) ->
                staffDetails.id.equals("activated", true)
            }
        }
    }

}
