/*
 * Gson-mapped reply to an invite resend; ok defaults to false and errors stays null unless the
 * JSON supplies them.
 */
package com.nordevio.contactmodule.domain.model.staff.invite

import com.google.gson.annotations.SerializedName

data class ResendInviteResponse(
    @SerializedName("ok")
    val ok: Boolean=false,
    @SerializedName("errors")
    val errors: List<Error>?=null
)
