/*
 * Wraps an optional CustomerInfo together with a status flag that defaults to false.
 */
package com.nordevio.paymentplugin.api.jdo

data class SquareCustomerInfo(
    val customerInfo: CustomerInfo? = null,
    val status: Boolean = false
)
