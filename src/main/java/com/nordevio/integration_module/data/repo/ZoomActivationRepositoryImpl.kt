/*
 * Connects Zoom activation to the video integration service for the session's account. Each method
 * passes the session manager's account id to the service and keeps the outcome as a Result. In
 * mapCatching, require turns an unsuccessful response into a failure, and otherwise the payload
 * becomes ZoomUser values or Unit.
 */
package com.nordevio.integration_module.data.repo

import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.extension.runSuspendCatching
import com.nordevio.integration_module.data.api.model.VideoIntegrationSaveAccountRequest
import com.nordevio.integration_module.data.service.VideoIntegrationService
import com.nordevio.integration_module.domain.details.zoom.ZoomActivationRepository
import com.nordevio.integration_module.domain.model.ZoomUser

/**
 * Type tag written on every item that saveStaff sends.
 */
private const val STAFF_TYPE = "staff"

internal class ZoomActivationRepositoryImpl(
    private val service: VideoIntegrationService,
    private val sessionManager: SessionManager,
    private val appId: String
) : ZoomActivationRepository {

    override suspend fun getAvailableUsers(): Result<List<ZoomUser>> = service.runSuspendCatching {
        getAvailableUsers(sessionManager.accountId())
    }.mapCatching { response ->
        require(response.isSuccessful)
        response.users.map { ZoomUser(it.id, it.email) }
    }

    override suspend fun getAccountDetails(): Result<Map<String, ZoomUser>> = service.runSuspendCatching {
        getAccountDetails(sessionManager.accountId(), appId, "zoom")
    }.mapCatching { response ->
        require(response.isSuccessful)
        // Keys are kept as returned, a null email becomes an empty string, and a null isEditable
        // counts as false.
        response.staff.mapValues { (_, value) ->
            ZoomUser(value.id, value.email.orEmpty(), value.isEditable == true)
        }
    }

    override suspend fun saveStaff(
        staff: Map<String, ZoomUser?>,
        platformId: String
    ): Result<Unit> = service.runSuspendCatching {
        // A null user still produces an item for its key, with a null id and a null email.
        val request = VideoIntegrationSaveAccountRequest(
            items = staff.map { (id, user) ->
                VideoIntegrationSaveAccountRequest.Item(id, user?.id, STAFF_TYPE, user?.email)
            }
        )

        saveAccountDetails(sessionManager.accountId(), platformId, request)
    }.mapCatching { response ->
        require(response.isSuccessful)
    }
}
