/*
 * Models integration list rows as section headers or service entries, each keyed by its title or
 * id.
 */
package com.nordevio.integration_module.domain.ui

import com.nordevio.billingSDK.navigation.BillingViews

sealed class IntegrationDisplayItem(val key: String) {
    /**
     * Two headers with the same title share one key.
     */
    data class Header(val title: String) : IntegrationDisplayItem(title)
    data class Service(
        val id: String,
        val name: String,
        val description: String,
        val showTryProLabel: Boolean,
        val showConnectedLabel: Boolean,
        val logoUrl: String,
        val analyticsEvent: String?,
        val tryProDestination: BillingViews?
    ) : IntegrationDisplayItem(id)
}
