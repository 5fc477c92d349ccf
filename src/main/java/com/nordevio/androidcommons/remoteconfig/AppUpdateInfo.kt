/*
 * Update rules that toAppUpdateType compares against build version codes, SDK level and throttle
 * seconds.
 */
package com.nordevio.androidcommons.remoteconfig

data class AppUpdateInfo(
    val targetedUpdateVersions: ArrayList<Int> = arrayListOf(),
    val minRequiredVersion: Int,
    val suggestedVersion: Int,
    val updateLink: String,
    val minSupportedOS: Int,
    val optionalUpdateThrottle: Int,
)
