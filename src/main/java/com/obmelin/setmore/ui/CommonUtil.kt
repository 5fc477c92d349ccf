package com.obmelin.setmore.ui

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens web pages (policies, store listings) outside the app.
 */
object CommonUtil {

    @JvmStatic
    fun loadPolicy(url: String, context: Context) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
