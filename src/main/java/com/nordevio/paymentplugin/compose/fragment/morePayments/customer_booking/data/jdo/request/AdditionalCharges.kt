/*
 * Pairs additions with deductions; either list may be null rather than empty.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.data.jdo.request

data class AdditionalCharges(
    val additional: List<Additional>? = null,
    val deduction: List<Deduction>? = null
)
