/*
 * Holds one staff row for the Google Meet management screen: the shared VideoIntegrationUiItem
 * fields plus photo, name and calendar state.
 */
package com.nordevio.integration_module.presentation.details.video.google_meet.management

import androidx.compose.ui.graphics.Color

import com.nordevio.integration_module.presentation.details.video.ui.model.VideoIntegrationUiItem

data class GoogleMeetStaffUiItem(
    override val id: String,
    override val initials: String,
    override val initialsBackground: Color,
    override val wasModifiedManually: Boolean = false,
    val imageUrl: String,
    val name: String,
    val hasActiveCalendar: Boolean
) : VideoIntegrationUiItem {
    /**
     * Only this class can set it, and it starts as false.
     */
    override var hasChanges: Boolean = false
        private set
}
