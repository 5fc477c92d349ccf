/*
 * Pairs an optional WebView with whether a progress indicator should show.
 */
package com.nordevio.schedulingcommons.webViewUtils

import android.webkit.WebView

data class EasyShareDataItem(
    val webView: WebView? = null,
    val showProgress: Boolean = false
)
