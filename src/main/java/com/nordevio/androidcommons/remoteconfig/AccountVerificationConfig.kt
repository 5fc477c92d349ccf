package com.nordevio.androidcommons.remoteconfig

/**
 * Configuration for account verification prompt
 */
data class AccountVerificationConfig(
    val isEnabled: Boolean = false,
    val reminderDays: List<Int> = emptyList()
)
