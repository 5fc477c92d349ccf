/*
 * Forwards a meeting URL from a fragment to the shared browser-opening helper.
 */
package com.nordevio.eventplugin.commonUtil.util

import android.content.Intent
import androidx.fragment.app.Fragment
import com.nordevio.androidcommons.extension.openUrlInBrowser
import com.nordevio.eventplugin.R

/**
 * requireContext throws when the fragment is detached, so call only while attached.
 */
fun Fragment.launchExternalMeetingActivity(url: String) {
    requireContext().openUrlInBrowser(
        url,
        listOf("com.nordevio.link", "com.android.chrome", null),
        Intent.FLAG_ACTIVITY_NEW_TASK,
        R.string.event_widget_external_activity_not_found
    )
}
