package com.nordevio.androidcommons.remoteconfig

/**
 * Configuration for Quick Payment Promotion prompt
 */
data class QuickPaymentPromotionConfig(
    val isFeatureEnabled: Boolean = false,
    val maxDisplayCount: Int = 0,
    val promptIntervalSeconds: Long = 0L
)
