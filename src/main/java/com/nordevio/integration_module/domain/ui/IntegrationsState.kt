/*
 * Holds the loading flag and integration items, defaulting to idle and empty.
 */
package com.nordevio.integration_module.domain.ui

data class IntegrationsState(
    val isLoading: Boolean = false,
    val integrations: List<IntegrationDisplayItem> = emptyList(),
)
