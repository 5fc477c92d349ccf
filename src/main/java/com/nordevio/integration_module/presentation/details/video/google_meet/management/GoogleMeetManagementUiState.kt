/*
 * Holds what the Google Meet management screen shows: a loading flag, staff, and lists of service
 * and class meetings.
 */
package com.nordevio.integration_module.presentation.details.video.google_meet.management

import com.nordevio.integration_module.presentation.details.video.ui.model.VideoIntegrationMeetingUiItem

data class GoogleMeetManagementUiState(
    val isLoading: Boolean = true,
    val staff: List<GoogleMeetStaffUiItem> = emptyList(),
    val services: List<VideoIntegrationMeetingUiItem> = emptyList(),
    val classes: List<VideoIntegrationMeetingUiItem> = emptyList(),
) {
    /**
     * Computed once when the state is built, so copy() with new lists recomputes it; staff items
     * are not checked.
     */
    val hasChanges: Boolean = services.any { it.hasChanges } || classes.any { it.hasChanges }
}
