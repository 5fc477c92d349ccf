/*
 * Immutable value pairing an integration's id and name with a connected flag.
 */
package com.nordevio.integration_module.domain.model

data class IntegrationConnectionStatus(
    val id: String,
    val name: String,
    val isConnected: Boolean,
)
