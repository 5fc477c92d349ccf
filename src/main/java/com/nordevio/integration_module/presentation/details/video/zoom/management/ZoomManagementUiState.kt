/*
 * Holds the Zoom management screen's state: a loading flag, the available Zoom emails, and staff,
 * service and class rows, with one flag for whether any row has changes.
 */
package com.nordevio.integration_module.presentation.details.video.zoom.management

import com.nordevio.integration_module.presentation.details.video.ui.model.VideoIntegrationEmailItem
import com.nordevio.integration_module.presentation.details.video.ui.model.VideoIntegrationMeetingUiItem

/**
 * A default instance starts loading with every list empty.
 */
data class ZoomManagementUiState(
    val isLoading: Boolean = true,
    val availableZoomEmails: List<VideoIntegrationEmailItem> = emptyList(),
    val staff: List<ZoomStaffUiItem> = emptyList(),
    val services: List<VideoIntegrationMeetingUiItem> = emptyList(),
    val classes: List<VideoIntegrationMeetingUiItem> = emptyList(),
) {
    /**
     * Evaluated once at construction, so copy() recomputes it; being in the body, it is left out
     * of equals, hashCode and toString.
     */
    val hasChanges: Boolean = staff.any { it.hasChanges } ||
        services.any { it.hasChanges } ||
        classes.any { it.hasChanges }
}
