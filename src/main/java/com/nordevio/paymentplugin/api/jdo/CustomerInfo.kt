/*
 * Groups nullable business, customer, location and merchant identifiers with an access token and a
 * deleted flag.
 */
package com.nordevio.paymentplugin.api.jdo

data class CustomerInfo(
    val businessId: String? = null,
    val customerKey: String? = null,
    val deleted: Boolean = false,
    val accessToken: String? = null,
    val locationId: String? = null,
    val merchantId: String? = null
)
