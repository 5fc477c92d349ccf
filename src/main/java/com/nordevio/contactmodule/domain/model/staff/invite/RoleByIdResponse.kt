/*
 * Reply carrying a RoleById under data; a missing ok key leaves ok false, and missing errors stay
 * null.
 */
package com.nordevio.contactmodule.domain.model.staff.invite

import com.google.gson.annotations.SerializedName

data class RoleByIdResponse(
    @SerializedName("data") val data: RoleById? = null,
    @SerializedName("ok") val ok: Boolean = false,
    @SerializedName("errors") val errors: List<Error>? = null
)
