/*
 * Gson-mapped video entry; id and link are typed Any, so Gson picks their runtime type from each
 * JSON value.
 */
package com.nordevio.contactmodule.domain.model.segments.services

import com.google.gson.annotations.SerializedName

data class VideoType(
	@field:SerializedName("id")
	val id: Any? = null,
	@field:SerializedName("isDefault")
	val isDefault: Boolean? = null,
	@field:SerializedName("link")
	val link: Any? = null,
	@field:SerializedName("type")
	val type: String? = null
)
