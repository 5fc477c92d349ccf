/*
 * Holds an optional subscription list and brand info, both defaulting to null.
 */
package com.nordevio.integration_module.domain.model

data class IntegrationData(
    val subscriptionList: List<Subscription>? = null,
    val brandInfo: BrandInfo? =null
)
