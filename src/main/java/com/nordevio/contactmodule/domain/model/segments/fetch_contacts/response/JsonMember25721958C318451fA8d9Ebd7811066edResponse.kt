/*
 * Gson maps the _count, _mod_date and _cre_date keys for one fixed identifier onto this class,
 * with the count as Int and both dates as Long.
 */
package com.nordevio.contactmodule.domain.model.segments.fetch_contacts.response

import com.google.gson.annotations.SerializedName

/**
 * Callers must check every property for null, because each one falls back to null when its key is
 * absent.
 */
data class JsonMember25721958C318451fA8d9Ebd7811066edResponse(
		@SerializedName("25721958-c318-451f-a8d9-ebd7811066ed_count")
		val jsonMember25721958C318451fA8d9Ebd7811066edCount: Int? = null,

		@SerializedName("25721958-c318-451f-a8d9-ebd7811066ed_mod_date")
		val jsonMember25721958C318451fA8d9Ebd7811066edModDate: Long? = null,

		@SerializedName("25721958-c318-451f-a8d9-ebd7811066ed_cre_date")
		val jsonMember25721958C318451fA8d9Ebd7811066edCreDate: Long? = null
)
