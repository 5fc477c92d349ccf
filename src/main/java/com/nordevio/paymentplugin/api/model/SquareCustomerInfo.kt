/*
 * Optional customer info plus a status flag that defaults to false.
 */
package com.nordevio.paymentplugin.api.model

data class SquareCustomerInfo(
        val customerInfo: CustomerInfo? = null,
        val status: Boolean = false,
)
