/*
 * Declares suspend operations to configure a platform, fetch its auth URL, cancel a configuration
 * and deactivate a connection, each reporting failure through a Result.
 */
package com.nordevio.integration_module.domain.details.activation

interface IntegrationConfigurationRepository {
    suspend fun configure(
        platformId: String,
        isAccountFHIR: Boolean
    ): Result<Unit>

    suspend fun getAuthUrl(
        platformId: String,
        isAccountFHIR: Boolean
    ): Result<String>

    suspend fun cancelConfiguration(
        integrationId: String
    ): Result<Unit>

    suspend fun deactivate(
        connectionId: String,
        isVideoIntegration: Boolean,
    ): Result<Unit>
}
