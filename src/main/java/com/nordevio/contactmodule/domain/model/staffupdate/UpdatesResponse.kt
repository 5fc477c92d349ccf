/*
 * Gson model of an updates reply: optional "data" payload plus "ok" flag.
 */
package com.nordevio.contactmodule.domain.model.staffupdate

import com.google.gson.annotations.SerializedName

data class UpdatesResponse(
    @SerializedName("data")
    val activityData: ActivityData? = null,
    @SerializedName("ok")
    val success: Boolean? = null,
)
