package com.nordevio.integration_module.domain.model

/**
 * Meta information for integration configuration.
 *
 * @property activationUrl List of activation URLs for the integration.
 * @property dynamicDOM Dynamic DOM configuration.
 * @property metaInfoOnProperty Property-specific meta information.
 * @property redirection_type The type of redirection to use.
 */
data class MetaInfo(
    val activationUrl: List<Any?>,
    val dynamicDOM: String,
    val metaInfoOnProperty: String,
    val redirection_type: String
)
