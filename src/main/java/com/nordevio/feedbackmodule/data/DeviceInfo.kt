/*
 * Holds sender, timezone and Android version; every field may be null.
 */
package com.nordevio.feedbackmodule.data

data class DeviceInfo(
    val sentFrom: String?,
    val timezone: String?,
    val androidVersion: String?,
)
