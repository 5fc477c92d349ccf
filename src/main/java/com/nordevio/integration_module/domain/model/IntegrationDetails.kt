/*
 * Wraps one IntegrationBasicDetails together with two account-level pro flags and an Int field.
 */
package com.nordevio.integration_module.domain.model

data class IntegrationDetails(
    val integration: IntegrationBasicDetails,
    val isProAccount: Boolean,
    val canGetPro: Boolean,
    val getProButtonRes: Int
)
