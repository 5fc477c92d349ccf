/*
 * Gson fills one record per JSON object, with keys matching property names exactly; all nine
 * fields are nullable, so absent keys give null.
 */
package com.nordevio.contactmodule.domain.model.segments.events.response

import com.google.gson.annotations.SerializedName

/**
 * The two date fields arrive as JSON numbers held in Long.
 */
data class Events(
    @SerializedName("accountId")
    val accountId: String?,
    @SerializedName("createdDate")
    val createdDate: Long?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("eventId")
    val eventId: String?,
    @SerializedName("eventName")
    val eventName: String?,
    @SerializedName("key")
    val key: String?,
    @SerializedName("modifiedDate")
    val modifiedDate: Long?,
    @SerializedName("projectId")
    val projectId: String?,
    @SerializedName("status")
    val status: String?
)
