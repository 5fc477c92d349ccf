/*
 * Groups a location point with a viewport, both read from JSON.
 */
package com.nordevio.location.data.places_jdo

import com.google.gson.annotations.SerializedName

data class Geometry(
    @SerializedName("location")
    val location: Location,
    @SerializedName("viewport")
    val viewport: Viewport
)
