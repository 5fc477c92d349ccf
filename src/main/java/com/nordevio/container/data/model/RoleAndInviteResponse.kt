/*
 * Gson maps the JSON keys "data" and "ok" onto this reply holder.
 */
package com.nordevio.container.data.model

import com.google.gson.annotations.SerializedName

data class RoleAndInviteResponse(
    @SerializedName("data")
    val data: DataRoleInviteResponse? = null,
    @SerializedName("ok")
    val ok: Boolean = false
)
