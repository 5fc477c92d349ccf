/*
 * Same reply shape with a DataStatus payload; if the ok key is missing, ok reads false and errors
 * stays null.
 */
package com.nordevio.contactmodule.domain.model.staff.invite

import com.google.gson.annotations.SerializedName

data class InviteStatusResponse(
    @SerializedName("data") val data: DataStatus? = null,
    @SerializedName("ok") val ok: Boolean = false,
    @SerializedName("errors") val errors: List<Error>? = null
)
