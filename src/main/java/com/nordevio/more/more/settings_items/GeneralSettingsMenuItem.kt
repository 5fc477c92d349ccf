/*
 * Declares the general-settings entry of the settings menu as fixed values: it sits in the MANAGE
 * section, opens the general-settings deep link and is shown on every call to isVisible.
 */
package com.nordevio.more.more.settings_items

import android.net.Uri
import com.nordevio.androiddesignsystem.R
import com.nordevio.more.api.SettingsMenuItem
import com.nordevio.more.utils.MoreDeepLinks
import javax.inject.Inject

class GeneralSettingsMenuItem @Inject constructor() : SettingsMenuItem {
    override val index: Int = 12
    override val section: SettingsMenuItem.Section = SettingsMenuItem.Section.MANAGE
    override val titleRes: Int = R.string.android_design_system_general_settings_list_item
    override val iconRes: Int = R.drawable.ic_general_settings
    override val testTag: String = "general"
    override val analyticsTag: String = "sett_general_open"
    override val navigationPath: Uri = MoreDeepLinks.getGeneralSettingURI()
    /**
     * Returns true without any check, so the entry never depends on session or remote-config
     * state.
     */
    override suspend fun isVisible(): Boolean {
        return true
    }
}
