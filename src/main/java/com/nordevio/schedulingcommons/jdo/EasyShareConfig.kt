/*
 * Bundles a URL with its share parameters and an optional WebView. Both webView and easyShareParam
 * can be reassigned.
 */
package com.nordevio.schedulingcommons.jdo

import android.webkit.WebView

data class EasyShareConfig(
    var webView: WebView? = null,
    val url: String,
    var easyShareParam: EasyShareParam
)
