/*
 * Immutable value holding a list of sections together with premium and pro flags and an Int field.
 */
package com.nordevio.integration_module.domain.model

data class Integrations(
    val sections: List<IntegrationSection>,
    val isUserPremium: Boolean,
    val getProButtonRes: Int,
    val canGetPro: Boolean
)
