/*
 * Holds one analytics component name, the same string as Analytics.NOTIFICATION_SECTION.
 */
package com.nordevio.notifications.utils

object FirebaseAnalyticsComponents {
    const val NOTIFICATION = "Notification"
}
