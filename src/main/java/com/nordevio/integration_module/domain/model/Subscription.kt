package com.nordevio.integration_module.domain.model

/**
 * Represents a subscription.
 *
 * @property appId The application identifier.
 * @property id The subscription identifier.
 * @property integrationInfo Information about the integration.
 * @property platform The platform information.
 */
data class Subscription(
    val appId: String? = null,
    val id: String? = null,
    val integrationInfo: IntegrationInfo? = null,
    val platform: Platform? = null
)
