/*
 * Describes one selectable meeting row for the video integration screen, keeping both its current
 * and its original selection state.
 */
package com.nordevio.integration_module.presentation.details.video.ui.model

import androidx.compose.ui.graphics.Color

data class VideoIntegrationMeetingUiItem(
    override val id: String,
    override val initials: String,
    override val initialsBackground: Color,
    override val wasModifiedManually: Boolean = false,
    val title: String,
    val description: String,
    val isSelected: Boolean,
    val wasInitiallySelected: Boolean = false,
) : VideoIntegrationUiItem {
    /**
     * Computed in the constructor, so every copy() with a new isSelected recomputes it; e.g.
     * isSelected=true with wasInitiallySelected=false gives true.
     */
    override val hasChanges: Boolean = isSelected != wasInitiallySelected
}
