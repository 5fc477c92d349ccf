/*
 * Adds a share booking page entry to the profile section of the settings menu that opens a deep
 * link built from the session's company id.
 */
package com.nordevio.share.bookingpage.impl.settings_item

import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.nordevio.android.session.SessionManager
import com.nordevio.more.api.SettingsMenuItem
import com.nordevio.share.bookingpage.api.navigation.ShareBookingPageDeepLink
import com.nordevio.share.bookingpage.impl.R
import javax.inject.Inject

private const val SHARE_BOOKING_PAGE = "share_booking_page"

private const val SHARE_BOOKING_PAGE_EVENT = "sett_sharebp_open"

class ShareBookingPageMenuItem @Inject constructor(
    private val sessionManager: SessionManager
) : SettingsMenuItem {
    override val section = SettingsMenuItem.Section.PROFILE
    override val index = 7
    @StringRes override val titleRes = R.string.share_booking_page_title
    @DrawableRes override val iconRes = com.nordevio.androiddesignsystem.R.drawable.ic_generic_share_booking_page
    override val testTag = SHARE_BOOKING_PAGE
    override val analyticsTag = SHARE_BOOKING_PAGE_EVENT
    /**
     * Built once when the item is constructed, so the company id is read from the session at
     * injection time, not each time the entry is tapped.
     */
    override val navigationPath: Uri =
        ShareBookingPageDeepLink.getShareBookingPageDeepLink(
            companyId = sessionManager.fetchCompanyId(),
            originFrom = "settings-share-bp"
        )

    /**
     * Always true, so the entry never depends on session or company data to appear.
     */
    override suspend fun isVisible() = true
}
