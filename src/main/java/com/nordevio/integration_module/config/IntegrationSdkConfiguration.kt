/*
 * Two feature switches, both on unless a caller passes false.
 */
package com.nordevio.integration_module.config

data class IntegrationSdkConfiguration(
    val showZoomIntegration: Boolean = true,
    val enableBilling: Boolean = true
)
