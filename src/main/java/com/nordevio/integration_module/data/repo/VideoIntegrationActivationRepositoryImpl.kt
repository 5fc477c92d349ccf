/*
 * Sends on/off flags for video meetings to the backend for the current session's account. Both
 * public save methods delegate to saveMeetings and differ only in the type tag put on every item;
 * saveMeetings builds the request, calls the service and turns both thrown errors and an
 * unsuccessful response into one failed Result.
 */
package com.nordevio.integration_module.data.repo

import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.integration_module.data.api.model.VideoIntegrationSaveAccountRequest
import com.nordevio.integration_module.data.service.VideoIntegrationService
import com.nordevio.integration_module.domain.details.video.VideoIntegrationActivationRepository

private const val CLASS_TYPE = "class"
private const val SERVICE_TYPE = "service"

internal class VideoIntegrationActivationRepositoryImpl(
    private val service: VideoIntegrationService,
    private val sessionManager: SessionManager,
) : VideoIntegrationActivationRepository {

    override suspend fun saveServices(
        services: Map<String, Boolean>,
        platformId: String
    ) = saveMeetings(services, platformId, SERVICE_TYPE)

    override suspend fun saveClasses(
        classes: Map<String, Boolean>,
        platformId: String
    ) = saveMeetings(classes, platformId, CLASS_TYPE)

    private suspend fun saveMeetings(
        meetings: Map<String, Boolean>,
        platformId: String,
        meetingType: String
    ): Result<Unit> {
        return service.runSuspendCatching {
            val accountId = sessionManager.accountId()
            // Each map entry becomes one item, so "loc1" to true gives source "loc1", target
            // "true", type "service"; an empty map still sends a request with no items.
            val request = VideoIntegrationSaveAccountRequest(
                meetings.map { (locationId, isEnabled) ->
                    VideoIntegrationSaveAccountRequest.Item(
                        source = locationId,
                        target = isEnabled.toString(),
                        type = meetingType
                    )
                }
            )
            // After this call, require inside mapCatching turns an unsuccessful response into a
            // failed Result instead of Unit.
            saveAccountDetails(accountId, platformId, request)
        }.mapCatching { response ->
            require(response.isSuccessful)
        }
    }
}
