package com.nordevio.integration_module.domain.details.zoom

import com.nordevio.integration_module.domain.model.ZoomUser

/**
 * Repository interface specifically for Zoom activation logic.
 */
interface ZoomActivationRepository {

    /**
     * Fetches the list of available Zoom users associated with this account.
     *
     * @return Result containing a List of [ZoomUser] or an error.
     */
    suspend fun getAvailableUsers(): Result<List<ZoomUser>>

    /**
     * Fetches the account's Zoom users keyed by ID.
     */
    suspend fun getAccountDetails(): Result<Map<String, ZoomUser>>

    /**
     * Saves the selected staff configuration.
     *
     * @param staff The map of Zoom User IDs to data.
     * @param platformId The platform ID.
     */
    suspend fun saveStaff(staff: Map<String, ZoomUser?>, platformId: String): Result<Unit>
}
