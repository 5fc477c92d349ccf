/*
 * Describes the help-and-support entry of the settings menu, placed in the RESOURCES section and
 * opening the help deep link. Its fields are fixed, but whether it is shown depends on the
 * session.
 */
package com.nordevio.more.more.settings_items

import android.net.Uri
import com.nordevio.android.session.SessionManager
import com.nordevio.androiddesignsystem.R
import com.nordevio.more.api.SettingsMenuItem
import com.nordevio.more.utils.MoreDeepLinks
import javax.inject.Inject

class HelpMenuItem @Inject constructor(
    private val sessionManager: SessionManager,
) : SettingsMenuItem {
    override val index: Int = 8
    override val section: SettingsMenuItem.Section = SettingsMenuItem.Section.RESOURCES
    override val titleRes: Int = R.string.android_design_system_help_support_item
    override val iconRes: Int = R.drawable.ic_help_and_support
    override val testTag: String = "help"
    override val analyticsTag: String = "sett_help_open"
    override val navigationPath: Uri = MoreDeepLinks.getHelpSectionUri()
    override suspend fun isVisible(): Boolean {
        // Asked on each call rather than cached, so after a switch to a non-primary account the
        // entry is hidden the next time visibility is checked.
        return sessionManager.isCurrentAccountPrimary()
    }
}
