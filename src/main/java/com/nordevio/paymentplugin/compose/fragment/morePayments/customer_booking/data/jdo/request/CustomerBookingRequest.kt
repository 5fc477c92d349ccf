/*
 * Body for the policy PUT, holding the gateway, currency, calendars, flags and nested charges;
 * every field has a default, so CustomerBookingRequest() has nulls, false flags and zero
 * createdTime.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.data.jdo.request

data class CustomerBookingRequest(
    val additionalCharges: AdditionalCharges? = null,
    val allowedCalendars: String? = null,
    val createdTime: Long = 0,
    val currency: String? = null,
    val deleted: Boolean = false,
    val gateWay: String? = null,
    val id: String? = null,
    val optional: Boolean = false,
    val paymentAccepted: Boolean = false
)
