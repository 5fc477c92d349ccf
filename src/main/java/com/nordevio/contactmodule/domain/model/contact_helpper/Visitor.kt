/*
 * A plain visitor record whose fields are all non-null, so every value must be supplied when it is
 * constructed.
 */
package com.nordevio.contactmodule.domain.model.contact_helpper

data class Visitor(
	val accountId: String,
	val active: Boolean,
	val bot: Boolean,
	val createdAt: Long,
	val firstName: String,
	val id: String,
	val login: String,
	val modifiedAt: Long,
	val pending: Boolean,
	val photoId: String,
	val projectId: String,
	val status: String
)
