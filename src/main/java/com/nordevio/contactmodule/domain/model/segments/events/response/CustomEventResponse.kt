/*
 * Top-level Gson wrapper whose data field holds the parsed "data" object, else null.
 */
package com.nordevio.contactmodule.domain.model.segments.events.response

import com.google.gson.annotations.SerializedName

data class CustomEventResponse(
    @SerializedName("data") var data: Data? = null
)
