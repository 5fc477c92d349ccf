/*
 * Plain holder of user details and feature flags. All fields default to empty strings or false.
 */
package com.nordevio.notifications.utils

data class NotificationConfiguration(
    val fetchedUserId: String = "",
    val userFullName: String = "",
    val showBilling : Boolean = false,
    val isSchedulingAddonUser : Boolean = false
)
