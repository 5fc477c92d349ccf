/*
 * Declares one call that returns a NotificationCompat.Style.
 */
package com.nordevio.androidcommons.wrappers

import androidx.core.app.NotificationCompat

interface NotificationStyleWrapper {
    fun build(): NotificationCompat.Style
}
