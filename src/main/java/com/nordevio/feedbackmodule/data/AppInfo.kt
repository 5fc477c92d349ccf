/*
 * Holds app and brand identifiers; every field may be null.
 */
package com.nordevio.feedbackmodule.data

data class AppInfo(
    val appId: String?,
    val appVersion: String?,
    val brandId: String?,
    val brandName: String?,
)
