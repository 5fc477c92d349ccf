/*
 * Response pairing an ok flag with optional invitation data; both default to null.
 */
package com.nordevio.contactmodule.domain.model.staff.invite

data class InviteStaffResponse(
    val ok: Boolean? = null,
    val data: InviteDataResponse? = null,
)
