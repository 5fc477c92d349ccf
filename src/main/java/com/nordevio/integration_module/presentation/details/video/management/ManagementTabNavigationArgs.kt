/*
 * Carries the integration name, optional platform id and the starting management tab together for
 * navigation.
 */
package com.nordevio.integration_module.presentation.details.video.management

internal data class ManagementTabNavigationArgs(
    val integrationName: String,
    val platformId: String?,
    val initialManagementTab: VideoIntegrationManagementDestination
)
