/*
 * Contract for switching Setmore Reviews on or off for a platform id.
 */
package com.nordevio.integration_module.data.repo

interface SetmoreReviewsRepository {
    suspend fun activate(platformId: String): Result<Unit>
    suspend fun deactivate(platformId: String): Result<Unit>
}
