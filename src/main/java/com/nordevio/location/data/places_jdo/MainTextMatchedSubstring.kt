/*
 * Offset-and-length pair read from JSON, each zero when its key is absent.
 */
package com.nordevio.location.data.places_jdo

import com.google.gson.annotations.SerializedName

data class MainTextMatchedSubstring(
    @SerializedName("length")
    val length: Int = 0,
    @SerializedName("offset")
    val offset: Int = 0
)
