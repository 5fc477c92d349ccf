/*
 * Customer details; every field defaults, so CustomerInfo() yields all nulls and deleted false.
 */
package com.nordevio.paymentplugin.api.model

data class CustomerInfo(
    val businessId: String? = null,
    val customerKey: String? = null,
    val deleted: Boolean = false,
    val accessToken: String? = null,
    val locationId: String? = null,
    val merchantId: String? = null
)
