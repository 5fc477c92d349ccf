/*
 * Wraps the "properties" JSON object; the field is null when the response omits it.
 */
package com.nordevio.contactmodule.domain.model.segments.events.response

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("properties")
    var properties: Properties? = null
)
