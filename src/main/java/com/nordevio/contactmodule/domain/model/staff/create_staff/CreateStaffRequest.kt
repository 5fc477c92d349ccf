/*
 * Holds first and last name, an initiator ID and a nullable list of type-value contact entries
 * whose elements may be null.
 */
package com.nordevio.contactmodule.domain.model.staff.create_staff

data class CreateStaffRequest(
	val firstName: String? = null,
	val lastName: String? = null,
	val linkedContactMethods: List<LinkedContactMethodsRequest?>? = null,
	val initiatorID: String? = null

) {
	data class LinkedContactMethodsRequest(
		val type: String? = null,
		val value: String? = null,
	)
}
