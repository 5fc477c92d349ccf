/*
 * Builds a Custom Tabs intent for a session and URL, adding a keep-alive extra that targets
 * ChromeTabsKeepAliveService.
 */
package com.nordevio.androidcommons.customtabs

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsSession

fun Context.getCustomTabsIntent(
    session: CustomTabsSession,
    url: String,
): Intent = CustomTabsIntent
    .Builder(session)
    .apply {
        // Sets the light color scheme, so the tab does not follow the system dark mode.
        setColorScheme(CustomTabsIntent.COLOR_SCHEME_LIGHT)
    }.build()
    .intent
    .setData(Uri.parse(url))
    .putExtra(
        "android.support.customtabs.extra.KEEP_ALIVE",
        Intent().setClass(this, ChromeTabsKeepAliveService::class.java),
    )
