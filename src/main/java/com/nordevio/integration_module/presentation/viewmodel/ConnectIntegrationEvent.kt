/*
 * Carries the chosen integration and the user id as one event.
 */
package com.nordevio.integration_module.presentation.viewmodel

import com.nordevio.integration_module.domain.model.SupportedIntegration

data class ConnectIntegrationEvent(
    val integration: SupportedIntegration,
    val userId: String
)
