/*
 * Builds the notification-settings deep link. Each read of notificationSettingsUri parses a new
 * Uri whose path ends in a slash.
 */
package com.nordevio.notifications.utils

import android.net.Uri

object NotificationDeepLink {
    private const val DOMAIN = "notification-module://"
    private const val NOTIFICATION_SETTINGS = "${DOMAIN}nav_notification_settings"

    val notificationSettingsUri: Uri
        get() = Uri.parse("$NOTIFICATION_SETTINGS/")
}
