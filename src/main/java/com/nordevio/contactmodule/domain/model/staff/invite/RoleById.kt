/*
 * Wraps an optional Role read from the JSON key "role".
 */
package com.nordevio.contactmodule.domain.model.staff.invite

import com.google.gson.annotations.SerializedName

data class RoleById(
    @SerializedName("role") val role: Role? = null
)
