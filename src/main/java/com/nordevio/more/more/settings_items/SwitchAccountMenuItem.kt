/*
 * Describes the switch-account entry in the ACCOUNT section, whose visibility combines session
 * data with a remote-config flag. isVisible checks conditions in order and returns false at the
 * first one that fails, so the flag is only read when all session checks pass.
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

class SwitchAccountMenuItem @Inject constructor(
    private val sessionManager: SessionManager,
    private val remoteConfigManager: IFirebaseRemoteConfigManager,
) : SettingsMenuItem {
    override val index: Int = 15
    override val section: SettingsMenuItem.Section = SettingsMenuItem.Section.ACCOUNT
    override val titleRes: Int = R.string.more_listing_switch_account_item
    override val iconRes: Int = com.nordevio.androiddesignsystem.R.drawable.ic_switch_account
    override val testTag: String = "switch_account"
    override val analyticsTag: String = "sett_switchaccount_open"
    override val navigationPath: Uri = MoreDeepLinks.getSwitchAccountURI()
    override suspend fun isVisible(): Boolean {
        return if (sessionManager.hasMultiLocation()) {
            // Users with any other access type get false, even with multiple locations.
            if (listOf(AccessType.ADMIN, AccessType.OWNER).contains(sessionManager.accessType())) {
                // One account id, matched ignoring case, is excluded even for admins and owners of
                // multi-location setups.
                if (sessionManager.accountId().equals("SEN42", ignoreCase = true)) {
                    return@isVisible false
                }
                // Read from the current state value, so the result follows remote config at call
                // time. For example, a multi-location OWNER with any other account id gets
                // whatever showSwitchAccount holds.
                return@isVisible remoteConfigManager.state.value.showSwitchAccount
            } else return@isVisible false
        } else {
            return@isVisible false
        }
    }
}
