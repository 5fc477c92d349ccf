/*
 * Lets WebView JavaScript signal that localisation setup has finished by invoking the supplied
 * onCompleted callback.
 */
package com.nordevio.androidcommons.utils

import android.webkit.JavascriptInterface

class WebViewLocalisationSetupCallback(
    val onCompleted: () -> Unit
) {

    @JavascriptInterface
    fun onLocalisationSetupCompleted() {
        onCompleted()
    }
}
