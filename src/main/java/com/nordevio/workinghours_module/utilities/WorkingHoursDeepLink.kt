package com.nordevio.workinghours_module.utilities

import android.net.Uri
import androidx.core.net.toUri

internal object WorkingHoursDeepLink {
    private const val DOMAIN = "workinghours-module://"
    private const val WORKING_HOURS = "${DOMAIN}nav_working_hours"
    private const val BREAKS = "${DOMAIN}nav_breaks_fragment"
    private const val TIME_OFF = "${DOMAIN}nav_time_off"
    private const val TIME_OFF_SUMMARY = "${DOMAIN}timeOffSummary"
    private const val TIMEZONE_SELECTION = "${DOMAIN}timeZoneSelectionFragment"

    fun getBreaksUri(
        isAdminFetch: Boolean, pUserId: String
    ): Uri = "$BREAKS/$pUserId/$isAdminFetch".toUri()

    fun getWorkingHoursUri(
        isAdminFetch: Boolean, pUserId: String
    ): Uri = "$WORKING_HOURS/$isAdminFetch/$pUserId".toUri()

    fun getTimeOffUri(pUserId: String, isClickedFrom: String) =
        "$TIME_OFF/$pUserId/${isClickedFrom}".toUri()

    /**
     * The single-space default keeps the exceptionId segment from being empty, so the path never
     * contains "//".
     */
    fun getTimeOffSummaryDeepLink(userId: String, exceptionId: String = " ",
        sourceFragmentId:Int = 0
    ): Uri =
        "$TIME_OFF_SUMMARY/$userId/$exceptionId/$sourceFragmentId".toUri()

    fun getTimezoneSelectionDeepLink(id: String): Uri =
        "$TIMEZONE_SELECTION/$id".toUri()
}
