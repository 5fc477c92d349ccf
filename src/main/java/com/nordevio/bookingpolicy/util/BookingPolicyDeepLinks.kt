/*
 * Builds the Uri that opens the booking policy screen; the getter parses the fixed string into a
 * new Uri on every access.
 */
package com.nordevio.bookingpolicy.util

import android.net.Uri
import androidx.core.net.toUri

object BookingPolicyDeepLinks {

    private const val DOMAIN = "android-app://anywhere.bookingPolicy"

    private const val SHOW_BOOKING_POLICY = "$DOMAIN/showBookingPolicy"

    val bookingPolicyDeepLink: Uri
    get() = SHOW_BOOKING_POLICY.toUri()

}
