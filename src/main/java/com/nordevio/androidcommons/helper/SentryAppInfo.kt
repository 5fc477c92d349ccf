/*
 * Holds the app details given to the crash reporter. Only brandName has a default.
 */
package com.nordevio.androidcommons.helper

data class SentryAppInfo(
    val brandId: String,
    val versionId: String,
    val versionName: String,
    val addOnFromBrandId: String?,
    val brandName: String = ""
)
