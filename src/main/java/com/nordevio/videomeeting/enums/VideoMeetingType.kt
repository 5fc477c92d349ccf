/*
 * Lists the video meeting providers, tying each wire name to a display name and a title string
 * resource. The paid providers also carry analytics tags and a billing screen. Lookup by wire name
 * goes through the companion and falls back to NONE when nothing matches.
 */
package com.nordevio.videomeeting.enums

import androidx.annotation.StringRes
import com.nordevio.androidcommons.R
import com.nordevio.billingSDK.navigation.BillingViews

enum class VideoMeetingType(
    val meetingName: String,
    val integrationName: String,
    @StringRes
    val titleRes: Int,
    val proIntegrationAnalyticsTag: String? = null,
    val adminIntegrationAnalyticsTag: String? = null,
    val receptionistIntegrationAnalyticsTag: String? = null,
    val staffIntegrationAnalyticsTag: String? = null,
    val billingView: BillingViews? = null
) {
    /**
     * The analytics tags and the billing view are left out here, so they stay null.
     */
    TELEPORT(
        meetingName = "teleport",
        integrationName = "Teleport",
        R.string.android_commons_teleport
    ),
    GOOGLE(
        meetingName = "google-meet",
        integrationName = "Google Meet",
        R.string.android_commons_google_meet,
        "aptwdgt_gmeet_getpro",
        "aptwdgt_admingmeet_select",
        "aptwdgt_recepgmeet_select",
        "aptwdgt_staffgmeet_select",
        BillingViews.AppointmentWidgetGoogleMeet
    ),
    ZOOM(
        meetingName = "zoom",
        integrationName = "Zoom",
        R.string.android_commons_zoom,
        "aptwdgt_zoom_getpro",
        "aptwdgt_adminzoom_select",
        "aptwdgt_recepzoom_select",
        "aptwdgt_staffzoom_select",
        BillingViews.AppointmentWidgetZoom
    ),

    /**
     * The title resource here is -1, not a string resource id.
     */
    NONE(
        meetingName = "NONE", integrationName = "None", -1
    ),

    ;

    companion object {
        fun fromMeetingName(name: String): VideoMeetingType {
            // Matching is exact and case-sensitive. For example, "zoom" gives ZOOM, while "Zoom"
            // or an unknown name gives NONE.
            return entries.firstOrNull { it.meetingName == name } ?: NONE
        }
    }
}
