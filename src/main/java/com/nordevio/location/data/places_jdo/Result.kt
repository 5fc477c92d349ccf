package com.nordevio.location.data.places_jdo

import com.google.gson.annotations.SerializedName

/**
 * The place that a details request returns; name is absent unless the "name" field was asked for.
 */
data class Result(
    @SerializedName("address_components")
    val addressComponents: List<AddressComponent> = emptyList(),
    @SerializedName("formatted_address")
    val formattedAddress: String? = null,
    @SerializedName("geometry")
    val geometry: Geometry,
    @SerializedName("name")
    val name: String? = null
)
