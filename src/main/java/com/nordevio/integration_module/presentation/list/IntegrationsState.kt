/*
 * Holds the loading flag and rows; defaults to empty, not loading.
 */
package com.nordevio.integration_module.presentation.list

data class IntegrationsState(val isLoading: Boolean = false, val integrations: List<IntegrationDisplayItem> = emptyList())
