/*
 * Gson-parsed latitude and longitude of a south-west point.
 */
package com.nordevio.location.data.places_jdo

import com.google.gson.annotations.SerializedName

data class Southwest(
    @SerializedName("lat")
    val lat: Double,
    @SerializedName("lng")
    val lng: Double
)
