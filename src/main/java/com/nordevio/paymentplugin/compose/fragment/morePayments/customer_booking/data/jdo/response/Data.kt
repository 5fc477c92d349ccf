/*
 * Payload of a customer booking reply, holding payment settings such as gateway, currency,
 * additional charges and the accepted or optional flags. Every field has a default, so an instance
 * can be built with no arguments.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.data.jdo.response

import com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.data.jdo.request.AdditionalCharges

data class Data(
    val additionalCharges: AdditionalCharges? = null,
    val allowedCalendars: String? = null,
    val createdTime: Long = 0L,
    val currency: String? = null,
    val deleted: Boolean = false,
    val gateWay: String? = null,
    val id: String? = null,
    val optional: Boolean = false,
    val paymentAccepted: Boolean = false
)
