/*
 * Describes one schedule category as Gson reads it from JSON, with each property bound to the key
 * named in its SerializedName annotation; a key missing from the payload leaves that property
 * null.
 */
package com.nordevio.contactmodule.domain.model.segments.service_order

import com.google.gson.annotations.SerializedName

/**
 * Properties typed Any? receive whatever Gson builds from the raw JSON value, such as a string, a
 * number or a map, so check the runtime type before using them.
 */
data class ScheduleCategoriesResponse(
    @SerializedName("id") val id: String? = null,
    @SerializedName("brand") val brand: String? = null,
    @SerializedName("merchantId") val merchantId: String? = null,
    @SerializedName("referrerType") val referrerType: String? = null,
    @SerializedName("referrerId") val referrerId: String? = null,
    @SerializedName("description") val description: Any? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("keys") val keys: List<String>? = null,
    @SerializedName("colourCode") val colourCode: Any? = null,
    @SerializedName("imageUrl") val imageUrl: Any? = null,
    @SerializedName("createdTime") val createdTime: Long? = null,
    @SerializedName("updatedTime") val updatedTime: Long? = null,
    @SerializedName("categoryType") val categoryType: String? = null,
    @SerializedName("url") val url: Any? = null,
    @SerializedName("isDeleted") val isDeleted: Boolean? = null,
)
