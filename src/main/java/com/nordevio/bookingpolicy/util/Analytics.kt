/*
 * String constants for the booking policy settings screen and for its get-pro and free-trial
 * analytics tags.
 */
package com.nordevio.bookingpolicy.util

object Analytics {
    const val BOOKING_POLICY_SETTINGS = "Booking_Policy"

    const val BOOKING_POLICY_GET_PRO = "sett_bprwd_getpro"

    const val BOOKING_POLICY_FREE_TRIAL ="sett_bprwd_gettrial"
}
