/*
 * Contract for loading integration data. Details for one id come as a Flow of Results, so they can
 * arrive more than once, while sections are fetched per user email. Connection status may be null.
 */
package com.nordevio.integration_module.data.repo

import com.nordevio.integration_module.domain.model.IntegrationBasicDetails
import com.nordevio.integration_module.domain.model.IntegrationConnectionStatus
import com.nordevio.integration_module.domain.model.IntegrationSection
import com.nordevio.integration_module.domain.model.SupportedIntegration
import kotlinx.coroutines.flow.Flow

interface IIntegrationRepository {
    fun getIntegrationDetails(id: String): Flow<Result<IntegrationBasicDetails>>
    suspend fun getIntegrationSections(userEmail: String): Result<List<IntegrationSection>>
    suspend fun getConnectionStatus(integration: SupportedIntegration): IntegrationConnectionStatus?
}
