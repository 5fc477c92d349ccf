/*
 * Carries an API base URL and app id as one immutable value.
 */
package com.nordevio.integration_module.config

data class IntegrationApiConfiguration(
    val baseUrl: String,
    val appId: String
)
