/*
 * Maps the reply to cancelling an invite via Gson: optional invitation data, an ok flag that
 * defaults to false, and an optional error list.
 */
package com.nordevio.contactmodule.domain.model.staff.invite

import com.google.gson.annotations.SerializedName

data class CancelInviteResponse(
    @SerializedName("data")
    val data: Data? = null,

    @SerializedName("ok")
    val ok: Boolean = false,

    @SerializedName("errors")
    val errors: List<Error>? = null
)
