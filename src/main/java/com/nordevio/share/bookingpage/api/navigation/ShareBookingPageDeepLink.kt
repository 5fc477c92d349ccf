/*
 * Builds a deep link URI by appending the company id and origin as path segments.
 */
package com.nordevio.share.bookingpage.api.navigation

import android.net.Uri

object ShareBookingPageDeepLink {
    private const val DOMAIN = "android-app://anywhere_share_booking_Page"
    fun getShareBookingPageDeepLink(companyId: String, originFrom: String): Uri =
        Uri.parse("$DOMAIN/$companyId/$originFrom")
}
