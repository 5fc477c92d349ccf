/*
 * Wraps the data payload and a success flag; either stays null when its JSON key is missing.
 */
package com.nordevio.contactmodule.domain.model.segments.fetch_contacts.response

import com.google.gson.annotations.SerializedName

data class ServiceContactsResponse(
    @SerializedName("data") val data: DataResponse? = null,
    @SerializedName("success") val success: Boolean? = null
)
