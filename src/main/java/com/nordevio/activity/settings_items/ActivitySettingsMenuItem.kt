/*
 * Adds an entry that opens the activity screen to the profile section of the settings menu. Every
 * value is fixed, and the navigation Uri is built once for each injected instance.
 */
package com.nordevio.activity.settings_items

import android.net.Uri

import com.nordevio.activity.R
import com.nordevio.activity.deeplink.ActivityDeepLinkProvider
import com.nordevio.more.api.SettingsMenuItem

import javax.inject.Inject

private const val ACTIVITY = "activity"
private const val settingActivityOpen = "sett_activity_open"

class ActivitySettingsMenuItem @Inject constructor() : SettingsMenuItem {
    override val index = 6

    override val section = SettingsMenuItem.Section.PROFILE

    override val titleRes = R.string.activity_title

    override val iconRes = com.nordevio.androiddesignsystem.R.drawable.ic_activity_new

    override val testTag = ACTIVITY

    override val analyticsTag = settingActivityOpen

    override val navigationPath: Uri = ActivityDeepLinkProvider.getActivityDeepLink()

    /**
     * No session or role check is made, so this entry is shown on every call.
     */
    override suspend fun isVisible(): Boolean = true

}
