/*
 * Gson model of one address part: its long name, short name and list of type tags.
 */
package com.nordevio.location.data.places_jdo

import com.google.gson.annotations.SerializedName

data class AddressComponent(
    @SerializedName("long_name")
    val longName: String,
    @SerializedName("short_name")
    val shortName: String,
    @SerializedName("types")
    val types: List<String>
)
