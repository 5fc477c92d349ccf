/*
 * Gson model of a cursor, given as an optional link and a parameters string.
 */
package com.nordevio.contactmodule.domain.model.staffupdate

import com.google.gson.annotations.SerializedName

data class CursorResponse(
    @SerializedName("link") val link: String? = null,
    @SerializedName("parameters") val parameters: String? = null
)
