/*
 * Gson reads the "customEvents" JSON object into map: each JSON key maps to one Events.
 */
package com.nordevio.contactmodule.domain.model.segments.events.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CustomEvents(
    @Expose
    @SerializedName("customEvents")
    var map: HashMap<String, Events> = HashMap()
)
