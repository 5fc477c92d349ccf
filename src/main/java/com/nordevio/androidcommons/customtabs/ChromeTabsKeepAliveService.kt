/*
 * A bound service that returns one plain Binder; getCustomTabsIntent names it under the keep-alive
 * extra key declared here.
 */
package com.nordevio.androidcommons.customtabs

import android.app.Service
import android.content.Intent
import android.os.Binder

class ChromeTabsKeepAliveService : Service() {

    companion object {
        const val KEEP_ALIVE_INTENT_KEY = "android.support.customtabs.extra.KEEP_ALIVE"
    }

    private val binder = Binder()

    override fun onBind(intent: Intent?): Binder = binder
}
