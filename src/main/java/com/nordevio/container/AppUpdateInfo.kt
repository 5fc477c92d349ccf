/*
 * Holds the version thresholds, link, minimum OS and throttle that describe an app update.
 */
package com.nordevio.container

data class AppUpdateInfo(
    val targetedUpdateVersions: ArrayList<Int> = ArrayList(),
    val minRequiredVersion: Int,
    val suggestedVersion: Int,
    val updateLink: String,
    val minSupportedOS: Int,
    val optionalUpdateThrottle: Int,
)
