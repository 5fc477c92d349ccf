/*
 * A deduction line item with all fields nullable; unlike Additional, its value is a String and it
 * has no createdTime.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.data.jdo.request

data class Deduction(
    val itemName: String? = null,
    val itemType: String? = null,
    val merchantId: String? = null,
    val status: String? = null,
    val type: String? = null,
    val value: String? = null,
    val id : String? = null
)
