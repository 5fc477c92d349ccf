/*
 * Another lat/lng pair, mapped from JSON keys lat and lng.
 */
package com.nordevio.location.data.places_jdo

import com.google.gson.annotations.SerializedName

data class Northeast(
    @SerializedName("lat")
    val lat: Double,
    @SerializedName("lng")
    val lng: Double
)
