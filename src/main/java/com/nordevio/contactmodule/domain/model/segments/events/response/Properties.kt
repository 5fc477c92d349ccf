/*
 * Wraps an optional customEvents object; because its only parameter has a default, Kotlin also
 * generates a no-argument constructor that Gson can call.
 */
package com.nordevio.contactmodule.domain.model.segments.events.response

import com.google.gson.annotations.SerializedName

data class Properties(
    @SerializedName("customEvents")
    val customEvents: CustomEvents? = null
)
