/*
 * Component name that JSCommunication attaches to the analytics events it tracks.
 */
package com.nordevio.bookingpolicy.util

object FirebaseAnalyticsComponents {
    const val BOOKING_POLICY = "Booking Policy"
}
