/*
 * Describes the branded-app entry in the PROFILE section, opening the branded-app deep link.
 * isVisible checks a remote-config flag first and then the user's role, reading both on each call.
 */
package com.nordevio.more.more.settings_items

import android.net.Uri
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager
import com.nordevio.more.R
import com.nordevio.more.api.SettingsMenuItem
import com.nordevio.more.utils.MoreDeepLinks
import javax.inject.Inject

class YourBrandedAppMenuItem @Inject constructor(
    private val sessionManager: SessionManager,
    private val remoteConfigManager: IFirebaseRemoteConfigManager,
) : SettingsMenuItem {
    override val index: Int = 3
    override val section: SettingsMenuItem.Section = SettingsMenuItem.Section.PROFILE
    override val titleRes: Int = R.string.more_listing_your_branded_app
    override val iconRes: Int = com.nordevio.androiddesignsystem.R.drawable.ic_your_branded_app
    override val testTag: String = "your_branded_app"
    override val analyticsTag: String = "sett_bma_select"
    override val navigationPath: Uri = MoreDeepLinks.getYourBrandedAppURI()
    override suspend fun isVisible(): Boolean {
        // When the flag is off, the result is false for everyone, admins and owners included.
        return if (remoteConfigManager.state.value.brandedMobileAppEnabled) {
            // Admins and owners pass here. For other access types isSchedulingInternalUser
            // decides, and it is read only when the role check fails, since || short-circuits. For
            // example, a non-admin internal scheduling user sees the entry.
            listOf(AccessType.ADMIN, AccessType.OWNER).contains(sessionManager.accessType()) ||
                    sessionManager.isSchedulingInternalUser
        } else false
    }
}
