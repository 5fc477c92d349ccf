/*
 * Pairs northeast and southwest corners read from same-named JSON keys, with no defaults.
 */
package com.nordevio.location.data.places_jdo

import com.google.gson.annotations.SerializedName

data class Viewport(
    @SerializedName("northeast")
    val northeast: Northeast,
    @SerializedName("southwest")
    val southwest: Southwest
)
