/*
 * Parses one constant android-app URI, ending in the videoLocation path, on every call.
 */
package com.nordevio.videomeeting.utils

import android.net.Uri

object LocationDeeplink {

    private const val DOMAIN = "android-app://anywhere.videomeeting"
    private const val VIDEO_LOCATION = "${DOMAIN}/videoLocation"

    fun getVideoLocationDeepLink(): Uri = Uri.parse(VIDEO_LOCATION)
}
