/*
 * Carries one linked location decoded by Gson from JSON; each property is filled from the key in
 * its annotation, and a key absent from the payload leaves that property null.
 */
package com.nordevio.contactmodule.domain.model.segments.fetch_contacts.response

import com.google.gson.annotations.SerializedName

/**
 * Fields typed Any? take whatever JSON type arrives, so under Gson's defaults a number is read as
 * a Double and an object as a map, and callers must check the type.
 */
data class LinkedLocationsResponse(
    @SerializedName("title") val title: Any? = null,
    @SerializedName("address") val address: String? = null,
    @SerializedName("city") val city: String? = null,
    @SerializedName("state") val state: String? = null,
    @SerializedName("country") val country: String? = null,
    @SerializedName("zip") val zip: String? = null,
    @SerializedName("createdDate") val createdDate: Long? = null,
    @SerializedName("accountID") val accountID: String? = null,
    @SerializedName("departmentID") val departmentID: Any? = null,
    @SerializedName("latitude") val latitude: Any? = null,
    @SerializedName("longitude") val longitude: Any? = null,
    @SerializedName("deleted") val deleted: Boolean? = null,
    @SerializedName("primary") val primary: Boolean? = null,
    @SerializedName("id") val id: String? = null
)
