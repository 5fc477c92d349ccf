/*
 * Turns a GoogleMeetAccountDetails staff member into a GoogleMeetStaffUiItem, taking the initials
 * and their background colour from the display name through Helper.
 */
package com.nordevio.integration_module.presentation.details.video.google_meet.management

import com.nordevio.androidcommons.utils.Helper
import com.nordevio.integration_module.domain.model.GoogleMeetAccountDetails

class GoogleMeetStaffUiMapper(
    private val commonsHelper: Helper
) {
    fun createStaffUiModel(
        staffMember: GoogleMeetAccountDetails.StaffMember
    ): GoogleMeetStaffUiItem {
        val (initials, background) = commonsHelper.getInitialAndColor(staffMember.displayName)

        // Null initials become an empty string, and wasModifiedManually keeps its default of
        // false.
        return GoogleMeetStaffUiItem(
            id = staffMember.id,
            imageUrl = staffMember.photoUrl,
            name = staffMember.displayName,
            initials = initials ?: "",
            initialsBackground = background,
            hasActiveCalendar = staffMember.hasActiveCalendar
        )
    }
}
