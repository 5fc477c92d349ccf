/*
 * Declares saving of class and service selections for a platform, each given as String keys mapped
 * to Boolean flags.
 */
package com.nordevio.integration_module.domain.details.video

interface VideoIntegrationActivationRepository {
    suspend fun saveClasses(
        classes: Map<String, Boolean>,
        platformId: String
    ): Result<Unit>

    suspend fun saveServices(
        services: Map<String, Boolean>,
        platformId: String
    ): Result<Unit>
}
