/*
 * Turns a banner type into the deep link that opens its full-screen banner.
 */
package com.nordevio.inappupdate

import android.net.Uri

object InAppUpdateDeepLinkProvider {
    private const val DOMAIN = "android-app://"
    private const val IN_APP_UPDATE = "${DOMAIN}inAppUpdateFragment/"


    fun getFullScreenBannerDeeplink(type: BannerType): Uri {
        // The enum name is appended unchanged, such as .../inAppUpdateFragment/FORCE_APP_UPDATE.
        return Uri.parse("$IN_APP_UPDATE${type}")
    }
}
