package com.nordevio.contactmodule.domain.model.places

import com.google.gson.annotations.SerializedName

/**
 * Same shape as Location, kept as its own type.
 */
data class Northeast(
    @SerializedName("lat")
    val lat: Double,
    @SerializedName("lng")
    val lng: Double
)
