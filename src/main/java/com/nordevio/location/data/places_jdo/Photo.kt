/*
 * Photo entry holding height, width, a list of attribution strings and a reference string.
 */
package com.nordevio.location.data.places_jdo

import com.google.gson.annotations.SerializedName

data class Photo(
    @SerializedName("height")
    val height: Int,
    @SerializedName("html_attributions")
    val htmlAttributions: List<String>,
    @SerializedName("photo_reference")
    val photoReference: String,
    @SerializedName("width")
    val width: Int
)
