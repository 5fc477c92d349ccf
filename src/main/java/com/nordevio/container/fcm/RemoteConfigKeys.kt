/*
 * Names remote config parameter keys as compile-time string constants.
 */
package com.nordevio.container.fcm

object RemoteConfigKeys {
    const val ENABLE_CLARITY = "ms_clarity_android"
    const val APP_UPDATE = "app_update_android"
    const val MIN_OS_VERSION =  "ms_clarity_os_filter_android"
}
