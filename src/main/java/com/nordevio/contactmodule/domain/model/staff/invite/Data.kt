/*
 * Payload wrapping the invitation, which is null when the reply carries none.
 */
package com.nordevio.contactmodule.domain.model.staff.invite

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("invitation")
    val invitation: Invitation? = null
)
