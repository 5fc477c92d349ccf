/*
 * Gson model of one invitation, with each property read from the JSON key named in its
 * SerializedName annotation and the timestamps held as Long values.
 */
package com.nordevio.contactmodule.domain.model.staff.invite

import com.google.gson.annotations.SerializedName

/**
 * Only accountId has no default, so Kotlin callers must pass it; Gson fills fields reflectively
 * without calling this constructor, so the defaults hold only for objects built in code.
 */
data class Invitation(

	@field:SerializedName("createdAt")
	val createdAt: Long = 0,

	@field:SerializedName("accountId")
	val accountId: String,

	@field:SerializedName("invitedBy")
	val invitedBy: String? = null,

	@field:SerializedName("modifiedAt")
	val modifiedAt: Long = 0,

	@field:SerializedName("additionalInfo")
	val additionalInfo: AdditionalInfo? = null,

	@field:SerializedName("id")
	val id: String = "",

	@field:SerializedName("type")
	val type: String? = null,

	@field:SerializedName("email")
	val email: String? = null,

	@field:SerializedName("expiresAt")
	val expiresAt: Long? = null,

	@field:SerializedName("status")
	val status: String? = null
)
