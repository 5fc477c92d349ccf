package com.nordevio.location.data.places_jdo

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * The two lines a place prediction is shown with: the place itself and where it is.
 */
@Serializable
data class StructuredFormatting(
    @SerializedName("main_text")
    val mainText: String = "",
    @SerializedName("secondary_text")
    val secondaryText: String = ""
)
