/*
 * Builds the assignService deep link Uri by putting both arguments in as path segments, unencoded,
 * e.g. .../assignService/p1/home.
 */
package com.nordevio.schedulingcommons.util

import android.net.Uri

object MeetingTypesDeeplink {
    private const val DOMAIN = "android-app://anywhere.schedulingCommons"
    private const val ASSIGN_SERVICE = "$DOMAIN/assignService"

    fun getAssignServiceDeepLink(
        providerId: String,
        isClickFrom: String,
    ): Uri {
        return Uri.parse("$ASSIGN_SERVICE/$providerId/$isClickFrom")
    }
}
