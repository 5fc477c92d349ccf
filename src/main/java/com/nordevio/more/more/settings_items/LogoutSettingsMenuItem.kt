/*
 * Describes the log-out entry in the ACCOUNT section of the settings menu. It links to the log-out
 * dialog rather than logging out itself, and it is always visible.
 */
package com.nordevio.more.more.settings_items

import android.net.Uri
import com.nordevio.more.R
import com.nordevio.more.api.SettingsMenuItem
import com.nordevio.more.utils.MoreDeepLinks
import javax.inject.Inject

private const val LOG_OUT = "log_out"

class LogoutSettingsMenuItem @Inject constructor() : SettingsMenuItem {
    override val index: Int = 16
    override val section: SettingsMenuItem.Section = SettingsMenuItem.Section.ACCOUNT
    override val titleRes: Int = R.string.log_out
    /**
     * The icon comes from the design-system R while the title uses this module's R, hence the
     * fully qualified name.
     */
    override val iconRes: Int = com.nordevio.androiddesignsystem.R.drawable.ic_generic_log_out
    override val testTag: String = LOG_OUT
    override val analyticsTag: String = ""
    override val navigationPath: Uri = MoreDeepLinks.getLogoutDialogURI()
    override suspend fun isVisible(): Boolean {
        return true
    }
}
