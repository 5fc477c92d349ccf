package com.nordevio.more.javascript

import android.content.Intent
import android.webkit.JavascriptInterface

import io.sentry.android.core.SentryLogcatAdapter

class ReferFriendJSBridge(val startActivity: (Intent) -> Unit) {

    // Called from the web page with a JSON-encoded DataWrapper; opens the share chooser with the mail body
    @JavascriptInterface
    fun showToast(message: String) {
        // WebView calls this on a background thread, not the main thread.
        val data = DataWrapper.fromJson(message)
        val mailBody = data.mailBody
        SentryLogcatAdapter.e("JSBridge", " message -- ${mailBody}")

        val intent =
            Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, mailBody)
            }

        // mailBody is both the shared text and the chooser title, and is null if the JSON has no
        // mailBody key.
        val shareIntent = Intent.createChooser(intent, mailBody)
        startActivity(shareIntent)
    }
}
