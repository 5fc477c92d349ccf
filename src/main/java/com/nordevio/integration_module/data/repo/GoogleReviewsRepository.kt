/*
 * Contract for Google Reviews work keyed by integration or connection id: getting an auth URL,
 * listing business locations, picking a location and deactivating, with every outcome reported as
 * a Result.
 */
package com.nordevio.integration_module.data.repo

import com.nordevio.integration_module.domain.model.BusinessLocation

interface GoogleReviewsRepository {
    suspend fun getAuthUrl(integrationId: String): Result<String>
    suspend fun getLocations(connectionId: String): Result<List<BusinessLocation>>
    suspend fun updateLocation(
        locationId: String,
        accountId: String,
        connectionId: String,
    ): Result<Unit>
    suspend fun deactivate(connectionId: String): Result<Unit>
}
