/*
 * Describes the refer-a-friend entry in the ACCOUNT section of the settings menu, opening the
 * refer-a-friend deep link. Its visibility is the inverse of one session flag, read again on every
 * call.
 */
package com.nordevio.more.more.settings_items

import android.net.Uri
import com.nordevio.android.session.SessionManager
import com.nordevio.more.R
import com.nordevio.more.api.SettingsMenuItem
import com.nordevio.more.utils.MoreDeepLinks
import javax.inject.Inject

class ReferAFriendMenuItem @Inject constructor(
    private val sessionManager: SessionManager,
) : SettingsMenuItem {
    override val index: Int = 13
    override val section: SettingsMenuItem.Section = SettingsMenuItem.Section.ACCOUNT
    override val titleRes: Int = R.string.more_listing_refer_friend_item
    override val iconRes: Int = com.nordevio.androiddesignsystem.R.drawable.ic_generic_refer_a_friend
    override val testTag: String = "refer_a_friend"
    override val analyticsTag: String = "sett_raf_open"
    override val navigationPath: Uri = MoreDeepLinks.getReferAFriendURI()
    override suspend fun isVisible(): Boolean {
        // A scheduling add-on user gets false and does not see the entry; every other user sees
        // it.
        return sessionManager.isSchedulingAddonUser().not()
    }
}
