/*
 * Pairs a fixed SentryConfig with replaceable user, app and extra string details.
 */
package com.nordevio.androidcommons.helper

data class SentrySessionInfo(
    val config: SentryConfig,
    var userInfo: UserInfo? = null,
    var appInfo: SentryAppInfo? = null,
    var additionalInfo: Map<String, String> = emptyMap()
)
