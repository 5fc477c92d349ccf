/*
 * Holds one custom field entry read from JSON. Every property has a default, so absent keys come
 * back as null, false or 0.
 */
package com.nordevio.contactmodule.domain.model.contact

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Property names match the Gson key names, so kotlinx.serialization and Gson read the same JSON
 * keys.
 */
@Serializable
data class LinkedCustomField(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("dataType")
    val dataType: String? = null,

    @SerializedName("fieldInfoID")
    val fieldInfoID: String? = null,

    @SerializedName("value")
    val value: String? = null,

    @SerializedName("deleted")
    val deleted: Boolean? = false,

    @SerializedName("createdDate")
    val createdDate: Long = 0L,

    // Sent by the edit-profile form's drop-down fields (industry, currency, country).
    @SerializedName("fromRoles")
    val fromRoles: Boolean? = null
)
