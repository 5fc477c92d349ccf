/*
 * Immutable account snapshot. The defaults describe a non-premium, non-trial account with no time
 * zone.
 */
package com.nordevio.notifications.utils

data class NotificationAccountInfo(
    val isPremium: Boolean = false,
    val isFreeTrial: Boolean = false,
    val accountTimeZone: String? = null
)
