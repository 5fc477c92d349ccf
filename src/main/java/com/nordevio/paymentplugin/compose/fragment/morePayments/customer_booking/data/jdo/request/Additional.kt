/*
 * A single extra-charge line item; every field has a default, so Additional() yields nulls, zero
 * createdTime and value 0.0.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.data.jdo.request

data class Additional(
    val createdTime: Long = 0,
    val id: String? = null,
    val itemName: String? = null,
    val itemType: String? = null,
    val merchantId: String? = null,
    val status: String? = null,
    val type: String? = null,
    val value: Double = 0.0
)
