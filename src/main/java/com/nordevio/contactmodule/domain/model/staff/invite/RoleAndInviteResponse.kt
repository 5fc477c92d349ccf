/*
 * Wraps the role-and-invite payload under the JSON key data, next to an ok flag that defaults to
 * false.
 */
package com.nordevio.contactmodule.domain.model.staff.invite

import com.google.gson.annotations.SerializedName

data class RoleAndInviteResponse(
    @SerializedName("data")
    val `data`: DataRoleInvite?=null,
    @SerializedName("ok")
    val ok: Boolean=false
)
