/*
 * Builds a deep link Uri by appending a meeting type's enum name to a fixed path, e.g. SERVICE
 * gives .../showEasyShare/SERVICE.
 */
package com.nordevio.schedulingcommons.util

import android.net.Uri

object EasyShareDeepLink {
    private const val DOMAIN = "android-app://anywhere.easyShare"
    private const val SHOW_EASY_SHARE = "$DOMAIN/showEasyShare"

    fun getEasyShareDeepLink(meetingType: MeetingType): Uri {
        return Uri.parse("$SHOW_EASY_SHARE/$meetingType")
    }

    enum class MeetingType {
        CLASS,
        SERVICE,
    }
}
