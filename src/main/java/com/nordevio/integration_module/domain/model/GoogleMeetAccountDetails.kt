package com.nordevio.integration_module.domain.model

import com.nordevio.schedulingcommons.api.jdo.ScheduleType

/**
 * Represents the account details used for Google Meet configuration.
 *
 * @property staff A list of staff members.
 * @property services The services available for Meet configuration.
 * @property classes The classes available for Meet configuration.
 */
data class GoogleMeetAccountDetails(
    val staff: List<StaffMember>,
    val services: List<ScheduleType>,
    val classes: List<ScheduleType>
) {
    /**
     * Represents a single staff member within the Google Meet context.
     *
     * @property id The unique identifier for the staff member.
     * @property displayName The name shown in the UI.
     * @property photoUrl The URL to the staff member's profile picture.
     * @property hasActiveCalendar Indicates if the staff member has an active calendar.
     */
    data class StaffMember(
        val id: String,
        val displayName: String,
        val photoUrl: String,
        val hasActiveCalendar: Boolean
    )
}
