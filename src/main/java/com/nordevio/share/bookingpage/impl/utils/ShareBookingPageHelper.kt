package com.nordevio.share.bookingpage.impl.utils

import android.net.Uri

/**
 * Tags a shared or copied booking page link with the place in the app it was shared from, so
 * visits through it can be told apart.
 */
internal object ShareBookingPageHelper {
    private const val UTM_SOURCE = "utm_source"
    private const val UTM_MEDIUM = "utm_medium"
    private const val SOURCE_APP = "android_app"

    fun getBookingUrlWithUtm(url: String?, originFrom: String?): String {
        if (url.isNullOrBlank()) return ""
        val builder = Uri.parse(url).buildUpon().appendQueryParameter(UTM_SOURCE, SOURCE_APP)
        if (!originFrom.isNullOrBlank()) builder.appendQueryParameter(UTM_MEDIUM, originFrom)
        return builder.build().toString()
    }
}
