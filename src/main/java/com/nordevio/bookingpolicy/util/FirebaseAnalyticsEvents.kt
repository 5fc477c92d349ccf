/*
 * Event name tracked when the web page asks to start a premium purchase.
 */
package com.nordevio.bookingpolicy.util

object FirebaseAnalyticsEvents {
    const val INITIATE_CHARGE = "booking_page_payment_checkout"
}
