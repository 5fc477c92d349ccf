/*
 * Holds the filters and paging values for an exceptions query, with each property serialized by
 * Gson under a key identical to its own name. Every property is mutable and has a default, so a
 * caller can set only the filters it needs and then flatten the object with toQueryMap.
 */
package com.nordevio.workinghours_module.data.jdo.exceptions.request

import com.google.gson.annotations.SerializedName

/**
 * allDay and singleEvents are non-null Booleans defaulting to false, while every other property
 * defaults to null.
 */
data class ExceptionQueryMap(
    @SerializedName("accountId")
    var accountId: String? = null,
    @SerializedName("level")
    var level: String? = null,
    @SerializedName("userId")
    var userId: String? = null,
    @SerializedName("userIds")
    var userIds: MutableList<String>? = null,
    @SerializedName("brandId")
    var brandId: String? = null,
    @SerializedName("resourceId")
    var resourceId: String? = null,
    @SerializedName("businessId")
    var businessId: String? = null,
    @SerializedName("validFromDateTime")
    var validFromDateTime: String? = null,
    @SerializedName("validToDateTime")
    var validToDateTime: String? = null,
    @SerializedName("sortBy")
    var sortBy: String? = null,
    @SerializedName("limit")
    var limit: Int? = null,
    @SerializedName("nextPageToken")
    var nextPageToken: String? = null,
    @SerializedName("allDay")
    var allDay: Boolean = false,
    @SerializedName("parentExceptionId")
    var parentExceptionId: String? = null,
    @SerializedName("singleEvents")
    var singleEvents: Boolean = false,
)
