/*
 * Maps update rules and device state to an AppUpdateType, checking OS support first, then
 * mandatory rules, then a throttled suggested update.
 */
@file:JvmName("AppUpdateInfoKt")

package com.nordevio.androidcommons.remoteconfig

import android.os.Build
import android.util.Log

fun AppUpdateInfo.toAppUpdateType(
    lastFlexiblePromptShownTime: Long,
    appVersionCode: Int,
): AppUpdateType {

    val now = System.currentTimeMillis()
    // Devices below the minimum supported OS can't install the update
    val unsupportedOs = Build.VERSION.SDK_INT < minSupportedOS

    // For example, build 40 with minRequiredVersion 42 is mandatory, and so is any build listed in
    // targetedUpdateVersions.
    val mandatory =
        targetedUpdateVersions.contains(appVersionCode) ||
                appVersionCode < minRequiredVersion

    // Elapsed millis become seconds, so the throttle is in seconds: 3,600,000 ms elapsed gives
    // 3600, which is greater than 3000.
    val flexible =
        suggestedVersion > appVersionCode &&
                (now - lastFlexiblePromptShownTime) / 1000 > optionalUpdateThrottle

    Log.d(
        this@toAppUpdateType.javaClass.simpleName,
        "SDK_INT: ${Build.VERSION.SDK_INT}, " +
                "minSupportedOS: $minSupportedOS, appVersionCode: $appVersionCode, minRequiredVersion: $minRequiredVersion, " +
                "isRequired: $unsupportedOs, isMandatory: $mandatory, isFlexible: $flexible"
    )

    // An unsupported OS wins over mandatory, and mandatory wins over flexible.
    return when {
        unsupportedOs -> AppUpdateType.NOT_REQUIRED
        mandatory -> AppUpdateType.MANDATORY
        flexible -> AppUpdateType.FLEXIBLE
        else -> AppUpdateType.NOT_REQUIRED
    }
}
