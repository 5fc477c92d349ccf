/*
 * Builds fixed deep-link URIs for the activity and reviews screens by appending a path to one
 * shared android-app base string.
 */
package com.nordevio.activity.deeplink

import android.net.Uri

object ActivityDeepLinkProvider {
    private const val DOMAIN = "android-app://anywhere.activity/"

    private const val ACTIVITY = "${DOMAIN}activity"
    private const val REVIEWS = "${DOMAIN}reviews"

    fun getActivityDeepLink(): Uri = Uri.parse(ACTIVITY)
    fun getReviewsDeeplink(): Uri = Uri.parse(REVIEWS)
}
