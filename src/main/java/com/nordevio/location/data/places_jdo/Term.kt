/*
 * Holds a term's offset and value, both defaulted, for Gson or kotlinx serialization.
 */
package com.nordevio.location.data.places_jdo

import com.google.gson.annotations.SerializedName

import kotlinx.serialization.Serializable

@Serializable
data class Term(
    @SerializedName("offset")
    val offset: Int = 0,
    @SerializedName("value")
    val value: String = ""
)
