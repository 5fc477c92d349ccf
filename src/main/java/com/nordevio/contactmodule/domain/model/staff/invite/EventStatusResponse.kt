/*
 * Mutable event status flag mapped via Gson, defaulting to true.
 */
package com.nordevio.contactmodule.domain.model.staff.invite

import com.google.gson.annotations.SerializedName

data class EventStatusResponse(
    @SerializedName("response")
    var response: Boolean = true
)
