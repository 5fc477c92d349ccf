/*
 * Tag strings used by NotificationSettingsMenuItem for its testTag and its analyticsTag.
 */
package com.nordevio.notifications.settings_item

internal const val NOTIFICATIONS = "notifications"
internal const val settingsNotification = "sett_notification_open"
