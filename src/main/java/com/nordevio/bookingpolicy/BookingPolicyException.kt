/*
 * Signals a booking-policy failure with a message only and no cause.
 */
package com.nordevio.bookingpolicy

class BookingPolicyException(message: String) : Exception(message)
