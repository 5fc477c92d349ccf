package com.nordevio.integration_module.domain.model

/**
 * Represents a sub-platform in the platform hierarchy.
 *
 * @property contentInfo The content information for the sub-platform.
 */
data class SubPlatform(
    val contentInfo: ContentInfo? = null
)
