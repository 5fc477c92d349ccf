/*
 * Supplies a settings menu entry through the SettingsMenuItem interface. Every property returns a
 * constant, the entry targets the notification settings deep link, and isVisible always reports
 * true.
 */
package com.nordevio.notifications.settings_item

import android.net.Uri
import com.nordevio.more.api.SettingsMenuItem
import com.nordevio.notifications.R
import com.nordevio.notifications.utils.NotificationDeepLink
import javax.inject.Inject

class NotificationSettingsMenuItem @Inject constructor() : SettingsMenuItem {
    override val index: Int
        get() = 11
    override val section: SettingsMenuItem.Section
        get() = SettingsMenuItem.Section.MANAGE

    override val titleRes: Int
        get() = R.string.notication_title

    override val iconRes: Int
        get() = com.nordevio.androiddesignsystem.R.drawable.ic_generic_notification

    override val testTag: String
        get() = NOTIFICATIONS

    override val analyticsTag: String
        get() = settingsNotification

    /**
     * Parsed once, when the item is constructed, whereas notificationSettingsUri builds a new Uri
     * on each read.
     */
    override val navigationPath: Uri = NotificationDeepLink.notificationSettingsUri

    override suspend fun isVisible(): Boolean = true
}
