/*
 * Bundles two URL strings into one value with generated equality and copy.
 */
package com.nordevio.activity.utils

/**
 * Both URLs are plain strings; nothing here checks their format.
 */
data class ActivityAPIConfig(
    val fullHistoryBaseUrl: String,
    val reviewsWebViewUrl: String,
)
