/*
 * Lists the two operation kinds events carry: addition and deduction.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.domain.enums

enum class CustomerBookingOperationType {
    addition,
    deduction;
}
