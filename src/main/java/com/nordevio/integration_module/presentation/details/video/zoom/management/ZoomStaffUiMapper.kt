package com.nordevio.integration_module.presentation.details.video.zoom.management

import com.nordevio.androidcommons.utils.Helper
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.integration_module.domain.model.ZoomUser

/**
 * This mapper encapsulates the specific logic for handling Zoom users.
 */
class ZoomStaffUiMapper(
    private val commonsHelper: Helper,
) {
    /**
     * Creates or updates the UI model for a single staff member for the Zoom screen.
     * Color generation is delegated to the Helper.
     *
     * @param currentUiItem The previous UI state for this item, or null if this is the initial load.
     * @param staffMember The latest staff data from the repository.
     * @param zoomUserFromResponse The newly fetched ZoomUser object for this specific staff member from the API response, or null if not found.
     */
    fun createStaffUiModel(
        currentUiItem: ZoomStaffUiItem?,
        staffMember: Contact,
        zoomUserFromResponse: ZoomUser?,
    ): ZoomStaffUiItem {
        // Delegate color generation to the helper
        val bgColor = commonsHelper.getInitialAndColor(staffMember.fullName ?: "")
        // first holds the initials and second the colour. Null initials are stored as an empty
        // string.
        val initials = bgColor.first
        val initialsBackground = bgColor.second

        // Manual edits survive a reload, but the baseline always comes from the fresh response.
        // For example, if the user picked A and the server now returns B, the item selects A with
        // B as the initial value, so hasChanges is true.
        val finalSelectedZoomUser: ZoomUser? =
            if (currentUiItem?.wasModifiedManually == true) {
                // If this item was already changed by user, preserve its current selection.
                currentUiItem.selectedZoomUser
            } else {
                // If this is the initial load OR the user hasn't changed this specific item,
                // the selection is the same as what was fetched from the API.
                zoomUserFromResponse
            }

        // The initial selection always comes from the new API response
        val initiallySelectedZoomUser = zoomUserFromResponse
        // The flag is only carried over here and is never set to true. A null currentUiItem on
        // first load gives false.
        val wasModified = currentUiItem?.wasModifiedManually ?: false

        val resultUiModel = ZoomStaffUiItem(
            id = staffMember.id,
            imageUrl = staffMember.profileURL ?: "",
            name = staffMember.fullName ?: "",
            selectedZoomUser = finalSelectedZoomUser,
            initiallySelectedZoomUser = initiallySelectedZoomUser,
            initials = initials ?: "",
            initialsBackground = initialsBackground,
            wasModifiedManually = wasModified
        )

        return resultUiModel
    }
}
