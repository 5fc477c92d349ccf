/*
 * Gson model for the auth URL reply: "response" maps to isSuccessful, and the URL sits in nested
 * data.
 */
package com.nordevio.schedulingengine.externalcalendar.data.jdo

import com.google.gson.annotations.SerializedName

data class AuthUrlResponse(
    @SerializedName("data")
    val data: Data,
    @SerializedName("response")
    val isSuccessful: Boolean
) {
    data class Data(
        @SerializedName("auth_url")
        val authUrl: String,
    )
}
