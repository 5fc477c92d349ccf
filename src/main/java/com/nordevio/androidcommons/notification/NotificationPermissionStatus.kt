/*
 * Three notification permission states: granted, ignored and denied.
 */
package com.nordevio.androidcommons.notification

enum class NotificationPermissionStatus {
    GRANTED,
    IGNORED,
    DENIED
}
