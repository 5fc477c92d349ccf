/*
 * Adds a team entry to the profile section of the settings menu, shown only to admins and owners,
 * that opens the contact search filtered to staff.
 */
package com.nordevio.contactmodule.settings_item

import android.net.Uri
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androiddesignsystem.R
import com.nordevio.contactmodule.data.api.repo.SearchType
import com.nordevio.contactmodule.domain.utils.ContactDeepLink
import com.nordevio.more.api.SettingsMenuItem
import javax.inject.Inject

class MyTeamSettingsMenuItem @Inject constructor(
    private val sessionManager: SessionManager,
) : SettingsMenuItem {
    override val index = 1
    override val section = SettingsMenuItem.Section.PROFILE
    /**
     * Suspends and rereads the session's access type on each check; any value other than ADMIN or
     * OWNER hides the item.
     */
    override suspend fun isVisible() = listOf(AccessType.ADMIN, AccessType.OWNER).contains(sessionManager.accessType())
    override val titleRes = R.string.android_design_system_common_team_text
    override val iconRes = R.drawable.ic_team
    override val testTag = YOUR_TEAM
    override val analyticsTag = settingsMyTeam
    /**
     * Built once when the item is constructed, not on each navigation.
     */
    override val navigationPath: Uri = ContactDeepLink.getSearchContactUri(SearchType.STAFF.value)
}

private const val YOUR_TEAM = "your_team"
private const val settingsMyTeam = "sett_myteam_open"
