/*
 * Nullable, plain-string details of one staff member: identity, current and requested permission,
 * and invitation status.
 */
package com.nordevio.contactmodule.domain.model.staff.invite

data class ExistingStaffDetail(
    val userId: String?,
    val email: String?,
    val fullName: String?,
    val currentPermission: String?,
    val requestPermission: String?,
    val invitationStatus: String?
)
