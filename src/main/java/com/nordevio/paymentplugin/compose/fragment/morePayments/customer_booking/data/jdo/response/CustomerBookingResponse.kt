/*
 * Envelope for customer booking replies: a status code, a success flag, an optional Data payload,
 * and an untyped error and message.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.data.jdo.response

data class CustomerBookingResponse(
    val code: Int = 0,
    val data: Data?  = null,
    val error: Any? = null,
    val msg: Any? = null,
    val response: Boolean = false
)
