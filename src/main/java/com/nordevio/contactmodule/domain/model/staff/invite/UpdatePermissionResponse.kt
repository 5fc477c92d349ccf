/*
 * Reply to a permission update, shaped like the resend reply: ok flag plus an optional error list.
 */
package com.nordevio.contactmodule.domain.model.staff.invite

import com.google.gson.annotations.SerializedName

data class UpdatePermissionResponse (
    @SerializedName("ok")
    val ok: Boolean=false,
    @SerializedName("errors")
    val errors: List<Error>?=null
    )
