/*
 * Carries only a business ID for the cash payment method.
 */
package com.nordevio.paymentplugin.api.model

data class Cash(
    val businessId : String
)
