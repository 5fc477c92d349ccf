/*
 * Latitude and longitude pair read from the JSON keys lat and lng.
 */
package com.nordevio.location.data.places_jdo

import com.google.gson.annotations.SerializedName

data class Location(
    @SerializedName("lat")
    val lat: Double,
    @SerializedName("lng")
    val lng: Double
)
