/*
 * Immutable value bundling account credentials, plan, app environment and language, with platform
 * details nested as PlatformInfo.
 */
package com.nordevio.more.gyb.viewmodel

internal data class ConfigPayload(
    val brandId: String,
    val accountPin: String,
    val token: String,
    val isPremium: Boolean,
    val planType: String,
    val appEnv: String,
    val appName: String,
    val language: String,
    val os: PlatformInfo,
)
