/*
 * Lets page JavaScript call showMessageInNative, which logs each message at error level via
 * SentryLogcatAdapter.
 */
package com.nordevio.activity.javascript

import android.webkit.JavascriptInterface

import io.sentry.android.core.SentryLogcatAdapter

class JSBridge {

    @JavascriptInterface
    fun showMessageInNative(message: String) {
        SentryLogcatAdapter.e("JSBridge", " message -- $message")
    }
}
