/*
 * Two-factor banner settings: no field has a default, and only the help URL may be null.
 */
package com.nordevio.androidcommons.remoteconfig

data class TwoFactorEnforcementConfig(
    val isTwoFactorBannerEnabled: Boolean,
    val twoFactorEnforcementDeadlineDate: String,
    val bannerIntervalSeconds: Int,
    val bannerMaxAttempts:Int,
    val twoFactorAuthHelpCenterUrl: String?
)
