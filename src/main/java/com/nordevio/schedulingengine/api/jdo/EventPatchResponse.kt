/*
 * Immutable result of an event update, carrying a success flag, the returned events, an error and
 * a message.
 */
package com.nordevio.schedulingengine.api.jdo

import com.nordevio.schedulingengine.models.Event
import com.google.gson.annotations.SerializedName

data class EventPatchResponse(
    @SerializedName("response")
    val isSuccess: Boolean = false,
    val data: List<Event> = emptyList(),
    val error: String? = null,
    val msg: String? = null,
)
