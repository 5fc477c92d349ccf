/*
 * Gson reads three keys for another fixed identifier here: the two date keys as Long and the
 * _count key as Int.
 */
package com.nordevio.contactmodule.domain.model.segments.fetch_contacts.response

import com.google.gson.annotations.SerializedName

/**
 * Property order does not matter to Gson, which matches each property by its SerializedName key,
 * and an absent key leaves that property null.
 */
data class JsonMember35186b40C01643539f6d7baa612cc25aResponse(
	@SerializedName("35186b40-c016-4353-9f6d-7baa612cc25a_mod_date")
	val jsonMember35186b40C01643539f6d7baa612cc25aModDate: Long? = null,

	@SerializedName("35186b40-c016-4353-9f6d-7baa612cc25a_cre_date")
	val jsonMember35186b40C01643539f6d7baa612cc25aCreDate: Long? = null,

	@SerializedName("35186b40-c016-4353-9f6d-7baa612cc25a_count")
	val jsonMember35186b40C01643539f6d7baa612cc25aCount: Int? = null
)
