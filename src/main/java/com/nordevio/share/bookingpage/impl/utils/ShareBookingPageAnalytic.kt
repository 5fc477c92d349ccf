package com.nordevio.share.bookingpage.impl.utils

import com.nordevio.share.bookingpage.api.ShareBookingPageDeepLinkConstants

/**
 * The analytics labels of the share and copy-link taps, one pair for each place the share
 * booking page opens from.
 */
internal enum class ShareBookingPageAnalytic(
    val origin: String,
    val shareLinkEvent: String,
    val copyLinkEvent: String,
) {
    SETTINGS_TAB(
        ShareBookingPageDeepLinkConstants.SETTINGS_TAB_ORIGIN,
        "sett_sharebp_share_link",
        "sett_sharebp_copy_link",
    ),
    PLUS_BUTTON(
        ShareBookingPageDeepLinkConstants.PLUS_BUTTON_ORIGIN,
        "plus_sharebp_share_link",
        "plus_sharebp_copy_link",
    );

    companion object {
        /** An unknown or missing origin counts as the settings tab. */
        fun from(originFrom: String?): ShareBookingPageAnalytic =
            entries.firstOrNull { it.origin == originFrom } ?: SETTINGS_TAB
    }
}
