/*
 * Gson body with the user, the account and an optional brand, each under its own key.
 */
package com.nordevio.schedulingengine.externalcalendar.data.api.model

import com.google.gson.annotations.SerializedName

data class GetExternalCalendarsRequest(
    @SerializedName("userId")
    val userId: String,
    @SerializedName("accountId")
    val accountId: String,
    @SerializedName("brand")
    val brand: String?,
)
