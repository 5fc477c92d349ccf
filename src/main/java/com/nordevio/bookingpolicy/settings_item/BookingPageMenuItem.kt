/*
 * Describes the booking page entry in the MANAGE section of the settings menu: its position,
 * title, icon, test and analytics tags, and the deep link it opens. The entry is shown only when
 * the session's access type is ADMIN or OWNER.
 */
package com.nordevio.bookingpolicy.settings_item

import android.net.Uri
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.bookingpolicy.R
import com.nordevio.bookingpolicy.util.BookingPolicyDeepLinks
import com.nordevio.more.api.SettingsMenuItem
import javax.inject.Inject

private const val BOOKING_PAGE = "booking_page"
private const val settingsBookingPage = "sett_bookingpage_open"

class BookingPageMenuItem @Inject constructor(private val sessionManager: SessionManager) : SettingsMenuItem {
    override val index = 10
    override val section = SettingsMenuItem.Section.MANAGE
    override val titleRes = R.string.booking_page_settings_list_item
    override val iconRes = R.drawable.ic_booking_policy
    override val testTag = BOOKING_PAGE
    override val analyticsTag = settingsBookingPage
    /**
     * Evaluated once per instance; the getter in BookingPolicyDeepLinks parses a new Uri on each
     * access.
     */
    override val navigationPath: Uri = BookingPolicyDeepLinks.bookingPolicyDeepLink

    /**
     * Any other value returned by accessType() hides the item.
     */
    override suspend fun isVisible() = listOf(AccessType.ADMIN, AccessType.OWNER).contains(sessionManager.accessType())
}
