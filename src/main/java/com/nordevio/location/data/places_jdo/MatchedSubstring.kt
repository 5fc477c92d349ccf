/*
 * Offset-and-length pair defaulting to zero, readable by Gson or kotlinx.serialization.
 */
package com.nordevio.location.data.places_jdo

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class MatchedSubstring(
    @SerializedName("length")
    val length: Int = 0,
    @SerializedName("offset")
    val offset: Int = 0
)
