/*
 * Bundles a service list item with an optional management tab string, defaulting to null.
 */
package com.nordevio.integration_module.presentation.list

data class IntegrationDetailsNavigation(
    val service: IntegrationDisplayItem.Service,
    val videoIntegrationManagementTab: String? = null
)
