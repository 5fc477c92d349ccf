/*
 * Holds the screen's location list and loader flag, empty and hidden by default.
 */
package com.nordevio.paymentplugin.taptopay

data class SelectStripeTerminalLocationState(
    val locations: List<TapToPayLocationItem> = emptyList(),
    val showLoader: Boolean = false
)
