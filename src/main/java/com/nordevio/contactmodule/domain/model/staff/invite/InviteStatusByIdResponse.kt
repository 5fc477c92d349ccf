/*
 * Gson reply holder with a DataStatusById payload, an ok flag and errors; every parameter has a
 * default, so absent keys keep those defaults.
 */
package com.nordevio.contactmodule.domain.model.staff.invite

import com.google.gson.annotations.SerializedName

data class InviteStatusByIdResponse(
    @SerializedName("data") val data: DataStatusById? = null,
    @SerializedName("ok") val ok: Boolean = false,
    @SerializedName("errors") val errors: List<Error>? = null
)
