/*
 * Wraps a nullable ok flag and a nullable DataResponse payload.
 */
package com.nordevio.contactmodule.domain.model.staff.create_staff

data class CreateStaffResponse(
	val ok: Boolean? = null,
	val data: DataResponse? = null,
)
