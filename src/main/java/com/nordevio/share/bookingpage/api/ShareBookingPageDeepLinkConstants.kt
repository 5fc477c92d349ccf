/*
 * Two string constants for share booking page deep link origins.
 */
package com.nordevio.share.bookingpage.api

object ShareBookingPageDeepLinkConstants {
    const val SETTINGS_TAB_ORIGIN = "settings-share-bp"
    const val PLUS_BUTTON_ORIGIN = "plus-icon-share-bp"
}
