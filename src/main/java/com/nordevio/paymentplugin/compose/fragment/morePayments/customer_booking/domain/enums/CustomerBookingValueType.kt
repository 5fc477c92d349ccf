/*
 * Lists the two value kinds: plain value or percentage, chosen by tab.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.domain.enums

enum class CustomerBookingValueType {
    value,
    percentage;
}
