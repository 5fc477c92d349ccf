/*
 * Lists the integrations the module supports, each keyed by a display name. Only the entries
 * backed by an Android app also carry a package name, a Play Store link and an app name. Callers
 * can look an entry up by name, and can ask whether it may be activated, which for some entries
 * depends on the current session's access type.
 */
package com.nordevio.integration_module.domain.model

import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.androidcommons.iam.data.jdo.AccessType

enum class SupportedIntegration(
    val integrationName: String,
    val packageName: String? = null,
    val storePath: String? = null,
    val appName: String? = null
) {
    CASH("Cash"),
    STRIPE("Stripe"),
    SQUARE("Square"),
    GOOGLE_CALENDAR("Google Calendar"),
    OFFICE_365_CALENDAR("Office 365 Calendar"),
    GOOGLE_REVIEWS("Google Reviews"),
    SETMORE_REVIEWS("Setmore Reviews"),
    ZOOM(
        integrationName = "Zoom",
        packageName = "us.zoom.videomeetings",
        storePath = "market://details?id=us.zoom.videomeetings",
        appName = "Zoom"
    ),
    GOOGLE_MEET(
        integrationName = "Google Meet",
        packageName = "com.google.android.apps.tachyon",
        storePath = "market://details?id=com.google.android.apps.tachyon",
        appName = "Google Meet"
    ),
    INSTAGRAM_BOOKINGS(
        integrationName = "Instagram Bookings",
        packageName = "com.instagram.android",
        storePath = "market://details?id=com.instagram.android",
        appName = "Instagram"
    );

    companion object {
        /**
         * Matches ignoring case, so "zoom" returns ZOOM. A null name, or a name matching no entry,
         * returns null.
         */
        fun fromIntegrationName(name: String?): SupportedIntegration? =
            entries.find { it.integrationName.equals(name, ignoreCase = true) }
    }

    /**
     * Computed on every read, so for Zoom and Google Meet the result follows any later change to
     * SessionAppPreferences.accessTypes.
     */
    val canBeActivated: Boolean
        get() = when (this) {
            INSTAGRAM_BOOKINGS -> false
            // True only when SessionAppPreferences.accessTypes equals ADMIN or OWNER by equality,
            // and false for any other value.
            ZOOM, GOOGLE_MEET -> {
                listOf(
                    AccessType.ADMIN,
                    AccessType.OWNER
                ).contains(SessionAppPreferences.accessTypes)
            }

            else -> true
        }
}
