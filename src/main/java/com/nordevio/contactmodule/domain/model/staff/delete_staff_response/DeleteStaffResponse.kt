package com.nordevio.contactmodule.domain.model.staff.delete_staff_response

/**
 * Data class representing the response when removing a staff member.
 *
 * @property data The data containing the details of the contact
 * @property ok Indicates whether the operation was successful
 */
data class DeleteStaffResponse(
    val data: Data,
    val ok: Boolean
)
