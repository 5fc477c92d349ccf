package com.nordevio.integration_module.domain.model

/**
 * Represents a platform in the integration feature.
 *
 * @property contentInfo The content information for the platform.
 * @property subPlatformContentInfo The content information for the sub-platform.
 */
data class Platform(
    val contentInfo: ContentInfo? = null,
    val subPlatformContentInfo: ContentInfo? = null
)
