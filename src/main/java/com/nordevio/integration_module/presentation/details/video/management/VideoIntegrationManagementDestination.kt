/*
 * Names the video integration management tabs, each with a route and a title string resource, and
 * looks one up by its constant name.
 */
package com.nordevio.integration_module.presentation.details.video.management

import androidx.annotation.StringRes
import com.nordevio.integration_module.R

internal enum class VideoIntegrationManagementDestination(
    val route: String,
    @param:StringRes val titleRes: Int
) {
    YOUR_TEAM(
        route = "Your team",
        titleRes = R.string.integration_video_your_team_title
    ),
    SERVICES(
        route = "Services",
        titleRes = R.string.integration_video_services_title
    ),
    CLASSES(
        route = "Classes",
        titleRes = R.string.integration_video_classes_title
    ),
    OPEN_APP(
        route = "Open app",
        titleRes = -1
    );

    companion object {
        /**
         * Matches the enum constant name, not the route, so "YOUR_TEAM" resolves and "Your team"
         * gives null; null or unknown input also gives null.
         */
        fun fromName(name: String?): VideoIntegrationManagementDestination? {
            return entries.firstOrNull { it.name == name }
        }
    }
}
