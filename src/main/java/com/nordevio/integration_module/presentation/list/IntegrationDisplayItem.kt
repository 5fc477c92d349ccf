package com.nordevio.integration_module.presentation.list

import com.nordevio.billingSDK.navigation.BillingViews

/**
 * Represents either a section header or a service item in the integration list.
 */
sealed class IntegrationDisplayItem(val key: String) {
    /**
     * Key is the title, so equal titles, or a title equal to a service id, give equal keys.
     */
    data class Header(val title: String) : IntegrationDisplayItem(title)

    /**
     * Key is the service id.
     */
    data class Service(
        val id: String,
        val name: String,
        val description: String,
        val showGetProLabel: Boolean,
        val getProButtonRes: Int,
        val showConnectedLabel: Boolean,
        val logoUrl: String,
        val analyticsEvent: String?,
        val billingDestination: BillingViews?
    ) : IntegrationDisplayItem(id)
}
