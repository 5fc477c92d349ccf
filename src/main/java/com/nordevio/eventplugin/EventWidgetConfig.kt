/*
 * Three feature flags with no defaults, so callers must pass all of them.
 */
package com.nordevio.eventplugin

data class EventWidgetConfig(
    val isBillingEnabled: Boolean,
    val isVideoLocationEnabled: Boolean,
    val showPayments: Boolean
)
