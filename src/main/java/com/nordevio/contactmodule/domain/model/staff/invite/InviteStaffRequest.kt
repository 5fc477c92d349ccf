/*
 * Request fields for inviting a staff member; every field defaults to null, and assetNumbers may
 * itself hold null entries.
 */
package com.nordevio.contactmodule.domain.model.staff.invite

data class InviteStaffRequest(
    val email: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val role: String? = null,
    val contactId: String? = null,
    val assetNumbers: List<String?>? = null,
)
