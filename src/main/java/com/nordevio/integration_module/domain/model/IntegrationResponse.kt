/*
 * Pairs required IntegrationData with IntegrationsConnectionStatuses; neither may be null.
 */
package com.nordevio.integration_module.domain.model

data class IntegrationResponse(
    val data: IntegrationData,
    val connectionStatuses: IntegrationsConnectionStatuses
)
