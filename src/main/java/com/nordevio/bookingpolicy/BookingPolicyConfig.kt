/*
 * Holds the booking-policy flags, both false by default, and the required base URL.
 */
package com.nordevio.bookingpolicy

data class BookingPolicyConfig(
    val isSchedulingAddonUser: Boolean = false,
    val isBillingEnabled: Boolean = false,
    val bookingPolicyBaseUrl: String
)
