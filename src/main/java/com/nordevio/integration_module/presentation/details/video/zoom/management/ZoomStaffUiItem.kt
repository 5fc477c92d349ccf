package com.nordevio.integration_module.presentation.details.video.zoom.management

import androidx.compose.ui.graphics.Color
import com.nordevio.integration_module.domain.model.ZoomUser
import com.nordevio.integration_module.presentation.details.video.ui.model.VideoIntegrationUiItem

/**
 * hasChanges is computed once, from constructor values. copy() therefore recomputes it. Because it
 * is not a constructor property, data-class equals and hashCode ignore it.
 */
data class ZoomStaffUiItem(
    override val id: String,
    override val initials: String,
    override val initialsBackground: Color,
    override val wasModifiedManually: Boolean = false,
    val imageUrl: String,
    val name: String,
    val selectedZoomUser: ZoomUser? = null,
    val initiallySelectedZoomUser: ZoomUser? = null,
) : VideoIntegrationUiItem {

    /**
     * Whether the current state of this UI item represents a change
     * from its initially loaded state, based on its specific objects.
     * This is not part of the constructor.
     */
    override val hasChanges: Boolean = this.initiallySelectedZoomUser != this.selectedZoomUser
}
